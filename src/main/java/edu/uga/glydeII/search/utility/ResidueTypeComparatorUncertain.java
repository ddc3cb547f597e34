package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.Anomer;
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
 * Matches residue types leniently: unknown values on the query side (anomer, ring start or end,
 * modification position) match any value on the tree side.
 */
public class ResidueTypeComparatorUncertain implements ResidueTypeComparator
{

	/**
	 * Default constructor, compare types
	 */
	public ResidueTypeComparatorUncertain(){}
	
	/**
	 * Compare the types of the given residues. Defers to subclass's of ResidueType
	 * @param treeResidue The residue from the tree to be compared
	 * @param queryResidue The residue from the query to be compared
	 * @return True if residue types are ascertained to be the same
	 */
	public boolean equalSubTypes(Residue treeResidue, Residue queryResidue) throws GlycanSearchException{
		boolean equal = false; //default to false, will be set to true if they match
		// Comparing class names requires both specific types to be the same concrete class, so the
		// BaseType cast below never mixes a base type with a substituent.
		if(treeResidue.getSpecificType().getClass().getName().equals(queryResidue.getSpecificType().getClass().getName())){ //both of same specifc type
			if(treeResidue.getSpecificType() instanceof Substituent){
				// Substituent names are compared case-sensitively here, while compareSubstituents
				// ignores case; two null names count as equal.
				equal = treeResidue.getName() == null ? queryResidue.getName() == null : treeResidue.getName().equals(queryResidue.getName());
			}
			else //Basetype
				equal = equalBaseTypes((BaseType)treeResidue.getSpecificType(), (BaseType)queryResidue.getSpecificType());
		}
		return equal;
	}
	
	/**
	 * Compare two basetypes, checking anomers, ringsize, superclass
	 * Unknown values in the query (anomer, ring positions, modification positions) match any value in the tree
	 * The query's configuration must be contained in the tree's configuration
	 * @param treeBase The basetype from the tree to be compared
	 * @param queryBase The basetype from the query to be compared
	 * @return True if the basetypes are ascertained to b the same
	 * @throws GlycanSearchException
	 */

	public boolean equalBaseTypes(BaseType treeBase, BaseType queryBase) throws GlycanSearchException{
		// Only the query side may be uncertain: -1 and Anomer.Unknown in the tree match only the
		// same value in the query. The query's configuration must be a subset of the tree's.
		if( (treeBase.getAnomer().equals(queryBase.getAnomer()) || queryBase.getAnomer() == Anomer.Unknown) && //anomer uncertainty okay
				treeBase.getSuperclass().equals(queryBase.getSuperclass()) &&
				(treeBase.getRingEnd() == queryBase.getRingEnd() || queryBase.getRingEnd() == -1) && //ringend uncertainty okay
				(treeBase.getRingStart() == queryBase.getRingStart() || queryBase.getRingStart() == -1) && //ringstart uncertainty okay
				treeBase.getConfiguration().containsAll(queryBase.getConfiguration())){	
			//compare modifications
			List<Modification> treeModifications = treeBase.getModifications();
			List<Modification> queryModifications = queryBase.getModifications();
			//TODO: For now, every query modification needs to match a tree modification but its ok for one tree modification to be matched to multiple query modifications
			for(Modification queryM : queryModifications){
				boolean match = false;
				for(Modification treeM : treeModifications){
					if(treeM.getModificationType().getName().equals(queryM.getModificationType().getName()) && //position uncertainty okay 
							(treeM.getPositionOne() == queryM.getPositionOne() || queryM.getPositionOne() == -1)){
						match = true;
						break;
					}
					
				}
				if(!match){ return false;}
			}
			return true;
		}
		
		
		return false;
	}
	
	/**
	 * Compare two residues using Monosaccharide View
	 * With Monosaccharide view, a residue and its children that are substituents are considered to be equal if they have the same substituents at the same location.
	 * However, if their children's links to those children are not equal, then monosaccharide view returns false
	 * @param treeResidue The residue from the tree to be compared
	 * @param queryResidue The residue from the query to be compared
	 * @param linkComparator Object used to compare ResidueLinks
	 * @return True if both residues and their substituents are ascertained to be equal
	 * @throws GlycanSearchException 
	 */
	public boolean equalResidue_monosaccharideView(Residue treeResidue, Residue queryResidue, ResidueLinkComparator linkComparator) throws GlycanSearchException{
		// Assumes both specific types are BaseType; a substituent residue passed here throws
		// ClassCastException.
		boolean equal = equalBaseTypes((BaseType)treeResidue.getSpecificType(), (BaseType)queryResidue.getSpecificType());
		if(equal){
			//check if substituents at same location
			//get links
			Set<ResidueLink> treeLink2Children = treeResidue.getLinkIn();
			List<Residue> treeSubs = new ArrayList<Residue>();
			for(ResidueLink link2Child : treeLink2Children){
				if(link2Child.getFrom().getSpecificType() instanceof Substituent) treeSubs.add(link2Child.getFrom());
			}
			Set<ResidueLink> queryLink2Children = queryResidue.getLinkIn();
			List<Residue> querySubs = new ArrayList<Residue>();
			for(ResidueLink link2Child : queryLink2Children){
				if(link2Child.getFrom().getSpecificType() instanceof Substituent) querySubs.add(link2Child.getFrom());
			}
			
			//Compare the links
			if(treeSubs.size() != querySubs.size()) return false;
			for(Residue qSub : querySubs){
				// Reset for each query substituent so one match cannot carry over to the next.
				equal = false; //to ensure all subs get checked
				for(Residue tSub : treeSubs){
					if(compareSubstituents(tSub, qSub, linkComparator)) equal = true;
				}
				if(!equal) return equal; //immediately stop as soon as mismatch
			}
		}
		return equal;
	}
	/**
	 * Compares two Residues which represent substituents
	 * The names of the substituents must be equal and their links to their parents must be equal
	 * @param treeSubReisdue Residue representing substituent from tree
	 * @param querySubResidue Residue representing substituent from query
	 * @param linkComparator Object used to compare ResidueLinks
	 * @return true if orientation at positions are equal and residues are equal, false if not
	 * @throws GlycanSearchException 
	 */
	private boolean compareSubstituents(Residue treeSubReisdue, Residue querySubResidue, ResidueLinkComparator linkComparator) throws GlycanSearchException {
		boolean equal = treeSubReisdue.getName() == null ? querySubResidue.getName() == null : treeSubReisdue.getName().equalsIgnoreCase(querySubResidue.getName());
		if(equal){
			// Names alone are not enough: each substituent's link out to its parent must also
			// match under the given comparator.
			equal = linkComparator.equalLinks(treeSubReisdue.getLinkOut(), querySubResidue.getLinkOut());
		}
			
		return equal;
	}

}
