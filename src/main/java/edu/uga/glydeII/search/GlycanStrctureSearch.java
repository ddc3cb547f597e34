package edu.uga.glydeII.search;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Glycan;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.search.utility.ResidueLinkComparator;
import edu.uga.glydeII.search.utility.ResidueTypeComparator;
import edu.uga.glydeII.search.utility.TerminalType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This is the main class for the search of structure
 */

public class GlycanStrctureSearch{
	private ResidueTypeComparator residueComparator = null;
	private ResidueLinkComparator linkComparator = null;
	private Glycan treeOfGlycan = null;
	private Glycan query = null;
	
	/**
	 * 
	 * @param theGlycan, a tree structure using Glycan bean as node
	 * @param query, a tree structure stands for the query glycan
	 * @param rComparator, residue comparator
	 * @param lComparator, link comparator
	 * @throws GlycanSearchException
	 */
	public GlycanStrctureSearch(Glycan theGlycan, Glycan query, ResidueTypeComparator rComparator, ResidueLinkComparator lComparator) throws GlycanSearchException{
		treeOfGlycan = theGlycan;
		this.query = query;
		residueComparator = rComparator;
		linkComparator = lComparator;
	}
	
	/**
	 * 
	 * @param monosaccharideView, true for monosaccharide view(all residue for a single monosaccharide), otherwise specific residue view
	 * @param structureSearch, true if exact stucture search is required
	 * @param reducing if use reducing end default
	 * @param terminalType
	 * @return true if the query matches the given Glycan tree, otherwise not 
	 * @throws GlycanSearchException
	 */
	public boolean glycanSearchStructure(boolean monosaccharideView, boolean structureSearch, boolean reducing, TerminalType terminalType) throws GlycanSearchException {
		
		//if exact structure matching succeeds only if number of residue is identical.
		if(structureSearch){
			// Compares residue counts. This assumes both general types are Molecule and throws
			// ClassCastException otherwise.
			if(((Molecule)treeOfGlycan.getGeneralType()).getParts().size() != ((Molecule)query.getGeneralType()).getParts().size())
				return false;
		}
		//tree matching extracts matched paths
		LogicTreeSearch treeSearch = new LogicTreeSearch(treeOfGlycan, query, residueComparator, linkComparator);
		// Each map runs from glycan residue to query residue. An empty set means no embedding of
		// the query was found.
		Set<Map<Residue, Residue>> tree_matchList = treeSearch.searchStructure(monosaccharideView, reducing);
		//no match return false
		if(tree_matchList.size() == 0)
			return false;
		
		// With NOT_TERMINAL, any non-empty match set counts as success.
		boolean terminalMatch = true;
		//check if terminal matches required
		if(terminalType != TerminalType.NOT_TERMINAL){
			terminalMatch = false;
			Set<Residue> queryTerminals = findTerminals(query);
			Set<Residue> glycanTerminals = findTerminals(treeOfGlycan);
			Set<Map<Residue, Residue>> query2TreeSet = new HashSet<Map<Residue, Residue>>();
			//reverse the map to get query to glycan map; easy to check terminal residue
			for(Map<Residue, Residue> mapTree2Query : tree_matchList){
				Map<Residue, Residue> query2Tree = new HashMap<Residue, Residue>();
				for(Residue res : mapTree2Query.keySet()){
					//reverse map
					query2Tree.put(mapTree2Query.get(res), res);
				}
				query2TreeSet.add(query2Tree);
			}
			// With no query terminals the inner loop never runs and terminalMatch stays false, so
			// the search fails. The same holds for EXISTENTIAL.
			if(terminalType == TerminalType.UNIVERSAL){
				//a match succeeds only if all query terminals match; returns true as soon as one match succeeds.
				for(Map<Residue, Residue> aMatchMap : query2TreeSet){
					for(Residue qNode : queryTerminals){
						terminalMatch = false;
						// tNode is null when the query terminal is absent from this match.
						// contains(null) is false, so the match fails.
						Residue tNode = aMatchMap.get(qNode);
						//find terminal nodes for tree
						if(glycanTerminals.contains(tNode)){
							//check if both node are identical
							if(residueComparator.equalResidue_monosaccharideView(tNode, qNode, linkComparator))
								terminalMatch = true;
						}
						if(!terminalMatch)
							break;
					}
					if(terminalMatch){
						break;
					}
				}
			//returns true as soon as one query terminal matches in one of the matches.
			}else if(terminalType == TerminalType.EXISTENTIAL){
				for(Map<Residue, Residue> aMatchMap : query2TreeSet){
					for(Residue qNode : queryTerminals){
						terminalMatch = false;
						Residue tNode = aMatchMap.get(qNode);
						//find terminal nodes for tree
						if(glycanTerminals.contains(tNode)){
							//check if both node are identical
							if(residueComparator.equalResidue_monosaccharideView(tNode, qNode, linkComparator)){
								terminalMatch = true;
								break;
							}
						}
					}
					if(terminalMatch){
						break;
					}
				}
			}
		}
		
		return terminalMatch;
	}
	
	
	/**
	 * A terminal is a base-type residue with no incoming links. For a substituent leaf, its parent
	 * is terminal if none of the parent's incoming links come from a base type. The set removes a
	 * parent added by several substituents.
	 */
	private Set<Residue> findTerminals(Glycan gStructre) throws GlycanSearchException{
		Set<Residue> terminals = new HashSet<Residue>();
		Molecule mol = (Molecule)gStructre.getGeneralType();
		Set residues = mol.getParts();
		Iterator it = residues.iterator();
		while(it.hasNext()){
			Residue residue = (Residue)it.next();
			//if no linkIn, it is a leaf
			if(residue.getLinkIn().isEmpty()){
				//if it is Basetype: one single residue which is terminal
				if(residue.getSpecificType() instanceof BaseType){
					terminals.add(residue);
				}else{ //a substituent leaf: its parent may be terminal
				  	//get parent node 
					Residue parent = residue.getLinkOut().getTo();
					//get parent's other children and check if it is terminal
					Set<ResidueLink> sibilingLinks = parent.getLinkIn();
					boolean terminal = true;
					Iterator iter = sibilingLinks.iterator();
					while(iter.hasNext()){
						if (((ResidueLink)iter.next()).getFrom().getSpecificType() instanceof BaseType){
							terminal = false;
							break;
						}
					}
					if(terminal){
						terminals.add(parent);
					}
				}
			}
		}
		return terminals;
	}

}
