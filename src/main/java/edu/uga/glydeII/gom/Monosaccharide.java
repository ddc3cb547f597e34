package edu.uga.glydeII.gom;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Monosaccharide class provides a specific molecule type of Monosaccharide,
 * made of a base type and substituents
 * 
 * 
 */
public class Monosaccharide implements MoleculeType {

	private Molecule entity; // holds the molecule object
	private BaseType baseType; // holds the base type of the monosaccharide
	private String absoluteConfiguration; // holds the absolute configuration of
											// the underlying molecule
	private String anomericConfiguration; // holds the anomeric configuration of
											// the underlying molecule
	private String ringForm; // holds the ring form of the underlying molecule
	private SortedSet<Substituent> substituents;

	public Monosaccharide(Molecule entity) throws GlydeException {
		this.entity = entity;
		// checkInvariance fills baseType and substituents from the molecule's current parts, and
		// only a monosaccharide that passes it registers as the molecule's specific type.
		baseType = null;
		absoluteConfiguration = null;
		anomericConfiguration = null;
		ringForm = null;
		substituents = new TreeSet<Substituent>();
		// Parts are read once here; parts added to the molecule later are not reflected in
		// baseType or substituents.
		checkInvariance();
		this.entity.setSpecificType(this);
	}

	/**
	 * Check that the Monosaccharide contains only a base type and
	 * substituents, and add the substituents and base type if so; else throw
	 * exception
	 * 
	 * @throws GlydeException
	 */
	private void checkInvariance() throws GlydeException {
		// Rules: at most one BaseType residue, any number of Substituent residues, and no other
		// residue. Non-Residue parts are ignored. Zero BaseTypes is allowed and leaves baseType
		// null; a residue with no specific type throws.
		boolean bt = false;
		SortedSet<PartEntity> parts = entity.getParts();
		for (PartEntity pe : parts) {
			if (pe instanceof Residue) {
				ResidueType rt = ((Residue) pe).getSpecificType();
				if (rt instanceof BaseType) {
					if (bt == false) {
						bt = true;
						baseType = (BaseType) rt;
					} else {
						throw new GlydeException(
								"Monosaccharides must have only one BaseType");
					}
				} else if (rt instanceof Substituent) {
					// Substituents with equal ordering collapse into one entry.
					substituents.add((Substituent) rt);
				} else {
					throw new GlydeException(
							"Monosaccharides must be composed of only BaseTypes and Substituents");
				}
			}
		}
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
	 * Sets the absolute configuration of the monosaccharide
	 * 
	 * @param String
	 *            absoluteConfiguration
	 */
	public void setAbsoluteConfiguration(String absoluteConfiguration) {
		this.absoluteConfiguration = absoluteConfiguration;
	}

	/**
	 * Retrieves the absolute configuration
	 * 
	 * @return String (absolute config)
	 */
	public String getAbsoluteConfiguration() {
		return this.absoluteConfiguration;
	}

	/**
	 * Sets the anomeric configuration of the monosaccharide
	 * 
	 * @param String
	 *            anomeric
	 */
	public void setAnomericConfiguration(String anomericConfiguration) {
		this.anomericConfiguration = anomericConfiguration;
	}

	/**
	 * Retrieves the anomeric configuration
	 * 
	 * @return String (anomeric config)
	 */
	public String getAnomericConfiguration() {
		return this.anomericConfiguration;
	}

	/**
	 * Use this to assign the ring form of a monosaccharide
	 * 
	 * @param String
	 *            ring form
	 */
	public void setRingForm(String ringForm) {
		this.ringForm = ringForm;
	}

	/**
	 * Use this to retrieve the ring form of a monosaccharide
	 * 
	 * @return String (ring form)
	 */
	public String getRingForm() {
		return this.ringForm;
	}

	/**
	 * Assigns the base type of the monosaccharide
	 * 
	 * @param BaseType
	 *            baseType
	 */
	public void setBaseType(BaseType baseType) {
		// This setter does not repeat the one-BaseType check done at construction.
		this.baseType = baseType;
	}

	/**
	 * Retrieves base type of the monosaccharide
	 * 
	 * @return BaseType
	 */
	public BaseType getBaseType() {
		return this.baseType;
	}

	/**
	 * Retrieves the set of all the substituents
	 * 
	 * @return SortedSet<Substituent>
	 */
	public SortedSet<Substituent> getSubstituents() {
		return substituents;
	}

	/**
	 * Adds a substituent to the set
	 * 
	 * @param Substituent
	 *            s
	 * @return boolean (whether it has been added or not..)
	 */
	public boolean addSubstituent(Substituent s) {
		return substituents.add(s);
	}
}
