package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.AtomLink;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.search.GlycanSearchException;

import java.util.Set;

/**
 * Compares the residue link for exact equality
 */
public class ResidueLinkComparatorExact implements ResidueLinkComparator {

	
	/**
	 * Given two residue link the method will return true if they are equal
	 * @param treeLink
	 * @param queryLink
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalLinks(ResidueLink treeLink, ResidueLink queryLink) throws GlycanSearchException {
			
		// Link sets of different sizes never match.
		if (treeLink.getSubLinks().size()==queryLink.getSubLinks().size()) {
			//if both linksets are equal in length
			Set<AtomLink> treeAtomLinks = treeLink.getSubLinks();
			Set<AtomLink> queryAtomLinks =queryLink.getSubLinks();
			// Each query link needs a tree link equal in both replaced atoms and both part ids,
			// with null matching only null.
			for (AtomLink queryAtomLink:queryAtomLinks) {
			    boolean match = false;
				for (AtomLink treeAtomLink:treeAtomLinks) {
					if ((queryAtomLink.getFromReplaces()==null ? treeAtomLink.getFromReplaces()==null : 
						queryAtomLink.getFromReplaces().equals(treeAtomLink.getFromReplaces())) && 
						(queryAtomLink.getToReplaces()==null ? treeAtomLink.getToReplaces()==null : 
							queryAtomLink.getToReplaces().equals(treeAtomLink.getToReplaces())) && 
						(queryAtomLink.getFrom().getPartId()==null ? treeAtomLink.getFrom().getPartId()==null : 
							queryAtomLink.getFrom().getPartId().equals(treeAtomLink.getFrom().getPartId())) && 
						(queryAtomLink.getTo().getPartId()==null ? treeAtomLink.getTo().getPartId()==null : 
							queryAtomLink.getTo().getPartId().equals(treeAtomLink.getTo().getPartId()))) {
							//if all aspects of the links are equal
							match = true;
							break;
					}
				}
				if (match == false)
					return false;
			} 
		} else {
			return false;
		}
		return true;
	}
}
