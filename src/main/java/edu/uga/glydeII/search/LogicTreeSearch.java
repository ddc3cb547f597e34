package edu.uga.glydeII.search;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Glycan;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.search.utility.ResidueLinkComparator;
import edu.uga.glydeII.search.utility.ResidueTypeComparator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * This class LogicTreeSearch takes in glycan1 and glycan2 as logic trees and does specified search
 * at structural aspect, either full structural level or just ignoring the branches. The search
 * supports structural comparison based on monosaccharide level as well, which is ignoring
 * substituents attached to the monosaccharides
 * 
 */
public class LogicTreeSearch
{

    /**
     * Both comparators are dereferenced without a null check in every match path, so a search with
     * either left null fails on first use.
     */
    private ResidueTypeComparator residueComparator = null;
    private ResidueLinkComparator linkComparator = null;

    private Glycan tree = null;
    private Glycan query = null;

    /**
     * This is the constructor for the LogicTreeSearch object, which takes the two Glycans and two
     * different comparators for doing search
     * 
     * @param tree the glycan to be searched, which is going to be described as a tree structure
     * @param query the glycan submitted as the query, which is going to be defined as a tree
     *        structure after performing glycan-motif search
     * @param rComparator residue type comparator
     * @param lComparator residue link comparator
     */

    public LogicTreeSearch(Glycan tree, Glycan query, ResidueTypeComparator rComparator,
            ResidueLinkComparator lComparator) throws GlycanSearchException
    {
        this.tree = tree;
        this.query = query;
        this.residueComparator = rComparator;
        this.linkComparator = lComparator;
    }

    /**
     * This is the method to do glycan search
     * 
     * @param monosaccharideView set the view of search as monosaccharide or in other words as
     *        structural aspect
     * @param reducing set if the search is a reducing end reacting one
     * 
     * @return list of Map<Residue,Residue> to list all the subtree fitting in the main tree the
     *         query glycan Residue here is just from main tree
     * 
     */
    public Set<Map<Residue, Residue>> searchStructure(boolean monosaccharideView, boolean reducing)
            throws GlycanSearchException
    {
        // Only the target glycan's root is taken here; the query root is looked up afresh on each
        // visited tree node in treeMatch.
        Residue treeRoot = this.findRoot(this.tree);
        Set<Map<Residue, Residue>> tree_matchList = this.treeMatch(treeRoot, monosaccharideView,
                                                                   reducing);
        return tree_matchList;
    }

    /**
     * This method is going to get the root of a given glycan
     * 
     * @param gStructre glycan in LogicTree form
     * @return root of the tree, the residue without an outgoing link
     */
    private Residue findRoot(Glycan gStructre) throws GlycanSearchException
    {
        Residue root = null;
        Molecule mol = (Molecule)gStructre.getGeneralType();
        Set residues = mol.getParts();
        Iterator it = residues.iterator();
        while (it.hasNext())
        {
            Residue residue = (Residue)it.next();
            if (residue.getLinkOut() == null)
            {
                root = residue;
                break;
            }
        }
        // If every residue has an outgoing link, the result is null and later calls on it fail
        // with a NullPointerException; with several roots, the first one found by set iteration
        // wins.
        return root;
    }

