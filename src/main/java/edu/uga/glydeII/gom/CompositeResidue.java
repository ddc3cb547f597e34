/*
 * Groups an optional base type with a set of substituents as one composite residue, wiring each
 * member back to this object as it is added or set. setParentResidue then finds the composite that
 * the residue's outgoing link points into.
 */
package edu.uga.glydeII.gom;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CompositeResidue extends ChemicalEntity implements Serializable {

	private String partId;
	private BaseType baseType;
	private Set<Substituent> substituents;
	/**
	 * Null until setParentResidue is called.
	 */
	private CompositeResidue parentResidue;
	
	
	public CompositeResidue (BaseType baseType) {
		this.partId = null;
		this.baseType  = baseType;
		baseType.setCompositeResidue(this);
		this.substituents = new HashSet<Substituent>();
	}
	
	public CompositeResidue (Substituent substituent) {
		this.partId = null;
		this.baseType  = null;
		this.substituents = new HashSet<Substituent>();
		this.substituents.add(substituent);
		substituent.setCompositeResidue(this);
	}
	
	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public boolean hasBaseType() {
		return baseType != null;
	}
	
	public BaseType getBaseType() {
		return baseType;
	}

	public void setBaseType(BaseType baseType) {
		this.baseType = baseType;
		if (baseType != null) {
			baseType.setCompositeResidue(this);
		}
	}
	
	public Set<Substituent> getSubstituents() {
		return substituents;
	}

	public void addSubstituent(Substituent sb) {
		sb.setCompositeResidue(this);
		substituents.add(sb);
	}

	public void removeSubstituent(Substituent sb) {
		// The back-reference is cleared even if sb was not in this set.
		sb.setCompositeResidue(null);
		substituents.remove(sb);
	}

	public CompositeResidue getParentResidue() {
		return parentResidue;
	}

	public void setParentResidue() {
		Residue residue;
		if(baseType != null) { // There is a BaseType in this CompositeResidue
			residue = baseType.getGeneralType();
		} else { // There are Substituents in this CompositeResidue
			// With no base type, any one substituent's residue stands in, since HashSet order is
			// not fixed; at least one substituent must be present.
			residue = substituents.iterator().next().getGeneralType();
		}
		// The chosen residue needs an out-link whose target's specific type is a BaseType or
		// Substituent; that target's composite residue becomes the parent.
		ResidueLink linkOut = residue.getLinkOut();
		ResidueType residueType = linkOut.getTo().getSpecificType();
		if(residueType instanceof BaseType)
			parentResidue = ((BaseType)residueType).getCompositeResidue();
		else // residueType instanceof Substituent
			parentResidue = ((Substituent)residueType).getCompositeResidue();
	}
	
	public String getAnomericConfiguration() throws GlydeException{
		if(baseType != null){
			return baseType.getAnomericConfiguration();
		}else{
			return null;
		}
	}
	
}
