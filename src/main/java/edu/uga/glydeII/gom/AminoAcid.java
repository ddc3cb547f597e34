package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.ResidueTypeVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

/**
 * an AminoAcid is a chemical entity that deviates from the basic GOM hierarchy: an AminoAcid can be represented
 * either as the specific type of a Residue, or as a whole Molecule.
 */
public class AminoAcid implements MoleculeType, ResidueType {

	//PRIVATE FIELDS
	private GeneralType entity; //either a Molecule or a Residue
	private String sequencePosition;
	private String absoluteConfiguration;
	
	/**
	 * CONSTRUCTOR
	 * depending on the param an AminoAcid is identified to represent a whole Molecule or a Residue
	 * @param entity
	 * @throws GlydeException if entity is neither a Molecule nor a Residue
	 */
	public AminoAcid(GeneralType entity) throws GlydeException{
		this.entity = entity;
		
		// The entity gets this object as its specific type, so both sides point at each other from
		// construction on.
		if(entity instanceof Molecule ){
			((Molecule) this.entity).setSpecificType(this);
		}else if(entity instanceof Residue){
			((Residue) this.entity).setSpecificType(this);
		}else{
			// A null entity fails both instanceof checks and ends up here, as does any other
			// GeneralType.
			throw new GlydeException("Illegal GeneralType: AminoAcid must have a Molecule or a Residue as a GeneralType");
		}
		
		// Both start unset and are filled only through the setters.
		this.sequencePosition = null;
		this.absoluteConfiguration = null;
	}
	

	public GeneralType getGeneralType() {
		return entity;
	}
	
	public void setSequencePosition(String sequencePosition) {
		this.sequencePosition = sequencePosition;
	}
	
	public String getSequencePosition() {
		return sequencePosition;
	}
	
	public void setAbsoluteConfiguration(String absoluteConfiguration) {
		this.absoluteConfiguration = absoluteConfiguration;
	}
	
	public String getAbsoluteConfiguration(){
		return absoluteConfiguration;
	}
	
	public void accept(ResidueTypeVisitor visitor) throws VisitorException {
		visitor.visit(this);		
	}

}
