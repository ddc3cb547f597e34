/*
 * Holds a sorted set of whole entities as a top-level grouping that never has a parent or links of
 * its own, and walks its parts depth-first for a GlydeAction.
 */
package edu.uga.glydeII.gom;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class Aggregate extends WholeEntity implements Partonomic<WholeEntity, ChemicalLink>{

	private SortedSet<WholeEntity> hasPart;

	
	//PUBLIC METHODS
	public Aggregate() {
		hasPart = new TreeSet<WholeEntity>();
	}

	public GeneralType getParent() {
		return null;
	}
	
	public void setParent(GeneralType parent) {
		//Does nothing, because an Aggregate's parent should always be null
	}
	public boolean addPart(WholeEntity wn) {
		return hasPart.add(wn);
	}
	
	public boolean removePart(WholeEntity wn) {
		return hasPart.remove(wn);
	}
	
	/**
	 * Returns the live set, so changes made through it change this aggregate.
	 */
	public SortedSet<WholeEntity> getParts() {
		return hasPart;
	}
	
	public SortedSet<ChemicalLink> getLinks() {
		return (new TreeSet<ChemicalLink>());
	}
	
	/**
	 * Acts on this aggregate first, then recurses into each Partonomic part at level + 1; parts
	 * that are not Partonomic get no action.
	 */
	public void traversePartonomy(GlydeAction ga, int level) {
		ga.doAction(this, level);
		Iterator<WholeEntity> i = hasPart.iterator();
		
		while (i.hasNext()) {
			WholeEntity wn = i.next();
			if (wn instanceof Partonomic) {
				Partonomic p = (Partonomic)wn;
				p.traversePartonomy(ga, level + 1);
			}
		}
	}
}