    /**
     * This method is going to go through every nodes of tree to see if it can be a root node of
     * query tree. If reducing == false, then it also needs to check which subnode of any tree
     * node can match with query root
     * 
     * @param treeRoot node of the LogicTree structure
     * @param monosaccharideView set the view of search as monosaccharide or in other words as
     *        structural aspect
     * @param reducing set if the search is a reducing end reacting one
     * @return Set<Map<Residue,Residue>> of all fitting search, Residue is from the target glycan
     *         tree--"tree"
     */
    private Set<Map<Residue, Residue>> treeMatch(Residue treeRoot, boolean monosaccharideView,
            boolean reducing) throws GlycanSearchException
    {
        Set<Map<Residue, Residue>> resultSet = new HashSet<Map<Residue, Residue>>();
        Set<Map<Residue, Residue>> subResultSet = null;

        // The query root is recomputed on each call, costing one scan of the query residues per
        // visited tree node.
        if (monosaccharideView)
        {
            subResultSet = this.queryMatch_monosaccharideView(treeRoot, this.findRoot(this.query));
        } else
        {
            subResultSet = this.queryMatch(treeRoot, this.findRoot(this.query));
        }
        if (subResultSet != null)
        {
            resultSet.addAll(subResultSet);
        }

        // With reducing set, only the tree root is tried as the image of the query root; otherwise
        // every descendant is tried recursively.
        if (!reducing)
        {
            Set<ResidueLink> link2Children = treeRoot.getLinkIn();
            for (ResidueLink link2child : link2Children)
            {
                Set<Map<Residue, Residue>> childResultList = null;
                if (monosaccharideView)
                {
                    // In monosaccharide view the recursion descends only through BaseType
                    // children, so residues hanging below a substituent are never tried as a query
                    // root.
                    if (link2child.getFrom().getSpecificType() instanceof BaseType)
                    {
                        childResultList = this.treeMatch(link2child.getFrom(), monosaccharideView,
                                                         reducing);
                    }
                } else
                {
                    childResultList = this.treeMatch(link2child.getFrom(), monosaccharideView,
                                                     reducing);
                }

                if (childResultList != null)
                {
                    // Results are merged into a set, so identical maps found from different start
                    // nodes count once.
                    resultSet.addAll(childResultList);
                }
            }
        }

        return resultSet;
    }

    /**
     * This method is going to compare the whole query tree with the tree using top-down method
     * 
     * @param treeNode the given node residue from the target tree residue
     * @param queryNode the given node from query tree residue
     * @return Set<Map<Residue,Residue>> contains all the subtrees the query in target glycan tree
     *         Residue here is from the main tree
     */
    private Set<Map<Residue, Residue>> queryMatch(Residue treeNode, Residue queryNode)
            throws GlycanSearchException
    {
        /* Nodes all match from querytree to tree */
        Set<Map<Residue, Residue>> matchNodes = new HashSet<Map<Residue, Residue>>();
        boolean match = false;

        /* Get the two subtypes */
        if (this.residueComparator.equalSubTypes(treeNode, queryNode))
        {
            // A query root without an outgoing link matches any tree node of equal subtype,
            // whatever that node's own link is.
            if (queryNode.getLinkOut() != null)
            {
                // Link equality is checked only on the current pair; children's links are checked
                // when each child pair is visited recursively.
                if (this.linkComparator.equalLinks(treeNode.getLinkOut(), queryNode.getLinkOut()))
                {
                    match = true;
                }
            } else
            {
                /* ignore the linkage issue if the query node has no outgoing link */
                match = true;
            }
        }/* if subtypes */

        /* looking for matching nodes for the children */
        if (match)
        {
            /* Set up for treeNode set and queryNode set, get the children from treeNode and push it
             * into a LinkedList */
            Set<ResidueLink> treeLink2Children = treeNode.getLinkIn();
            LinkedList<Residue> treeChildren = new LinkedList<Residue>();
            for (ResidueLink link2Child : treeLink2Children)
            {
                treeChildren.add(link2Child.getFrom());
            }

            /* Get the children from queryNode and push it into a LinkedList */
            Set<ResidueLink> queryLink2Children = queryNode.getLinkIn();
            LinkedList<Residue> queryChildren = new LinkedList<Residue>();
            for (ResidueLink link2Child : queryLink2Children)
            {
                queryChildren.add(link2Child.getFrom());
            }

            Map<Residue, Residue> queryNode2treeNode = new HashMap<Residue, Residue>();

            // IF the query is one node check if its there
            if (queryChildren.isEmpty())
            {
                Map<Residue, Residue> leaf = new HashMap<Residue, Residue>();
                leaf.put(treeNode, queryNode);
                matchNodes.add(leaf);
                return matchNodes;
            }

            /* Find matching nodes for the children */
            Set<Map<Residue, Residue>> childrenMatch = this.matchChildren(treeChildren, queryChildren,
                                                                          queryNode2treeNode);

            /* Currently the things found in childrenMatch are Maps of Residues to Residues from all
             * the children and grandchildren, need to merge it to add current query&tree node
             * pairs */
            queryNode2treeNode.clear();
            if (childrenMatch.isEmpty())
            {
                matchNodes.clear();
            } else // at least one children or monosaccharide matched
            {
                for (Map<Residue, Residue> ans : childrenMatch)
                {
                    // Mutates maps produced by the recursion; they were built fresh for this call,
                    // so no other result set holds them.
                    ans.put(treeNode, queryNode); // add the current residues
                    matchNodes.add(ans);
                }
            }
        } /* if match condition for queryNode vs. treeNode */
        else
        {
            matchNodes.clear();
        }
        return matchNodes;
    }

