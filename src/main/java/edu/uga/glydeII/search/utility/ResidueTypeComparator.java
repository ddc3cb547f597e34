package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.search.GlycanSearchException;

/**
 * Compares the residue type
 */
public interface ResidueTypeComparator{

	/**
	 * This method accepts two Residue types and compares them. Returns true if they are equal
	 * @param treeResidue
	 * @param queryResidue
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalSubTypes(Residue treeResidue, Residue queryResidue) throws GlycanSearchException;
	
	/**
	 * This method accepts two BaseType types and compares them. Returns true if they are equal
	 * @param treeBase
	 * @param queryBase
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalBaseTypes(BaseType treeBase, BaseType queryBase) throws GlycanSearchException;
	
	/**
	 * Checks equality using the monosaccharide view
	 * @param treeResidue
	 * @param queryResidue
	 * @param linkComparator
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalResidue_monosaccharideView(Residue treeResidue, Residue queryResidue, ResidueLinkComparator linkComparator) throws GlycanSearchException;
}
