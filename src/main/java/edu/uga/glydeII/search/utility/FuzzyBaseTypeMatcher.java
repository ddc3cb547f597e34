package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.Anomer;
import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Configuration;
import edu.uga.glydeII.gom.Modification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used for glycan searching to match two Monosaccharide base types.
 * A Monosaccharide is represented by the Component class. The glycoTree
 * substitutions matched by query substitutions are collected in matchedSubstitutions.
 */
public class FuzzyBaseTypeMatcher {
	
	/**
	 * Accumulates across calls to matchComponent, so it lists every glycan substitution matched
	 * since creation or the last setter call.
	 */
	private List<Substitution> matchedSubstitutions = new ArrayList<Substitution>();
	
	public FuzzyBaseTypeMatcher() {   
	}

	public List<Substitution> getMatchedSubstitutions() {
		return matchedSubstitutions;
	}

	public void setMatchedSubstitutions(List<Substitution> matchedSubstitutions) {
		this.matchedSubstitutions = matchedSubstitutions;
	}
	
	/**
	 * This is the fuzzy matcher. The base types have to match and every queryTree substitution has
	 * to find a matching substitution in the glycoTree. A query substitution with linkage Unknown(-1)
	 * matches by substituent name only.
	 */
	public boolean matchComponent(Component queryComponent, Component glycanComponent) {
		BaseType queryBaseType 			= queryComponent.getBaseType();
		BaseType glycanBaseType 		= glycanComponent.getBaseType();
		
		List<Substitution> querySubstitutions 		    = queryComponent.getSubstitutions();
		List<Substitution> glycanSubstitutions 			= glycanComponent.getSubstitutions();
		
		// A query without a base type never matches, whatever the glycan holds.
		if(queryBaseType != null) {
			return matchBase(queryBaseType,glycanBaseType) && matchSubstitutions(querySubstitutions,glycanSubstitutions);
		}
		
		return false;
	}

	
	/**
	 * Compares two basetypes, ignoring substitutions. An unknown anomer, an unknown (-1) ring position
	 * or an unknown (-1) modification position in the query matches any value of the glycan.
	 */
	private boolean matchBase(BaseType queryBaseType, BaseType glycanBaseType) {
		boolean matchingFlag = true;
		
		// Anomers are compared by name, and only when the query anomer is known.
		if (!queryBaseType.getAnomer().equals(Anomer.Unknown) && !queryBaseType.getAnomer().getName().equals(glycanBaseType.getAnomer().getName()))
			return false;
		
		if(queryBaseType.getRingStart() != -1 && queryBaseType.getRingStart() != glycanBaseType.getRingStart())
			return false;
		if(queryBaseType.getRingEnd() != -1 && queryBaseType.getRingEnd() != glycanBaseType.getRingEnd())
			return false;
		
		//compare superclasses
		if (!queryBaseType.getSuperclass().equals(glycanBaseType.getSuperclass()))
			return false;
		
		//checking modifications
		if(queryBaseType.getModifications().size() != glycanBaseType.getModifications().size()) {
			return false;
		}
		
		for( Modification queryModification : queryBaseType.getModifications()) {
			boolean oneMatch = false;
			for( Modification glycanModification : glycanBaseType.getModifications()) {
				
				if(queryModification.getName().equals(glycanModification.getName()) == false) {
					continue;
				}
				
				// A query position of -1 matches any glycan position that is present, but not an
				// absent one.
				if(queryModification.hasPositionOne()) {		
					if( (queryModification.getPositionOne() != glycanModification.getPositionOne()) && 
						!(queryModification.getPositionOne() == -1 && glycanModification.hasPositionOne()) ) {
						continue;
					}
					// Neither side has a second position, so the first-position match decides.
					if(queryModification.hasPositionTwo() == false && glycanModification.hasPositionTwo() == false) {
						oneMatch = true;
						break;
					}
					
					if(queryModification.getPositionTwo() != glycanModification.getPositionTwo() &&
					    !(queryModification.getPositionTwo() == -1 && glycanModification.hasPositionTwo()) ) {
						continue;
					}
					
					oneMatch = true;
					break;
				} else {
					//query hasn't a postion one but glycan has - no match
					if(glycanModification.hasPositionOne()) {
						continue;
					}
					
					if(queryModification.hasPositionTwo()) {
						if((queryModification.getPositionTwo() != glycanModification.getPositionTwo()) &&
							    !(queryModification.getPositionTwo() == -1 && glycanModification.hasPositionTwo()) ) {
								continue;
						}
						oneMatch = true;
						break;
					} else {
						if(glycanModification.hasPositionTwo()) {
							continue;
						}
						oneMatch = true;
						break;
					}
					
					
				}
			}
			
			if(oneMatch == false) {
				return false;
			}
		}
		
		
		//checking configuration
		if(queryBaseType.getConfiguration().isEmpty() == false) {
			if(queryBaseType.getConfiguration().size() != glycanBaseType.getConfiguration().size() ) {
				return false;
			}
			Iterator<Configuration> queryConfigIter = queryBaseType.getConfiguration().iterator();
			Iterator<Configuration> glycanConfigIter = glycanBaseType.getConfiguration().iterator();
			
			while(queryConfigIter.hasNext()) {
				Configuration currentQueryConfig = queryConfigIter.next();
				Configuration currentGlycanConfig = glycanConfigIter.next();
				if( !currentQueryConfig.equals(currentGlycanConfig)) {
					return false;
				}
			}
		
		}
		return matchingFlag;
	}

	/**
	 * Compares list of substitutions.
	 * 1) If a query substitution does not have a linkage position (-1), it just searches for
	 *     the name of the Substituent (eg:amine->amine).
	 * 2) If multiple matches happen it takes only the first.
	 */
	private boolean matchSubstitutions(List<Substitution> querySubstitutions,
			List<Substitution> glycanSubstitutions) {
		
		// A query with more substitutions than the glycan can never match all of them.
		if(querySubstitutions.size() <= glycanSubstitutions.size() ) {
	
			// Local list shadows the field, so a failed match leaves the field untouched.
			List<Substitution> matchedSubstitutions = new ArrayList<Substitution>();
			for(Substitution querySubstitution : querySubstitutions) {
				
				boolean oneMatch = false;
				for(Substitution glycanSubstitution : glycanSubstitutions) {
					
					if(fuzzySubstitutionMatch(querySubstitution,glycanSubstitution)) {
						// Removing the matched substitution stops it being claimed by a later
						// query substitution; the break right after keeps the loop from iterating
						// a modified list.
						glycanSubstitutions.remove(glycanSubstitution);
						matchedSubstitutions.add(glycanSubstitution);
						oneMatch = true;
						break;
					}
				}
				
				if(oneMatch == false) {
					//restoring the removed glycoTree substitutions
					glycanSubstitutions.addAll(matchedSubstitutions);
					return false;
				}
			}
			this.matchedSubstitutions.addAll(matchedSubstitutions);
			//adding back substutions to new glycoTree to maintain RQuery
			glycanSubstitutions.addAll(matchedSubstitutions);
			return true;
		}
		return false;
	}

	
	private boolean fuzzySubstitutionMatch(Substitution querySubstitution,
			Substitution glycanSubstitution) {
		
		// A known linkage position requires the full equality check; -1 compares names only.
		if(querySubstitution.getSubstituentLinkagePosition() != -1 ) {
			return querySubstitution.equal(glycanSubstitution);
		} else {
			return querySubstitution.getSubstituentName().equals(glycanSubstitution.getSubstituentName());
		}
	}
}
