package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Modification;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.search.GlycanSearchException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Compares the residue type
 */

public class ResidueTypeComparatorExact implements ResidueTypeComparator {

	/**
	 * This method accepts two Residue types and compares them. Returns true if they are equal
	 * @param treeResidue
	 * @param queryResidue
	 * @return boolean
	 */
	public boolean equalSubTypes(Residue treeResidue,
			Residue queryResidue) throws GlycanSearchException{

		boolean equal = false;
		// Residues of different specific-type classes are never equal.
		if (treeResidue.getSpecificType().getClass().getName().equals(queryResidue.getSpecificType().getClass().getName())) {
			if (treeResidue.getSpecificType() instanceof Substituent) {
				// Substituents are equal by residue name alone, null matching only null.
				equal = treeResidue.getName()==null ? queryResidue.getName()==null : treeResidue.getName().equals(queryResidue.getName());
			} else {
				equal = equalBaseTypes((BaseType) treeResidue.getSpecificType(), 
									   (BaseType) queryResidue.getSpecificType());
			}
		}
		return equal;
	}

	/**
	 * This method compares to objects of base type 
	 * @param treeBase
	 * @param queryBase
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalBaseTypes(BaseType treeBase, BaseType queryBase) throws GlycanSearchException {
		
		// Configurations must hold the same count and the tree must contain every query entry,
		// which ignores their order.
		if (treeBase.getAnomer().equals(queryBase.getAnomer()) &&
				treeBase.getSuperclass().equals(queryBase.getSuperclass()) &&
				treeBase.getRingEnd()==queryBase.getRingEnd() &&
				treeBase.getRingStart()==queryBase.getRingStart() &&
				treeBase.getConfiguration().containsAll(queryBase.getConfiguration()) &&
				treeBase.getConfiguration().size()==queryBase.getConfiguration().size())  {
			
			List<Modification> treeModifications = treeBase.getModifications();
			List<Modification> queryModifications = queryBase.getModifications();
			
			//if every query Modification is found in tree modifications
			for (Modification queryM: queryModifications) {
				boolean match=false;
				for (Modification treeM: treeModifications) {
					// Modifications are matched by type name and first position only; the second
					// position is not compared.
					if (treeM.getModificationType().getName().equals(queryM.getModificationType().getName()) &&
							treeM.getPositionOne()==queryM.getPositionOne()) {
						match = true;
						break;
					}
				}
				if (match==false)
					return match;
			}
			//if reached the end, all must have been compared successfully, and therefore are =
			return true;
		}
		return false;	
	}

	/**
	 * This method checks the equality of the base types and of the attached substituents
	 * @param treeResidue
	 * @param queryResidue
	 * @param linkComparator
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalResidue_monosaccharideView(Residue treeResidue, Residue queryResidue,
			ResidueLinkComparator linkComparator) throws GlycanSearchException {
		
        //compare base types
		boolean equal = equalBaseTypes((BaseType) treeResidue.getSpecificType(), (BaseType)queryResidue.getSpecificType());
		// Substituents are compared only when the base types match.
		if (equal) {
			
			//getSubstituents
			Set <ResidueLink> treeLink2Children = treeResidue.getLinkIn();
			
			List<Residue> treeSubs = new ArrayList<Residue>();
				    
			for (ResidueLink link2Child : treeLink2Children) {
				
				if (link2Child.getFrom().getSpecificType() instanceof Substituent) {
					
					treeSubs.add(link2Child.getFrom());
				}
			}
			
			Set <ResidueLink> queryLink2Children = queryResidue.getLinkIn();
			List<Residue> querySubs = new ArrayList<Residue>();
			for (ResidueLink link2Child : queryLink2Children) {
				if (link2Child.getFrom().getSpecificType() instanceof Substituent) {
					querySubs.add(link2Child.getFrom());
				}
			}
			
			// Equal counts plus each query substituent finding some tree partner; one tree
			// substituent may cover several query ones.
			if (treeSubs.size() != querySubs.size())
				return false;
			
			for (Residue qSub : querySubs) {
				
				equal = false;
				for (Residue tSub: treeSubs){
					
					if( compareSubstituents(tSub,qSub,linkComparator)) {
						equal = true;
					}
				}
				if (equal==false) {
					return false;
				}
			}
		}
		return equal;
	}

	
			/**
			 * This method compares the names and the link out of the substituents
			 * @param treeSubReisdue
			 * @param querySubResidue
			 * @param linkComparator
			 * @return boolean
			 * @throws GlycanSearchException 
			 */
			private boolean compareSubstituents(	Residue treeSubReisdue, Residue querySubResidue, 
					ResidueLinkComparator linkComparator) throws GlycanSearchException{
				
				// Names are compared case-insensitively here, unlike equalSubTypes.
				boolean equal = treeSubReisdue.getName()==null ? querySubResidue.getName()==null : treeSubReisdue.getName().equalsIgnoreCase(querySubResidue.getName());
				if (equal) {		
					equal = linkComparator.equalLinks(treeSubReisdue.getLinkOut(), querySubResidue.getLinkOut());
				} 
				 return equal;
			}

}
