package edu.uga.glydeII.gom;

/**
 * Uses interface to perform action while traversing the connectivity or
 * partonomy graph
 * 
 * 
 */
public interface GlydeAction {
	/**
	 * Accept a call from another object and perform action. Implementation of
	 * this action is determined by the other object.
	 */

	public void doAction(ChemicalEntity ce, int level);

}
