package edu.uga.glydeII.gom;

import java.util.SortedSet;

/**
 * Implements only the connective-specific relationships
 * 
 * 
 */
public interface Connective<T extends ChemicalLink> {
	/**
	 * Add incoming link
	 */
	public void addLinkIn(T link) throws GlydeException;

	/**
	 * Remove link from incoming links
	 */
	public void removeLinkIn(T link) throws GlydeException;

	/**
	 * Add outgoing link. If an outgoing link already exists, disconnect the
	 * current link and set new one as use one to one linkage
	 */
	public void setLinkOut(T link) throws GlydeException;

	/**
	 * Return set of incoming links
	 * 
	 * @return SortedSet<T>
	 */
	public SortedSet<T> getLinkIn() throws GlydeException;

	/**
	 * Return outgoing link
	 * 
	 * @return <SomeLink extends ChemicalLink >
	 */
	public T getLinkOut() throws GlydeException;


	/**
	 * Walk the connectivity graph of the Entity
	 * 
	 * @param ga
	 *            GlydeAction object to be performed
	 * @param level
	 *            level of the calling entity in the connectivity graph
	 */
	public void traverseConnectivity(GlydeAction ga, int level);

}
