/*
 * Captures which kind of residue type it was dispatched to by storing the visited object in the
 * one field of that kind, leaving the other three fields as they were. After a visit, a caller
 * finds the type by checking which getter returns non-null. Visits never reset the other fields,
 * so clear() must run between uses on different residues, or a value from an earlier visit would
 * still show.
 */
package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.AminoAcid;
import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Lipid;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.visitor.ResidueTypeVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

public class ResidueTypeVisitorMatcher implements ResidueTypeVisitor { 

	private BaseType baseType = null;
	private Substituent substituent = null; 
	private AminoAcid aminoAcid = null; 
	private Lipid lipid = null;

	
	public ResidueTypeVisitorMatcher() { 
		
	}
	
	/**
	 * Resets all four fields, so that after one following visit exactly one getter returns
	 * non-null.
	 */
	public void clear() { 
		baseType = null; 
		substituent = null; 
		aminoAcid = null; 
		lipid = null; 
	}
	
	/**
	 * @return the aminoAcid
	 */
	public AminoAcid getAminoAcid() {
		return aminoAcid;
	}

	/**
	 * @param aminoAcid the aminoAcid to set
	 */
	public void setAminoAcid(AminoAcid aminoAcid) {
		this.aminoAcid = aminoAcid;
	}

	/**
	 * @return the baseType
	 */
	public BaseType getBaseType() {
		return baseType;
	}

	/**
	 * @param baseType the baseType to set
	 */
	public void setBaseType(BaseType baseType) {
		this.baseType = baseType;
	}

	/**
	 * @return the lipid
	 */
	public Lipid getLipid() {
		return lipid;
	}

	/**
	 * @param lipid the lipid to set
	 */
	public void setLipid(Lipid lipid) {
		this.lipid = lipid;
	}

	/**
	 * @return the substituent
	 */
	public Substituent getSubstituent() {
		return substituent;
	}

	/**
	 * @param substituent the substituent to set
	 */
	public void setSubstituent(Substituent substituent) {
		this.substituent = substituent;
	}

	/**
	 * Each visit overload overwrites only its own field and throws nothing itself.
	 */
	@Override
	public void visit(BaseType baseType) throws VisitorException {
		this.baseType = baseType;
		
	}

	@Override
	public void visit(AminoAcid aminoAcid) throws VisitorException {
		this.aminoAcid = aminoAcid;
		
	}

	@Override
	public void visit(Lipid lipid) throws VisitorException {
		this.lipid = lipid;
		
	}

	@Override
	public void visit(Substituent substituent) throws VisitorException {
		this.substituent = substituent;
		
	}

	

}
