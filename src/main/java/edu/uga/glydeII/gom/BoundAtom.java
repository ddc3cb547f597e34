package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.PartEntityVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class BoundAtom extends PartEntity<AtomLink> implements Comparable<BoundAtom> {

	private int parity;	
	private String inChIatom;
	private SortedSet<AtomLink> linkIn;
	private AtomLink linkOut;
	private FreeAtom archetype;
	// set while the connectivity walk is at this atom, so a ring of links ends where it started
	private boolean traversing;

	
	//PUBLIC METHODS
	public BoundAtom() {

		// 0 means unset, since setParity accepts only -1 or 1.
		parity = 0;
		inChIatom = null;
		linkIn = new TreeSet<AtomLink>();
		linkOut = null;

	}
	
	public BoundAtom(FreeAtom archetype) {
		this();
		this.archetype = archetype;
	}
	

	/**
	 * Orders atoms by part id, so only equal part ids compare as 0.
	 */
	public int compareTo(BoundAtom m) {
		return this.getPartId().compareTo(m.getPartId());
	}

	public void addLinkIn(AtomLink al) {
		linkIn.add(al);
	}

	public void removeLinkIn(AtomLink al) throws GlydeException {
		// disconnect() calls back into this method. That second call finds the link already
		// removed and stops there.
		if(linkIn.remove(al)) {
			al.disconnect();
		}
	}

	/**
	 * The field is cleared before disconnecting because disconnect() calls setLinkOut(null) on
	 * this atom again. With the field already null, that call returns at once.
	 */
	public void setLinkOut(AtomLink al) throws GlydeException {
		if(linkOut != null) {
			AtomLink out = linkOut;
			linkOut = null;
			out.disconnect();
		}
		linkOut = al;
	}

	public SortedSet<AtomLink> getLinkIn() {
		return linkIn;
	}

	public AtomLink getLinkOut() {
		return linkOut;
	}

	public void setParity(int parity) throws GlydeException {
		if(parity != -1 && parity != 1) {
			throw new GlydeException("Cannot set parity to a value different than -1 or 1");
		}
		this.parity = parity;
	}

	public int getParity() {
		return parity;
	}

	public void setInChIatom(String inChIatom) {
		this.inChIatom = inChIatom;
	}

	public String getInChIatom() {
		return inChIatom;
	}

	public void traversePartonomy(GlydeAction ga, int level) {
		ga.doAction(this, level);
	}
	
	/**
	 * Walks backwards from this atom to the source atom of each incoming link, one level deeper
	 * per step. An atom already on the walk is not entered again.
	 */
	public void traverseConnectivity(GlydeAction ga, int level) {
		if(traversing) {
			return;
		}
		traversing = true;
		ga.doAction(this, level);
		
		Iterator<AtomLink> i = linkIn.iterator();
		while(i.hasNext()) {
			AtomLink al = i.next();
			
			BoundAtom ba = al.getFrom();
			if(ba != null) {
				ba.traverseConnectivity(ga, level + 1);
			}
		}
		traversing = false;
	}

	
	public void accept(PartEntityVisitor visitor) throws VisitorException{
		visitor.visit(this);
	}
}
