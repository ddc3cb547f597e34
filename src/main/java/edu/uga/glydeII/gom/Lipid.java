package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.ResidueTypeVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

/**
 * Lipid class provides a method to specify a lipid compound
 * 
 * 
 */
public class Lipid implements MoleculeType, MoietyType, ResidueType {
	private GeneralType entity; // holds Molecule, Moiety or Residue

	/**
	 * Create Lipid from a general type object
	 * 
	 * @param entity
	 *            GeneralType either Molecule, Moeity or Residue
	 */
	public Lipid(GeneralType entity) {
		this.entity = entity;
		// Each branch sets the back-reference on the matching type. An entity of any other type,
		// or null, is still stored, but nothing is set on it and no exception is thrown.
		if (entity instanceof Molecule) {
			((Molecule) (this.entity)).setSpecificType(this);
		} else if (entity instanceof Moiety) {
			((Moiety) (this.entity)).setSpecificType(this);
		} else if (entity instanceof Residue) {
			((Residue) (this.entity)).setSpecificType(this);
		}
	}

	/**
	 * Retrieves the internal GeneralType object which is the Molecule, Moiety
	 * or Residue
	 * 
	 * @return Molecule, Moiety or Residue depending on what was provided at
	 *         constructor
	 */
	public GeneralType getGeneralType() {
		return entity;
	}

	@Override
	public void accept(ResidueTypeVisitor visitor) throws VisitorException {
		// Double dispatch: the visitor's visit overload for Lipid is selected by this call.
		visitor.visit(this);

	}
}
