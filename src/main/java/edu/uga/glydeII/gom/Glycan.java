package edu.uga.glydeII.gom;

import java.net.URI;

/**
 * Glycan class provides the specific type of a Molecule or a Moiety that is a
 * glycan
 * 
 * 
 */
public class Glycan implements MoleculeType, MoietyType {
	private GeneralType entity; // holds Molecule or Moiety

	/**
	 * Create Glycan from a general type object
	 * 
	 * @param entity
	 *            GeneralType either Molecule or Moiety
	 * @throws GlydeException
	 *             if entity is neither a Molecule nor a Moiety
	 */
	public Glycan(GeneralType entity) throws GlydeException {
		this.entity = entity;
		// Register this Glycan as the entity's specific type, so the wrapper and its entity refer
		// to each other. Any earlier specific type on the entity is replaced.
		if (entity instanceof Molecule) {
			((Molecule) (this.entity)).setSpecificType(this);
		} else if (entity instanceof Moiety) {
			((Moiety) (this.entity)).setSpecificType(this);
		} else {
			// Any other GeneralType, including null, is rejected, and no back-reference is set on
			// it.
			throw new GlydeException(
					"Illegal GeneralType: Glycan must have a Molecule or a Moiety as a GeneralType");
		}
	}

	/**
	 * Retrieves the internal molecule or moiety object
	 * 
	 * @return Molecule or Moiety depending on what was provided at constructor
	 */
	public GeneralType getGeneralType() {
		return entity;
	}

	/**
	 * If the general type of the Glycan instance is a Molecule, then return the
	 * molecule
	 * 
	 * @return the enclosed Molecule
	 */
	public Molecule getMolecule() {
		// Valid only when a Molecule was wrapped; a wrapped Moiety throws ClassCastException here
		// and in getgID and getgURI.
		return (Molecule) entity;
	}

	/**
	 * Get the ID of the enclosed Molecule
	 * 
	 * @return String the ID in the form of a String
	 */
	public String getgID() {
		return ((Molecule) entity).getId();
	}

	/**
	 * Get the URI of the enclosed Molecule
	 * 
	 * @return the URI of the enclosed Molecule
	 */
	public URI getgURI() {
		return ((Molecule) entity).getUri();
	}

}
