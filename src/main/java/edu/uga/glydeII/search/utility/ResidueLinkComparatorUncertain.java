package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.AtomLink;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.search.GlycanSearchException;

import java.util.Set;

/**
 * Compares the residue link, treating a query position of -1 as unknown
 */
public class ResidueLinkComparatorUncertain implements ResidueLinkComparator {

	/**
	 * Given two residue link the method will return true if they are equal
	 * @param treeLink
	 * @param queryLink
	 * @return boolean
	 * @throws GlycanSearchException
	 */
	public boolean equalLinks(ResidueLink treeLink, ResidueLink queryLink) throws GlycanSearchException {
		
		// Sizes must agree before the per-link fuzzy check; a tree link may satisfy several query
		// links.
		if (treeLink.getSubLinks().size()==queryLink.getSubLinks().size()) {
			//if both linksets are equal in length
			Set<AtomLink> treeAtomLinks = treeLink.getSubLinks();
			Set<AtomLink> queryAtomLinks =queryLink.getSubLinks();
			for (AtomLink queryAtomLink:queryAtomLinks) {
				boolean match = false;
				for (AtomLink treeAtomLink:treeAtomLinks) {
					// splits each query atom id into its atom letter and its position
                   char query_FromReplaces_atom = queryAtomLink.getFromReplaces()==null ? ' ' 
                		   : queryAtomLink.getFromReplaces().isEmpty() ? ' ' : queryAtomLink.getFromReplaces().charAt(0);
                   String query_FromReplaces_position = queryAtomLink.getFromReplaces()==null ? "" 
                		   : queryAtomLink.getFromReplaces().isEmpty() ? "" : queryAtomLink.getFromReplaces().substring(1);
                   
                   char query_ToReplaces_atom = queryAtomLink.getToReplaces()==null ? ' ' 
                		 		  : queryAtomLink.getToReplaces().isEmpty() ? ' ' : queryAtomLink.getToReplaces().charAt(0);
                   String query_ToReplaces_position = queryAtomLink.getToReplaces()==null ? "" 
                		   		 : queryAtomLink.getToReplaces().isEmpty() ? "" :queryAtomLink.getToReplaces().substring(1);
                   
                    char query_From_atom = queryAtomLink.getFrom().getPartId() == null ? ' ' 
                    		: queryAtomLink.getFrom().getPartId().isEmpty() ? ' ' : queryAtomLink.getFrom().getPartId().charAt(0);
                    String query_From_position = queryAtomLink.getFrom().getPartId() == null ? "" 
                    		: queryAtomLink.getFrom().getPartId().isEmpty() ? "" : queryAtomLink.getFrom().getPartId().substring(1);
                  
                    char query_To_atom = queryAtomLink.getTo().getPartId()==null ? ' ' 
                    		: queryAtomLink.getTo().getPartId().isEmpty() ? ' ' : queryAtomLink.getTo().getPartId().charAt(0);
                    String query_To_position = queryAtomLink.getTo().getPartId()==null ? "" 
                    		: queryAtomLink.getTo().getPartId().isEmpty() ? "" : queryAtomLink.getTo().getPartId().substring(1);

				    // A blank query atom or empty position requires the tree id to be null or
				    // empty; otherwise the tree id must be set, atoms must agree and positions must
				    // agree unless the query position is "-1", e.g. "o-1" matches "o3".
				    if (( query_FromReplaces_atom == ' ' ? treeAtomLink.getFromReplaces()==null || treeAtomLink.getFromReplaces().isEmpty() 
					     : treeAtomLink.getFromReplaces()!=null && !treeAtomLink.getFromReplaces().isEmpty() && query_FromReplaces_atom==treeAtomLink.getFromReplaces().charAt(0)) && 
						( query_FromReplaces_position.isEmpty() ? treeAtomLink.getFromReplaces()==null ||  treeAtomLink.getFromReplaces().isEmpty() 
						: query_FromReplaces_position.equals(treeAtomLink.getFromReplaces().substring(1)) || query_FromReplaces_position.equals("-1")) && 
						(query_ToReplaces_atom == ' ' ? treeAtomLink.getToReplaces()==null || treeAtomLink.getToReplaces().isEmpty()
						: treeAtomLink.getToReplaces()!=null && !treeAtomLink.getToReplaces().isEmpty() && query_ToReplaces_atom == treeAtomLink.getToReplaces().charAt(0)) && 
						(query_ToReplaces_position.isEmpty() ? treeAtomLink.getToReplaces()==null || treeAtomLink.getToReplaces().isEmpty() 
						: query_ToReplaces_position.equals(treeAtomLink.getToReplaces().substring(1)) || query_ToReplaces_position.equals("-1")) && 
						(query_From_atom==' ' ? treeAtomLink.getFrom().getPartId()==null || treeAtomLink.getFrom().getPartId().isEmpty() 
						:  treeAtomLink.getFrom().getPartId()!=null && !treeAtomLink.getFrom().getPartId().isEmpty() && query_From_atom==treeAtomLink.getFrom().getPartId().charAt(0)) && 
						(query_From_position.isEmpty() ? treeAtomLink.getFrom().getPartId()==null || treeAtomLink.getFrom().getPartId().isEmpty() 
						: query_From_position.equals(treeAtomLink.getFrom().getPartId().substring(1)) || query_From_position.equals("-1")) && 
						(query_To_atom==' ' ? treeAtomLink.getTo().getPartId()==null || treeAtomLink.getTo().getPartId().isEmpty()
						: treeAtomLink.getTo().getPartId()!=null && !treeAtomLink.getTo().getPartId().isEmpty() && query_To_atom==treeAtomLink.getTo().getPartId().charAt(0)) && 
						(query_To_position.isEmpty() ? treeAtomLink.getTo().getPartId()==null || treeAtomLink.getTo().getPartId().isEmpty()
						: query_To_position.equals(treeAtomLink.getTo().getPartId().substring(1)) || query_To_position.equals("-1"))) {
							//if all aspects of the links are equal
							match = true;
							break;
					}
				}
				if (match==false)
					return false;
			} 
		} else {
			return false;
		}
		return true;
	}
	
}