    /**
     * This method uses backtracking do matching for all nodes from tree vs. each node from
     * querytree
     * 
     * @param treeNodes the given node residue of type LinkedList<> from target structure
     * @param queryNodes the given child node of type LinkedList<> from query structure
     * @param queryNode2treeNode temp Map<Residue,Residue> used to push all matching nodes found
     *        between tree vs. querytree so far
     * @return the set containing all matching nodes from tree vs.querytree
     */
    private Set<Map<Residue, Residue>> matchChildren(LinkedList<Residue> treeNodes,
            LinkedList<Residue> queryNodes, Map<Residue, Residue> queryNode2treeNode)
            throws GlycanSearchException
    {
        Set<Map<Residue, Residue>> possibleDescendents = new HashSet<Map<Residue, Residue>>();

        // More query children than tree children can never be matched one to one, so that branch
        // is pruned to an empty result.
        if (!queryNodes.isEmpty() && queryNodes.size() <= treeNodes.size())
        {
            /* Take the first item of the query's children list, look through all the children of
             * the tree and see if any one node will match. If there's a match, push current node
             * into the map as matching pair and add it to the descendentList
             */
            Residue q = queryNodes.peek();
            for (Residue t : treeNodes)
            {
                if (this.residueComparator.equalSubTypes(t, q))
                {
                    // Overwrites any earlier pairing of q from a sibling loop iteration; the map
                    // always holds the pairing for the current branch only.
                    queryNode2treeNode.put(q, t);

					/* If the remaining query nodes is not just one node, which is q currently then
                     * do recursive, else go look for subtree in tree */
                    if (queryNodes.size() != 1) // more than one query node left
                    {
                        // Copies are taken so the caller's lists stay intact for the next
                        // candidate t in this loop.
                        LinkedList<Residue> restQueryNodes = new LinkedList<Residue>(queryNodes);
                        // Removes by equality, so if two query children compare equal the first
                        // one in the list is removed.
                        restQueryNodes.remove(q); // need to find matches for the remaining elements

                        LinkedList<Residue> restTreeNodes = new LinkedList<Residue>(treeNodes);
                        restTreeNodes.remove(t); // t is already taken by q

                        Set<Map<Residue, Residue>> restDescendents = this.matchChildren(restTreeNodes,
                                                                                        restQueryNodes,
                                                                                        queryNode2treeNode);
                        possibleDescendents.addAll(restDescendents);
                    } else
                    {
                        /* Got root with 1 element and found matching node, now need go through all
                         * the pairs of q and t and push all the substree from each pair of q,t */

                        /* Go through all the pairs of qs and ts and push all the substree from each
                         * pair */
                        Set<Map<Residue, Residue>> answersProduct = new HashSet<Map<Residue, Residue>>();
                        // The map holds one pairing per query child along the current branch, so
                        // this is the full assignment of query children to distinct tree children.
                        for (Residue qNode : queryNode2treeNode.keySet())
                        {
                            Set<Map<Residue, Residue>> answer = this
                                    .queryMatch(queryNode2treeNode.get(qNode), qNode);
                            if (answer.isEmpty())
                            {
                                // One unmatched child subtree voids the whole assignment, so the
                                // partial product is discarded.
                                answersProduct.clear();
                                break;  
                            } else
                            {
                                if (answersProduct.isEmpty())
                                {
                                    answersProduct.addAll(answer);
                                } else // set already has one item in it
                                {
                                    // Cartesian product of alternatives: with 2 ways for child A
                                    // and 3 for child B this yields 6 combined maps.
                                    Set<Map<Residue, Residue>> tempSet = new HashSet<Map<Residue, Residue>>();
                                    for (Map<Residue, Residue> newSet : answer)
                                    {
                                        for (Map<Residue, Residue> pastSet : answersProduct)
                                        {
                                            Map<Residue, Residue> tempSetElement = new HashMap<Residue, Residue>(
                                                                                                                 pastSet);
                                            // Keys are tree residues, and each child pair covers a
                                            // disjoint subtree, so putAll does not overwrite
                                            // entries here.
                                            tempSetElement.putAll(newSet);
                                            tempSet.add(tempSetElement);
                                        }
                                    }/* for newSet */
                                    answersProduct.clear();
                                    answersProduct.addAll(tempSet);
                                }/* else(covering setA setB) */
                            }/* else(covering answer!=empty) */
                        }/* for qNode2tNode */
                        // Each surviving combined map is one complete embedding of all query
                        // children under this parent.
                        possibleDescendents.addAll(answersProduct);
                    }/* else(covering backtracking) */
                }/* if subtypes */
            }/* for */
        }/* first if */
        return possibleDescendents;
    }

