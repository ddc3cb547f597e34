/*
 * Counts the distinct monosaccharide components of a glycan during a visit. Each visited base type
 * becomes a Component carrying the substituents linked into it. If the SpecificComponentMatcher
 * finds an already stored component that matches, that component's count rises; otherwise the new
 * one is stored with count 1 under a built name. After the visits, finishVisit turns each stored
 * component into a ComponentString of name and count, and clear resets all three fields before the
 * next glycan.
 */
package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.AtomLink;
import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.visitor.GlycanVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class GlycanVisitorBreakComponents extends GlycanVisitor{

	/**
	 * Keys are found by running specCompMatcher over every key in visit, not by map lookup; each
	 * value is the name built by getComponentName.
	 */
	private HashMap<Component, String> componentStringMap = new HashMap<Component, String>();
	private List <ComponentString> compStrings = new ArrayList <ComponentString>();
	private SpecificComponentMatcher specCompMatcher = new SpecificComponentMatcher();
	
	@Override
	public void clear() {
		compStrings = new ArrayList <ComponentString>();
		specCompMatcher = new SpecificComponentMatcher();
		componentStringMap = new HashMap<Component, String>();
	}

	public void visit(BaseType bt) throws VisitorException {
		
		Component baseComponent = getComponentFromBase(bt);
		String baseCompName = getComponentName(baseComponent);
	    for (Component comp: componentStringMap.keySet()) {
	    		// The first stored component that matches takes the count, and the newly built
	    		// component is discarded.
	    		if (specCompMatcher.matchComponent(comp, baseComponent)) {
	    			comp.incrementCurrentValue();
	    			return;
	    		}
	    }
		
		baseComponent.setCurrentValue(1);
		componentStringMap.put(baseComponent, baseCompName);
		System.out.println(baseCompName);
	}

	public void visit(Substituent sbstnt) throws VisitorException {
		
	}
	
	@Override
	public void finishVisit() {		
		
		ComponentString compString = new ComponentString();
		// Appends to compStrings without emptying it first, so it is meant to run once per
		// traversal, after all visits.
		for (Component comp: componentStringMap.keySet()) {
			
			compString = new ComponentString();
			compString.setComponentName(componentStringMap.get(comp));
			compString.setNumberOfComponents(comp.getCurrentValue());
			compStrings.add(compString);
		}
	}
	
	
	private Component getComponentFromBase(BaseType bt) throws VisitorException {
		
		Component comp = new Component(bt,0);
		List<Substitution> substitutions = new ArrayList<Substitution>();
		ResidueTypeVisitorMatcher rtvm = new ResidueTypeVisitorMatcher();
		
		// Only incoming links whose source residue is a substituent add a Substitution; links from
		// other residues are skipped.
		for (ResidueLink rl: bt.getGeneralType().getLinkIn()){
			Residue res = rl.getFrom();
			rtvm.clear();
			res.getSpecificType().accept(rtvm);
			if (rtvm.getSubstituent() != null) {
				if (rl.getSubLinks().size() == 1) {
					// Extracts the substituent name and its linkage position
					String substituentName = rtvm.getSubstituent().getGeneralType().getName();
					String linkagePositionString = rl.getSubLinks().iterator().next().getTo().getPartId();
					// Skips leading non-digits and reads the first run of digits, so a part id of
					// "o2" yields position 2; a part id with no digits makes nextInt throw.
					Scanner digits = new Scanner( linkagePositionString );
	                digits.useDelimiter("[^0-9]+");
	                int linkagePosition = digits.nextInt();
	                Substitution substitution = new Substitution(substituentName, linkagePosition);
	                substitutions.add( substitution);
				} else {
					throw new VisitorException( rl.getSubLinks().size() + " number of Links not supported.");
				}
			}
		}
		comp.setSubstitutions(substitutions);
		return comp;
	}

	public List<Component> getComponents() {
		return new ArrayList <Component> (componentStringMap.keySet());
	}
	
	public List<ComponentString> getCompStrings(){
		return compStrings;
	}
	
	private String getComponentName(Component baseComponent) {
		
		String baseCompName = baseComponent.getBaseType().getGeneralType().getName();
		List<String> substitutions = new ArrayList<String>();
		for (Substitution sub: baseComponent.getSubstitutions()) {
			substitutions.add("(" + sub.getSubstituentLinkagePosition() + ":" + sub.getSubstituentName() + ")");
		}
		// Sorting the "(position:name)" pieces makes two components with the same substitutions
		// get the same name whatever the order of their links.
		Collections.sort(substitutions, String.CASE_INSENSITIVE_ORDER);
		for (String sub: substitutions) {
			baseCompName += sub;
		}
		return baseCompName;
	}

}
