package edu.uga.glydeII.gom;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Molecule class provides a model of a Molecule, which is an instance of a
 * meta-entity (archetype) or a new molecular entity created from an existing
 * molecule
 * 
 * 
 */
public class Molecule extends WholeEntity implements GeneralType<MoleculeType>,
		Comparable<Molecule>, Partonomic<PartEntity, ChemicalLink> {
	private boolean radical; // holds the boolean value for molecule being a
								// radical
	private int charge; // holds the number of charges in the molecule
	private String electronicForm; // holds the string representing the molecule
									// bond type
	private MoleculeType hasSubType; // holds the specific type of molecule this
										// entity is
	private SortedSet<RepeatBlock> hasRptBlk; // to hold repeat blocks of this
												// molecule
	private SortedSet<Combination> hasComb; // holds the combinations of this
											// molecule

	private SortedSet<PartEntity> hasPart = new TreeSet<PartEntity>(); // holds
	// the component parts of this molecule
	private Class partType; // the type of the first object stored as a part, I
							// am enforcing the rule here that all parts I store
							// are of the same type
	private boolean isArchetype; // if the molecule is an archetype of a
									// template family, this is set to true, false
									// otherwise
	private String archetypeRef; // the designation of the template family this
									// molecule belongs to

	/**
	 * Constructor which calls the other constructor with null and false
	 */
	public Molecule() {
		// Not an archetype and not in any template family: archetypeRef stays null.
		this(null, false);
	}

	/**
	 * Constructor which sets all the missing fields
	 * 
	 * @param archetypeRef
	 *            String the designation for the template this molecule belongs
	 *            under or sets its own string, if it is an archetype
	 * @param isArchetype
	 *            boolean true if this is an archetype, false otherwise
	 */
	public Molecule(String archetypeRef, boolean isArchetype) {
		super();
		// Parts are created at the field; repeat blocks and combinations here. The specific type
		// stays null until a wrapper such as Glycan registers itself.
		hasRptBlk = new TreeSet<RepeatBlock>();
		hasComb = new TreeSet<Combination>(); // need to hold other all the
												// combinations
		radical = false; // set to false by default... can be reset using
							// setter...
		charge = 0; // uncharged default
		// Default electronic form, replaceable through setElectronicForm.
		electronicForm = "NeutralLewis"; // Lewis form of molecule is the
											// default for the chemical
											// depiction
		this.archetypeRef = archetypeRef;
		this.isArchetype = isArchetype;
	}

	/**
	 * Return the SpecificType of the entity
	 */
	public MoleculeType getSpecificType() {
		return hasSubType;
	}

	/**
	 * Set the SpecificType for the entity. This means set the molecular group
	 * this molecule belongs to
	 */
	public void setSpecificType(MoleculeType hasSubType) {
		this.hasSubType = hasSubType;
	}

	/**
	 * Compare Molecule to another Molecule, using the ID to determine identity
	 * 
	 * @param anotherMolecule
	 *            The Molecule to be compared to this one
	 * @return 0 if they have the same ID; otherwise the order of the IDs
	 */
	public int compareTo(Molecule anotherMolecule) {
		// A null ID on either side throws NullPointerException.
		return this.getId().compareTo(anotherMolecule.getId());
	}

	/**
	 * Add a part to partonomy. If the part added is not of the same type as
	 * previously added part, an exception is thrown
	 * 
	 * @throws GlydeException
	 */
	public boolean addPart(PartEntity pn) throws GlydeException {
		// make sure that all the added parts will be of the same type
		if (partType != null) {
			// isInstance also accepts subclasses of the first part's class. If the first part is a
			// Residue, later Residues are accepted and a Moiety is rejected.
			if (partType.isInstance(pn)) {
				boolean b = hasPart.add(pn);
				// setParent runs only on a fresh addition, so re-adding a part leaves its parent
				// untouched.
				if (b == true) {
					pn.setParent(this);
				}
				return b;
			} else {
				// On rejection the part set and the part's parent are left unchanged.
				throw new GlydeException(
						"Illegal type addition: tried to add "
								+ pn.getClassName()
								+ "; this Molecule contains only "
								+ partType.getSimpleName());
			}
		} else {// this does not distinguish between an instance of a lower
				// class
				// and the class of the type
			partType = pn.getClass();
			// partType is set from the first part and never reset in this class, so all later
			// parts must match it even if the set is emptied.
			boolean b = hasPart.add(pn);
			if (b == true) {
				pn.setParent(this);
			}
			return b;
		}
	}

	/**
	 * Return the set of component part
	 * 
	 * @return <SubType extends PartEntity> SortedSet<SubType>
	 */
	public SortedSet<PartEntity> getParts() {
		// Returns the live set; adding through it skips the part-type check and setParent.
		return hasPart;
	}

	/**
	 * Adds to hasLink the links whose both ends are parts of this molecule
	 */
	private <T extends ChemicalLink> void addLinks(SortedSet<T> links,
			SortedSet<ChemicalLink> hasLink) {
		// A link is kept only when both of its ends are parts of this molecule.
		for (ChemicalLink cl : links) {
			PartEntity from = cl.getFrom();
			PartEntity to = cl.getTo();
			if (hasPart.contains(from) && hasPart.contains(to)) {
				hasLink.add(cl);
			}
		}
	}

	/**
	 * Return embodied links
	 */
	public SortedSet<ChemicalLink> getLinks() {
		// A link reached from both of its ends is kept once, by ChemicalLink ordering in the
		// TreeSet.
		SortedSet<ChemicalLink> hasLink = new TreeSet<ChemicalLink>();
		for (PartEntity pn : hasPart) {
			// Incoming links pass the both-ends check in addLinks; the outgoing link is added
			// without that check.
			if (pn instanceof Moiety) {
				SortedSet<MoietyLink> linksIn = ((Moiety) pn).getLinkIn();
				addLinks(linksIn, hasLink);
				MoietyLink ml = ((Moiety) pn).getLinkOut();
				if (ml != null) {
					hasLink.add(ml);
				}
			} else if (pn instanceof Residue) {
				SortedSet<ResidueLink> linksIn = ((Residue) pn).getLinkIn();
				addLinks(linksIn, hasLink);
				ResidueLink rl = ((Residue) pn).getLinkOut();
				if (rl != null) {
					hasLink.add(rl);
				}
			} else if (pn instanceof BoundAtom) {
				SortedSet<AtomLink> linksIn = ((BoundAtom) pn).getLinkIn();
				addLinks(linksIn, hasLink);
				AtomLink al = ((BoundAtom) pn).getLinkOut();
				if (al != null) {
					hasLink.add(al);
				}
			}
		}
		return hasLink;
	}

	/**
	 * add repeat block to the set
	 * 
	 * @param RepeatBlock
	 *            rb
	 */
	public boolean addRepeatBlock(RepeatBlock rb) {
		return hasRptBlk.add(rb);
	}

	/**
	 * Return set of repeat blocks.
	 * 
	 * @return SortedSet<RepeatBlock>
	 */
	public SortedSet<RepeatBlock> getRepeatBlocks() {
		return hasRptBlk;
	}

	/**
	 * add combination to the set
	 * 
	 * @param Combination
	 *            c
	 */
	public boolean addCombination(Combination c) {
		return hasComb.add(c);
	}

	/**
	 * Return set of combinations.
	 * 
	 * @return SortedSet<Combination>
	 */
	public SortedSet<Combination> getCombinations() {
		return hasComb;
	}

	/**
	 * Use this to set the radical state of the molecule
	 * 
	 * @param boolean true if there is a radical
	 */
	public void setRadical(boolean radical) {
		this.radical = radical;
	}

	/**
	 * Use this to get the radical state of the molecule
	 * 
	 * @return true if contains a radical
	 */
	public boolean getRadical() {
		return this.radical;
	}

	/**
	 * Use this to set the charge of the molecule
	 * 
	 * @param int chg (number of charges)
	 */
	public void setCharge(int chg) {
		this.charge = chg;
	}

	/**
	 * Use this to get the charge of the Molecule
	 * 
	 * @return int (number of charges)
	 */
	public int getCharge() {
		return this.charge;
	}

	/**
	 * Use this to set the electronic type of the molecule
	 * 
	 * @param String
	 *            form (type)
	 */
	public void setElectronicForm(String form) {
		this.electronicForm = form;
	}

	/**
	 * Use this to retrieve the electronic form of the molecule
	 * 
	 * @return String
	 */
	public String getElectronicForm() {
		return this.electronicForm;
	}

	/**
	 * Use this to determine if the molecule is the archetype for the template
	 * 
	 * @return boolean value indicating if it is, or isn't an archetype
	 */
	public boolean isArchetype() {
		return isArchetype;
	}

	/**
	 * Use this to set the archetype state of the molecule
	 * 
	 * @param boolean true if this is an archetype
	 */
	public void setArchetype(boolean isArchetype) {
		this.isArchetype = isArchetype;
	}

	/**
	 * Get the reference to this molecules template family
	 * 
	 * @return String the designation for the template this molecule belongs
	 *         under
	 */
	public String getArchetypeRef() {
		return archetypeRef;
	}

	/**
	 * Set the reference to this molecules template family
	 * 
	 * @param String
	 *            that is the template family designation
	 */
	public void setArchetypeRef(String archetypeRef) {
		this.archetypeRef = archetypeRef;
	}

	/**
	 * Walk the partonomy of the Entity
	 * 
	 * @param ga
	 *            GlydeAction object to be performed
	 * @param level
	 *            level of the calling entity in the partonomic graph
	 */
	public void traversePartonomy(GlydeAction ga, int level) {

		// Pre-order: this molecule first, then each part at level + 1. Partonomic is tested before
		// BoundAtom, and parts that are neither are skipped.
		ga.doAction(this, level);
		// walking the partonomy here with GlydeAction as a parameter
		for (PartEntity pn : hasPart) {
			// cast to Partonomic
			if (pn instanceof Partonomic) {
				// need to cast to Partonomic to access a subset of functions I
				// need to walk the partonomy
				((Partonomic) pn).traversePartonomy(ga, level + 1);

			} else if (pn instanceof BoundAtom) {
				((BoundAtom) pn).traversePartonomy(ga, level + 1);
			}

		}

	}

}