    /**
     * This method is going to compare the whole query tree with the tree using top-down method
     * 
     * @param treeNode the given node residue from the target tree residue
     * @param queryNode the given node from query tree residue
     * @feature this logic operate in monosaccharide view
     * @return Set<Map<Residue,Residue>> contains all the subtrees the query in target glycan tree
     */
    private Set<Map<Residue, Residue>> queryMatch_monosaccharideView(Residue treeNode,
            Residue queryNode) throws GlycanSearchException
    {
        /* Nodes all match from querytree to tree */
        Set<Map<Residue, Residue>> matchNodes = new HashSet<Map<Residue, Residue>>();
        boolean match = false;

        /* Get the two subtypes */
        if (this.residueComparator.equalResidue_monosaccharideView(treeNode, queryNode, this.linkComparator))
        {
            if (queryNode.getLinkOut() != null)
            {
                if (this.linkComparator.equalLinks(treeNode.getLinkOut(), queryNode.getLinkOut()))
                {
                    match = true;
                }
            } else
            {
                /* ignore the linkage issue if the query node has no outgoing link */
                match = true;
            }
        }/* if subtypes */

        /* looking for matching nodes for the children */
        if (match)
        {
            /* Set up for treeNode set and queryNode set, get the children from treeNode and push it
             * into a LinkedList */
            Set<ResidueLink> treeLink2Children = treeNode.getLinkIn();
            LinkedList<Residue> treeChildren = new LinkedList<Residue>();
            for (ResidueLink link2Child : treeLink2Children)
            {
                // Only BaseType children are collected, so substituent children on either side are
                // not required to match.
                if (link2Child.getFrom().getSpecificType() instanceof BaseType)
                {
                    treeChildren.add(link2Child.getFrom());
                }
            }

            /* Get the children from queryNode and push it into a LinkedList */
            Set<ResidueLink> queryLink2Children = queryNode.getLinkIn();
            LinkedList<Residue> queryChildren = new LinkedList<Residue>();
            for (ResidueLink link2Child : queryLink2Children)
            {
                if (link2Child.getFrom().getSpecificType() instanceof BaseType)
                {
                    queryChildren.add(link2Child.getFrom());
                }
            }

            Map<Residue, Residue> queryNode2treeNode = new HashMap<Residue, Residue>();

            // IF the query is one node check if its there
            if (queryChildren.isEmpty())
            {
                Map<Residue, Residue> leaf = new HashMap<Residue, Residue>();
                leaf.put(treeNode, queryNode);
                matchNodes.add(leaf);
                return matchNodes;
            }

            /* Find matching nodes for the children */
            Set<Map<Residue, Residue>> childrenMatch = this.matchChildren_monosaccharideView(treeChildren,
                                                                                             queryChildren,
                                                                                             queryNode2treeNode);

            /* Currently the things found in childrenMatch are Maps of Residues to Residues from all
             * the children and grandchildren, need to merge it to add current query&tree node
             * pairs */
            queryNode2treeNode.clear();
            if (childrenMatch.isEmpty())
            {
                matchNodes.clear();
            } else
            {
                for (Map<Residue, Residue> ans : childrenMatch)
                {
                    ans.put(treeNode, queryNode);
                    matchNodes.add(ans);
                }
            }
        } /* if match condition for queryNode vs. treeNode */
        else
        {
            matchNodes.clear();
        }
        return matchNodes;
    }

