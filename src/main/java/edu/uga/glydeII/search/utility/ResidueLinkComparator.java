package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.search.GlycanSearchException;

/**
 * Compares the residue link
 */
public interface ResidueLinkComparator {

	/**
	 * Given two residue link the method will return true if they are equal
	 * @param treeLink
	 * @param queryLink
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalLinks(ResidueLink treeLink, ResidueLink queryLink) throws GlycanSearchException;
}
