package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.Anomer;
import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Modification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds state across calls: allComponents and allUnknownInfo build up across sortComponents calls,
 * so later inputs are checked against every earlier one.
 */
public class SortComponents {

	private List<Component> allComponents;
	private List<Set<String>> allUnknownInfo;

	public SortComponents() {
		allComponents = new ArrayList<Component>();
		allUnknownInfo = new ArrayList<Set<String>>();
	}

	/**
	 * Sorts the list of Components given to them in the following order: Sort
	 * them by pointing first to the ones with the most substitutions and
	 * then to the ones with fewer substitutions 
	 * In case components contain same number of substitutions, then sort them such that the
	 * components with known glycan residues are given precedence over the ones having unknown glycan residues
	 * 
	 * @param components
	 * @return the sorted components
	 */
	public List<Component> sortComponents(List<Component> components)
			throws SortingException {
		List<Component> sortedComponent = new ArrayList<Component>();
		ComponentMatcher compMatcher = new ComponentMatcher();
		HashMap<Component, Integer> compNumSubstitutions = new HashMap<Component, Integer>();
		int numberOfSubstitution = 0;
		int degreeOfUnkown=0;
		for (Component comp : components) {
			// Matches against earlier components before adding this one, so a component is never
			// compared with itself.
			compMatcher.matchComponent(comp, allComponents);
			checkForDuplicateSubstitution(comp);
			allComponents.add(comp);
			numberOfSubstitution = comp.getSubstitutions().size();
			compNumSubstitutions.put(comp, numberOfSubstitution);
		}

		int maximum = 0;
		// Created once outside the loop; sortSameSizedComponents empties it on each pass, so
		// groups do not leak into each other.
		HashMap<Component, Integer> sameSizedComponents = new HashMap<Component, Integer>();

		// Each pass takes every component with the current largest substitution count. Counts 3,
		// 1, 3 give the group of both 3s, then the 1.
		while (!compNumSubstitutions.isEmpty()) {
			maximum = Collections.max(compNumSubstitutions.values());
			for (Component comp : components) {
				if (compNumSubstitutions.containsKey(comp) && compNumSubstitutions.get(comp) == maximum) {
					compNumSubstitutions.remove(comp);
					if (comp.getBaseType()!=null){
						degreeOfUnkown = degreeOfUnknownInfo(comp);
					}
					else{
						// A component without a base type counts as fully known and sorts first
						// within its group.
						degreeOfUnkown=0;
					}
					sameSizedComponents.put(comp,degreeOfUnkown);
				}
			}
			sortedComponent.addAll(sortSameSizedComponents(sameSizedComponents));
		}
		return sortedComponent;
	}

	/**
	 * Finds the degree of unknown information in the given component
	 * Uncertainty can range from 0 to the maximum sum of the number of possible unknown informations in all the possible glycan residues
	 * @param comp the component to inspect
	 * @return the number of unknown values in the component's base type
	 * @throws SortingException if the superclass is unknown or the unknown values differ from those of earlier components
	 */
	private Integer degreeOfUnknownInfo(Component comp) throws SortingException {
		int degreeOfUnknownInfo = 0;
		BaseType baseType = comp.getBaseType();
		Set<String> unknownInfoComp = new HashSet<String>();
		
		if (baseType.getSuperclass() != null) {
			if (baseType.getAnomer().equals(Anomer.Unknown)) {
				degreeOfUnknownInfo++;
				unknownInfoComp.add("Anomer");
			}
			if (baseType.getRingStart() == -1){ 
				degreeOfUnknownInfo++;
				unknownInfoComp.add("RingStart");
			}
			if (baseType.getRingEnd() == -1){ 
				degreeOfUnknownInfo++;
				unknownInfoComp.add("RingEnd");
			}
			
			// An empty configuration counts as one unknown value.
			if (baseType.getConfiguration().isEmpty()){
				degreeOfUnknownInfo++;
				unknownInfoComp.add("Configuration");
			}
			// Modifications are labelled by 1-based list order, so the same unknown position must
			// sit at the same index in every component to compare as alike.
			int index=1;
			for (Modification modif : baseType.getModifications()) {
				if (modif.hasPositionOne()) {
					if (modif.getPositionOne()==-1){
						degreeOfUnknownInfo++;
						unknownInfoComp.add("ModifPos1/"+index);
					}
				}
				if (modif.hasPositionTwo()) {
					if (modif.getPositionTwo()==-1){
						degreeOfUnknownInfo++;
						unknownInfoComp.add("ModifPos2/"+index);
					}
				}
				index++;
			}
			// Every unknown set must be a subset or superset of each earlier one. {Anomer} and
			// {RingStart} are incomparable and throw; {Anomer} and {Anomer, RingEnd} are allowed.
			for (Set<String> unknownInfo:allUnknownInfo){
				if (!unknownInfo.containsAll(unknownInfoComp)){
					if (!(unknownInfoComp.containsAll(unknownInfo))){
						throw new SortingException("Component with different unknown informations cannot be sorted.");
					}
				}
			}
			allUnknownInfo.add(unknownInfoComp);
			return degreeOfUnknownInfo;
		} 
		else{
			throw new SortingException("BaseType with unknown Superclass.");
		}
	}

	/**
	 * Checks if the same substituent is duplicated twice or more times in the
	 * same component.
	 * 
	 * @param comp the component to check
	 * @throws SortingException if a substituent occurs more than once
	 */
	private void checkForDuplicateSubstitution(Component comp)
			throws SortingException {
		Set<String> substituentSet = new HashSet<String>();
		for (Substitution sub : comp.getSubstitutions()) {
			// Duplicates are found by name only, so the same substituent at two different
			// positions is still rejected.
			if (!substituentSet.contains(sub.getSubstituentName())) {
				substituentSet.add(sub.getSubstituentName());
			} 
			else {
				throw new SortingException("Duplicate Substitutions.");
			}
		}
	}

	/**
	 * Sorts all the components containing same number of substitutions.
	 * 
	 * @param sameSizedComponents components mapped to their degree of unknown information; emptied by this call
	 * @return the components ordered from least to most unknown information
	 */
	private List<Component> sortSameSizedComponents(
			HashMap<Component, Integer> sameSizedComponents) {
		List<Component> sortedResult = new ArrayList<Component>();
		int minimum =0;
		// Selection sort: each pass removes one component with the least uncertainty. Ties come
		// out in HashMap iteration order.
		while (!sameSizedComponents.isEmpty()) {
			minimum = Collections.min(sameSizedComponents.values());
			for (Component comp: sameSizedComponents.keySet()){
				if (sameSizedComponents.get(comp)==minimum){
					sortedResult.add(comp);
					// Breaking right after the remove keeps the keySet iteration from going on
					// over a changed map.
					sameSizedComponents.remove(comp);
					break;
				}
			}
			
		}
		return sortedResult;
	}

}
