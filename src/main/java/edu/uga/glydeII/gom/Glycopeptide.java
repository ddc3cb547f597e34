package edu.uga.glydeII.gom;

/**
 * Glycopeptide class provides a method to specify a glycopeptide sugar
 * 
 * 
 */
public class Glycopeptide implements MoleculeType {
	private Molecule entity; // holds the molecule
	private String aminoAcidSequence; // holds the amino acid sequence

	/**
	 * Create Glycopeptide instance from a Molecule object
	 * 
	 * @param entity
	 *            Molecule that this wraps
	 */
	public Glycopeptide(Molecule entity) {
		this.entity = entity;
		// Registering this wrapper replaces any specific type the molecule held before.
		this.entity.setSpecificType(this);
		// The sequence stays null until set from outside, so getAminoAcidSequence may return null.
		aminoAcidSequence = null;
	}

	/**
	 * Retrieves the internal molecule object
	 * 
	 * @return Molecule
	 */
	public GeneralType getGeneralType() {
		return entity;
	}

	/**
	 * This method sets an amino acid sequence linked to the instance from the
	 * outside
	 */
	public void setAminoAcidSequence(String aminoAcidSequence) {
		this.aminoAcidSequence = aminoAcidSequence;
	}

	/**
	 * Use this to retrieve the amino acid sequence associated (if one is
	 * associated)
	 * 
	 * @return String representing AA sequence
	 */
	public String getAminoAcidSequence() {
		return this.aminoAcidSequence;
	}

}
