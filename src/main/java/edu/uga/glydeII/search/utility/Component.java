package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.BaseType;

import java.util.ArrayList;
import java.util.List;

/**
 * One monosaccharide of a composition, a base type with its substitutions, or a lone substituent
 * (no base type and one substitution). The current value counts the residues found for it; a
 * composition search requires it to lie between the min and max values.
 */
public class Component {

	/**
	 * This may be null for a lone substituent; the constructor stores it as given.
	 */
	private BaseType baseType;
	/**
	 * setSubstitutions stores the given list itself, so later changes to the caller's list show
	 * here.
	 */
	private List<Substitution> substitutions = new ArrayList<Substitution>();
	private int currentValue;
	/**
	 * Both bounds stay 0 until set; the tests show that a max of 0 rejects a residue that is
	 * present.
	 */
	private int minValue = 0;
	private int maxValue = 0;

	public Component(BaseType baseType, int currentValue) {
		this.baseType = baseType;
		this.currentValue = currentValue;
	}

	public BaseType getBaseType() {
		return baseType;
	}

	public List<Substitution> getSubstitutions() {
		// This returns the live list, so adding to it changes this component.
		return substitutions;
	}

	public void setSubstitutions(List<Substitution> substitutions) {
		this.substitutions = substitutions;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
	}

	public void incrementCurrentValue() {
		this.currentValue++;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
}
