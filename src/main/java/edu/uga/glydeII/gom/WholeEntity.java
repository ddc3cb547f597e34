package edu.uga.glydeII.gom;

/**
 * A whole entity (Molecule, FreeAtom or Aggregate), which stands on its own and is named by
 * its id rather than by a part id.
 */
public abstract class WholeEntity extends ChemicalEntity {

	/**
	 * This stays null until setId is called.
	 */
	private String id;

	/** sets the id of the <code>WholeEntity</code> */
	public void setId(String id) {
		this.id = id;
	}

	/** returns the id of the <code>WholeEntity</code> */
	public String getId() {
		return id;
	}
}