    /**
     * This method uses backtracking do matching for all nodes from tree vs. each node from
     * querytree
     * 
     * @param treeNodes the given node residue of type LinkedList<> from target structure
     * @param queryNodes the given child node of type LinkedList<> from query structure
     * @param queryNode2treeNode temp Map<Residue,Residue> used to push all matching nodes found
     *        between tree vs. querytree so far
     * @feature this logic operate in monosaccharide view
     * @return the set containing all matching nodes from tree vs.querytree
     */
    private Set<Map<Residue, Residue>> matchChildren_monosaccharideView(LinkedList<Residue> treeNodes,
            LinkedList<Residue> queryNodes, Map<Residue, Residue> queryNode2treeNode)
            throws GlycanSearchException
    {
        // Set that will be returned of matched branches
        Set<Map<Residue, Residue>> possibleDescendents = new HashSet<Map<Residue, Residue>>();
        
        // make sure that there is still query node to look at and that the tree could fit the query
        if( !queryNodes.isEmpty() && queryNodes.size() <= treeNodes.size() )
        {
            /* Browse through the query nodes. Then, browse through the tree nodes.
             * Look at every combination of left over nodes. Attempt matches and then matches of their
             * matches */
            Residue q = queryNodes.peek();
            for( Residue t : treeNodes )
            {
                if (this.residueComparator.equalResidue_monosaccharideView(t, q, this.linkComparator))
                {
                    // Shares the same in-place assignment map as matchChildren; see there for how
                    // it is overwritten per branch.
                    queryNode2treeNode.put( q, t ); // q/t, query/tree

					/* If the remaining query nodes is not just one node, which is q currently then
                     * do recursive, else go look for subtree in tree */
                    if (queryNodes.size() != 1) // more than one query node left
                    {
                        // remove queryNode for future combinations
                        LinkedList<Residue> restQueryNodes = new LinkedList<Residue>( queryNodes );
                        // Removal by equality: with duplicate equal query nodes, the first
                        // occurrence is dropped.
                        restQueryNodes.remove( q );

                        // remove treeNode for future combinations
                        LinkedList<Residue> restTreeNodes = new LinkedList<Residue>( treeNodes );
                        restTreeNodes.remove( t );

                        // go through the trees looking for matched components
                        Set<Map<Residue, Residue>> restDescendents = this
                                .matchChildren_monosaccharideView(restTreeNodes, restQueryNodes,
                                                                  queryNode2treeNode);
                        possibleDescendents.addAll(restDescendents);
                    }
                    else
                    {
                        Set<Map<Residue, Residue>> answersProduct = new HashSet<Map<Residue, Residue>>();
                        
                        // go through each node for Query2Tree pairings (lvl 1 elements)
                        for( Residue qNode : queryNode2treeNode.keySet() )
                        {
                            // find if that node has a corresponding match
                            Set<Map<Residue, Residue>> answer = this
                                    .queryMatch_monosaccharideView(queryNode2treeNode.get( qNode ), qNode);
                            
                            // One child pair with no subtree match voids the whole current
                            // assignment.
                            if( answer.isEmpty() )
                            {
                                answersProduct.clear();
                                break;
                            }
                            else
                            {
                                //if answerset is empty then add first element to the set
                                if( answersProduct.isEmpty() )
                                {
                                    answersProduct.addAll( answer );
                                }
                                else // set already has one item in it
                                {
                                    Set<Map<Residue, Residue>> tempSet = new HashSet<Map<Residue, Residue>>();
                                    
                                    //go through each branch of answer, then through answerProduct 
                                    //and add them all ex: AB/CD -> AC,AD,BC,BD
                                    for( Map<Residue, Residue> newSet : answer )
                                    {
                                        for( Map<Residue, Residue> pastSet : answersProduct )
                                        {
                                            Map<Residue, Residue> tempSetElement = new HashMap<Residue, Residue>( pastSet );
                                            tempSetElement.putAll( newSet );
                                            tempSet.add( tempSetElement );
                                        }
                                    }/* for newSet */
                                    answersProduct.clear();
                                    answersProduct.addAll(tempSet);
                                }/* else(covering setA setB) */
                            }/* else(covering answer!=empty) */
                        }/* for qNode2tNode */
                        // Complete embeddings for this assignment of query children to tree
                        // children.
                        possibleDescendents.addAll( answersProduct );
                    }/* else(covering backtracking) */
                }/* if node equivelence */
            }/* for(each tree node) */
        }/* first if */
        return possibleDescendents;
    }
}
