package edu.uga.glydeII.search;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.visitor.GlycanVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;
import edu.uga.glydeII.search.utility.Component;
import edu.uga.glydeII.search.utility.FuzzyBaseTypeMatcher;
import edu.uga.glydeII.search.utility.ResidueTypeVisitorMatcher;
import edu.uga.glydeII.search.utility.Substitution;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Counts how many of a glycan's base types and leftover substituents fall into each component.
 * Residues that fit no component are counted in extraMatch.
 */
public class GlycanVisitorComposition extends GlycanVisitor {

	private List<Component> components = new ArrayList<Component>();
	private List<Substitution> allSubstitutions = new ArrayList<Substitution>();
	private FuzzyBaseTypeMatcher baseTypeMatcher;
	List<Substitution> unMatchedSubstitutions = new ArrayList<Substitution>();
	public int extraMatch = 0;
	private boolean exactMatch = true;
	
	
	public boolean isExactMatch() {
		return exactMatch;
	}

	public void setExactMatch(boolean exactMatch) {
		this.exactMatch = exactMatch;
	}

	public GlycanVisitorComposition(List<Component> comps) {
		components = comps;
		baseTypeMatcher = new FuzzyBaseTypeMatcher();
	}
	
	public GlycanVisitorComposition(List<Component> comps, boolean exMatch) {
		components = comps;
		baseTypeMatcher = new FuzzyBaseTypeMatcher();
		exactMatch = exMatch;
	}
	
	/**
	 * Must be called between glycans, because counts, extras and the matched-substitution list
	 * otherwise carry over.
	 */
	@Override
	public void clear() {
		allSubstitutions = new ArrayList<Substitution>();
		baseTypeMatcher.setMatchedSubstitutions(new ArrayList<Substitution>());
		unMatchedSubstitutions = new ArrayList<Substitution>();
		this.extraMatch = 0;
		for(Component comp : components){
			comp.setCurrentValue(0);
		}
	}

	/**
	 * A base type counts only toward the first matching component in list order, so component
	 * order affects the result.
	 */
	public void visit(BaseType bt) throws VisitorException {
		Component baseComponent = getComponentFromBase(bt);
		for(Component comp : components){
			if (baseTypeMatcher.matchComponent(comp, baseComponent)){
				comp.incrementCurrentValue();
				return;
			}
		}
		//the current baseType is not one of the requirements and hence this composition is a superset
		//exactmatch should return false if this is the case
		this.extraMatch++;
	}

	/**
	 * Every substituent is recorded. Those already consumed by a matched base-type component are
	 * filtered out in finishVisit.
	 */
	public void visit(Substituent sbstnt) throws VisitorException {
		// make a Substitution out of the substituent
		// add it to the pot and do this later
		String substituentName = sbstnt.getGeneralType().getName();
		String linkagePositionString = sbstnt.getGeneralType().getLinkOut().getSubLinks().iterator().next().getTo().getPartId();
		// Position is the first run of digits in the target part id, e.g. "C2" gives 2. A part id
		// with no digits makes nextInt throw.
		Scanner digits = new Scanner(linkagePositionString).useDelimiter("[^0-9]+");
		int linkagePosition = digits.nextInt();
		Substitution substitution = new Substitution(substituentName, linkagePosition);
		this.allSubstitutions.add(substitution);
	}

	/**
	 * With an empty component list this returns true whatever extraMatch is.
	 */
	public boolean compositionMatch() {
		boolean totalMatch = true;

		for(Component comp : components){
			//check if there are enough components and not to many
			//extra match should be zero if exactmatch is enabled.
			if(comp.getCurrentValue() < comp.getMinValue() || comp.getCurrentValue() > comp.getMaxValue() || (exactMatch && this.extraMatch > 0) ){
				totalMatch = false;
			}else{
				continue;
			}
		}
		
		return totalMatch;
	}
	
	@Override
	public void finishVisit() {
		//increment the number of extra base types found depending on the substitutions
		unMatchedSubstitutions = getUnMatchedSubstitutions();
		// A leftover substituent is credited to the first component made of that single
		// substituent, matched by name only with position ignored; otherwise it counts as extra.
		for(final Substitution sub : unMatchedSubstitutions){
			Boolean oneMatch = false;
			for (final Component comp : components){
				//don't use comoponents that have BaseTypes or more then 1 substituent
				if (comp.getBaseType() != null || comp.getSubstitutions().size() != 1)
					continue;
				//we check above that the component only has 1 substituent
				Substitution referenceSubstitution = comp.getSubstitutions().iterator().next();
				if(referenceSubstitution.getSubstituentName().equals(sub.getSubstituentName())){
					comp.incrementCurrentValue();
					oneMatch = true;
					break;
				}
			}
			if(!oneMatch) this.extraMatch++;
		}
	}

	/**
	 * Builds a count-0 component from this base type and its attached substituents, for comparison
	 * against the required components.
	 */
	private Component getComponentFromBase(BaseType bt) throws VisitorException {
		Component comp = new Component(bt, 0);
		List<Substitution> substitutions = new ArrayList<Substitution>();
		ResidueTypeVisitorMatcher rtvm = new ResidueTypeVisitorMatcher();
		// go over all links (incoming and out going should be the same)
		// the incoming link should be the same as the outgoing link mirrored. for now we only get the
		// incoming links.
		for (ResidueLink rl : bt.getGeneralType().getLinkIn()) {
			Residue res = rl.getFrom();
			rtvm.clear();
			res.getSpecificType().accept(rtvm);
			// is a substituent return its name and position
			if (rtvm.getSubstituent() != null) {
				// Only a single atom link per substituent is supported; anything else throws
				// VisitorException.
				if(rl.getSubLinks().size() == 1){
					String substituentName = rtvm.getSubstituent().getGeneralType().getName();
					String linkagePositionString = rl.getSubLinks().iterator().next().getTo().getPartId();
					Scanner digits = new Scanner(linkagePositionString).useDelimiter("[^0-9]+");
					int linkagePosition = digits.nextInt();
					Substitution substitution = new Substitution(substituentName, linkagePosition);
					substitutions.add(substitution);
				}else{
					throw new VisitorException(rl.getSubLinks().size() + " number of Links not supported.");
				}
			}
		}
		comp.setSubstitutions(substitutions);
		return comp;
	}

	private List<Substitution> getUnMatchedSubstitutions() {
		List<Substitution> unMatchedSubstitution = new ArrayList<Substitution>();
		for(final Substitution allSub : this.allSubstitutions){
			boolean oneMatch = false;
			for(final Substitution matchedSub : this.baseTypeMatcher.getMatchedSubstitutions()){
				if(matchedSub.equal(allSub)){
					//we do have a match remove it from the list of matched substitutions so we don't match twice
					// with the same object
					this.baseTypeMatcher.getMatchedSubstitutions().remove(matchedSub);
					oneMatch = true;
					break;
				}
			}
			if(!oneMatch) unMatchedSubstitution.add(allSub);
		}
		return unMatchedSubstitution;
	}
}
