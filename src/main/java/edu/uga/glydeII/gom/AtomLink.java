/*
 * A bond between two bound atoms with optional replacement labels, a bond order and a parity;
 * building it registers it with both atoms.
 */
package edu.uga.glydeII.gom;

public class AtomLink extends ChemicalLink<BoundAtom> implements Comparable<AtomLink> {

	private String fromReplaces;
	private String toReplaces;
	private String bondOrder;
	private int parity;
	
	public AtomLink(BoundAtom from, BoundAtom to) throws GlydeException {
		fromReplaces = null;
		toReplaces = null;
		bondOrder = null;
		parity = 0;
		setEnds(from,to);
	}

	/**
	 * Orders by id descending: with this id 3 and al id 5 it returns 1, so in a TreeSet the newest
	 * link iterates first.
	 */
	public int compareTo(AtomLink al) {
		if(al.getId() > this.getId()) {
			return 1;
		} else if (al.getId() == this.getId()) {
			return 0;
		}
		return -1;
	}

	public void setFromReplaces(String fr) {
		fromReplaces = fr;
	}

	public String getFromReplaces() {
		return fromReplaces;
	}

	public void setToReplaces(String tr) {
		toReplaces = tr;
	}

	public String getToReplaces() {
		return toReplaces;
	}

	public void setBondOrder(String bo) {
		bondOrder = bo;
	}

	public String getBondOrder() {
		return bondOrder;
	}
	
	/**
	 * Parity starts at 0 and only -1 or 1 can be set, so 0 means never set.
	 */
	public void setParity(int par) throws GlydeException {
		if(par != -1 && par != 1) {
			throw new GlydeException("Cannot setParity to a value different than -1 or 1");
		}
		parity = par;
	}
	
	public int getParity() {
		return parity;
	}
}
