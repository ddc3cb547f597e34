/*
 * Collects chemical links of one exact runtime class, fixed by the first link added, and rejects
 * links of any other class, subclasses included.
 */
package edu.uga.glydeII.gom;

import java.util.SortedSet;
import java.util.TreeSet;

public class Combination {

	private SortedSet<ChemicalLink> hasCombLink;
	private Class type;
	
	//CONSTRUCTOR
	/**
	 * The type of the Combination is unknown here; i.e. an Empty Combination.
	 */
	public Combination() {
		this.hasCombLink = new TreeSet<ChemicalLink>();
		this.type = null;
	}

	public Combination(ChemicalLink cl) {
		hasCombLink = new TreeSet<ChemicalLink>();
		hasCombLink.add(cl);
		this.type = cl.getClass();
	}
	
	public boolean addCombLink(ChemicalLink cl) throws GlydeException {
		
		// The type is chosen only while the set is empty, so the first link decides it.
		if(hasCombLink.isEmpty()) {
			this.type = cl.getClass();
			return hasCombLink.add(cl);
		} else {
			if(type == cl.getClass()) {
				// A link equal to one already held, by the links' ordering, is not added and false
				// is returned.
				return hasCombLink.add(cl);
			} else {
				throw new GlydeException("Illegal type addition: tried to add " + 
										cl.getClass().getSimpleName() + 
										"; this Combination contains only " +
										type.getSimpleName());
			}
		}
		
	}
	
	public SortedSet<ChemicalLink> getCombLinks() {
		return hasCombLink;
	}
}
