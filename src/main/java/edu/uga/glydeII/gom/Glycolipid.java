package edu.uga.glydeII.gom;

/**
 * Glycolipid class provides a model of a lipid attached with a sugar
 * 
 * 
 */
public class Glycolipid implements MoleculeType {
	private Molecule entity; // holds the molecule object

	/**
	 * Create Glycolipid from a Molecule Object
	 * 
	 * @param Molecule
	 *            entity
	 */
	public Glycolipid(Molecule entity) {
		this.entity = entity;
		// Back-link the molecule to this wrapper; a null molecule throws NullPointerException
		// here.
		this.entity.setSpecificType(this);
	}

	/**
	 * Retrieves the internal molecule object
	 * 
	 * @return Molecule
	 */
	public GeneralType getGeneralType() {
		return entity;
	}

}
