/*
 * Residue is a part of a molecule and is itself a whole made of bound atoms. It links to other
 * residues through at most one outgoing link and any number of incoming links. Two walks start
 * here: one goes down through its atoms, and one follows incoming links back to the residues they
 * come from. Its specific type is held separately and reached through getSpecificType, which is
 * the path visitors use.
 */
package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.PartEntityVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

import java.util.SortedSet;
import java.util.TreeSet;

public class Residue extends PartEntity<ResidueLink> implements GeneralType<ResidueType>, Comparable<Residue>, Partonomic<BoundAtom, AtomLink> {
    /**
     * These are the atoms owned by this residue; addPart also makes this residue their parent.
     */
    private SortedSet<BoundAtom> hasPart;
    /**
     * These are links arriving from other residues; traverseConnectivity follows them upstream.
     */
    private SortedSet<ResidueLink> linkIn;
    /**
     * This is the single link leaving this residue, or null if there is none.
     */
    private ResidueLink linkOut;
    private ResidueType hasSubType;
    // creation order, which orders residues in the sorted sets of their wholes and repeat blocks
    private static int created = 0;
    private final int order = created++;
    
    public Residue() {
        super();
        hasPart = new TreeSet <BoundAtom> ();
        linkIn = new TreeSet <ResidueLink> ();
        linkOut = null;
    }
    
    public Residue(Molecule archetype){
        super(archetype);
        hasPart = new TreeSet <BoundAtom> ();
        linkIn = new TreeSet <ResidueLink> ();
        linkOut = null;
    }
    
    public ResidueType getSpecificType(){
        return hasSubType;
    }
    public void setSpecificType(ResidueType hasSubType){
        this.hasSubType = hasSubType;
    }
    /**
     * Orders residues by creation, so only the same residue compares as 0.
     */
    public int compareTo(Residue m){
        return Integer.compare(order, m.order);
    }
    
    /**
     * The parent is set only when the atom was newly added, so adding the same atom again neither
     * reparents nor duplicates it.
     */
    public boolean addPart(BoundAtom ba) throws GlydeException {
    	boolean b = hasPart.add(ba);
    	if(b)
    		ba.setParent(this);
    	return b;
    }
    
    public void addLinkIn(ResidueLink rl) {
        linkIn.add(rl);
    }

    /**
     * Removing a link that is not in the set does nothing and skips disconnect.
     */
    public void removeLinkIn(ResidueLink rl) throws GlydeException{
    	// disconnect only if the link was actually present
    	if (linkIn.remove(rl)) {
        	rl.disconnect();
    	}
    }
    
    /**
     * Setting a new outgoing link first disconnects any previous one. A null argument therefore
     * just detaches the current link.
     */
    public void setLinkOut(ResidueLink rl) throws GlydeException {
        if (linkOut != null) {
            // clear the field before disconnecting the previous link
            ResidueLink out = linkOut;
            linkOut = null;
            out.disconnect();
        }
        
        linkOut = rl;
        
    }
    
    public SortedSet<ResidueLink> getLinkIn() {
        return linkIn;
    }

    public ResidueLink getLinkOut() {
        return linkOut;
    }
    
    public SortedSet<BoundAtom> getParts(){
        return hasPart;
    }
    
    /**
     * This collects only the atom links whose two ends are both atoms of this residue, so links
     * that cross to other residues are left out. A link can be reached from both of its atoms. It
     * is kept once if AtomLink's ordering compares it as equal to itself.
     */
    public SortedSet<AtomLink> getLinks(){
        SortedSet<AtomLink> hasLink = new TreeSet<AtomLink>();
        
        for (BoundAtom ba: hasPart){
            SortedSet<AtomLink> linksIn = ba.getLinkIn();
            
            for (AtomLink al: linksIn){
                BoundAtom from = al.getFrom();
                BoundAtom to = al.getTo();
                
                if (hasPart.contains(from) && hasPart.contains(to)){
                    hasLink.add(al);
                }
            }
            AtomLink al = ba.getLinkOut();
            
            if (al != null){
                BoundAtom from = al.getFrom();
                BoundAtom to = al.getTo();
                
                if (hasPart.contains(from) && hasPart.contains(to)){
                    hasLink.add(al);
                }
            }
        }
        
        return hasLink;
    }
    
    /**
     * This is a pre-order walk: the action sees the residue at the given level, then each atom at
     * level + 1.
     */
    public void traversePartonomy(GlydeAction ga, int level){
        ga.doAction(this, level);
        
        for (BoundAtom ba: hasPart){
            ba.traversePartonomy(ga, level + 1);
        }
    }
    
    /**
     * This is a depth-first walk against the link direction: the action runs on this residue, then
     * on each residue feeding into it. For example, if A has incoming links from B and C, and B
     * has one from D, then A is at level 0, B at 1, D at 2 and C at 1. Links whose from end is
     * null are skipped.
     */
    public void traverseConnectivity(GlydeAction ga, int level){
        ga.doAction(this, level);
        for (ResidueLink rl: linkIn){
            Residue r = rl.getFrom();
            if (r != null){
                r.traverseConnectivity(ga, level + 1);
            }
        }
    }

    /**
     * This is the first half of double dispatch, handing the visitor the concrete Residue
     * overload.
     */
    public void accept(PartEntityVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }
    
}
