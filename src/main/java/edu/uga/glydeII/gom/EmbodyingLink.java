package edu.uga.glydeII.gom;

import java.util.SortedSet;

/**
 * Interface to represent an entity at a finer (or more detailed) scale of
 * granularity
 * 
 */
public interface EmbodyingLink<T extends ChemicalLink> {

	/**
	 * Add a subcomponent link
	 */
	public boolean addSublink(T sublink);

	/**
	 * Remove a subcomponent link
	 */
	public boolean removeSublink(T sublink);

	/**
	 * Return the set of sublinks
	 * 
	 * @return <SomeLink extends ChemicalLink> SortedSet<SomeLink>
	 */
	public SortedSet<T> getSubLinks();

}
