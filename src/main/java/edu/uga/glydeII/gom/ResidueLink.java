/*
 * ResidueLink is a link between two residues that orders by id. It carries a numeric stat, which
 * starts at -1.0, and a sorted set of the atom links it embodies.
 */
package edu.uga.glydeII.gom;

import java.util.SortedSet;
import java.util.TreeSet;

public class ResidueLink extends ChemicalLink<Residue> implements EmbodyingLink<AtomLink>, Comparable<ResidueLink>{
    private double stat;
    private TreeSet<AtomLink> embodiesLink = new TreeSet<AtomLink>();
    
    public ResidueLink(Residue from, Residue to) throws GlydeException{
        // The stat is given its -1.0 default before setEnds, which can throw GlydeException.
        stat = -1.0;
        
        this.setEnds(from, to);
    }
    
    /**
     * The order is by numeric id alone, so two links with the same id count as one in sorted sets.
     */
    public int compareTo(ResidueLink r){
        if (this.getId() == r.getId())
            return 0;
        else if (this.getId() < r.getId())
            return -1;
        else
            return 1;
    }
    
    public double getStat(){
        return stat;
    }
    
    public void setStat(double stat){
        this.stat = stat;
    }
    
    /**
     * Adding an atom link that the sorted set already holds returns false.
     */
    public boolean addSublink(AtomLink sublink){
        return embodiesLink.add(sublink);
    }
   public boolean removeSublink(AtomLink sublink){
        return embodiesLink.remove(sublink);
    }
    
    public SortedSet<AtomLink> getSubLinks(){
        return embodiesLink;
    }
}
