package edu.uga.glydeII.gom;

/**
 * Glycoprotein class provides a method to specify a glycoprotein sugar
 * 
 * 
 */
public class Glycoprotein implements MoleculeType {
	private Molecule entity; // holds the molecule
	private String aminoAcidSequence; // holds the amino acid sequence
	/**
	 * Gene and protein IDs are plain strings; no format or database check is made.
	 */
	private String geneID; // holds the ID for the gene from the gene database
	private String proteinID; // holds the ID for the protein from the protein
								// database

	/**
	 * Create Glycoprotein instance from a Molecule object
	 * 
	 * @param entity
	 *            Molecule that this wraps
	 */
	public Glycoprotein(Molecule entity) {
		this.entity = entity;
		// Registering this wrapper replaces any specific type the molecule held before; a null
		// molecule throws NullPointerException here.
		this.entity.setSpecificType(this);
		// Sequence, gene ID and protein ID are all optional and stay null until their setters run,
		// so every getter may return null.
		aminoAcidSequence = null;
		geneID = null;
		proteinID = null;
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
	 * Set the ID of the protein
	 * 
	 * @param proteinID
	 *            String representing an ID into a protein database
	 */
	public void setProteinID(String proteinID) {
		this.proteinID = proteinID;
	}

	/**
	 * Set the Gene ID of the encoded protein
	 * 
	 * @param geneID
	 *            String representing an ID into an gene database
	 */
	public void setGeneID(String geneID) {
		this.geneID = geneID;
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

	/**
	 * use this to retrieve the ID of the protein
	 * 
	 * @return String in the form of a String
	 */
	public String getProteinID() {
		return this.proteinID;
	}

	/**
	 * use this to retrieve the ID of the encoding gene
	 * 
	 * @return String in the form of a String
	 */
	public String getGeneID() {
		return this.geneID;
	}

}
