package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.PartEntityVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Moiety class provides a model of a Moiety, which can exist as a part of a
 * Molecule and hence belong in the partonomy
 * 
 * 
 */
public class Moiety extends PartEntity<MoietyLink> implements
		GeneralType<MoietyType>, Comparable<Moiety>,
		Partonomic<Residue, ResidueLink> {
	/**
	 * Incoming links are kept in a TreeSet ordered by MoietyLink.compareTo, so two links with the
	 * same ID count as one.
	 */
	private SortedSet<MoietyLink> linkIn; // holds all incoming connections of
											// type MoietyLink
	private MoietyLink linkOut; // holds the outgoing connection of type
								// MoietyLink
	private MoietyType hasSubType; // holds the specific type of moiety
	// this entity is
	// holds the component residues of this moiety
	private SortedSet<Residue> hasPart = new TreeSet<Residue>();
	private SortedSet<RepeatBlock> hasRptBlk = new TreeSet<RepeatBlock>();

	/**
	 * This constructor creates sets the incoming connections and outgoing
	 * connection to a default state
	 */
	public Moiety() {
		super();
		linkIn = new TreeSet<MoietyLink>(); // creates empty list of incoming
											// connections
		linkOut = null; // leaves the outgoing connection empty
	}

	/**
	 * This constructor creates sets the Molecule associated with this instance,
	 * except this is used for how it is in the tree template
	 * 
	 * @param archetype
	 *            Molecule that is the enclosed associated with this meta
	 *            entity
	 */
	public Moiety(Molecule archetype) {
		super(archetype);
		linkIn = new TreeSet<MoietyLink>(); // creates empty list of incoming
											// connections
		linkOut = null; // leaves the outgoing connection empty
	}

	/**
	 * Return the SpecificType of the entity
	 */
	public MoietyType getSpecificType() {
		return hasSubType;
	}

	/**
	 * Set the SpecificType for the entity. This means set the molecular group
	 * this moiety belongs to
	 */
	public void setSpecificType(MoietyType hasSubType) {
		this.hasSubType = hasSubType;
	}

	/**
	 * Compare Moiety to another Moiety, using the part ID to determine identity
	 * 
	 * @param anotherMoiety
	 *            The Moiety to be compared to this one
	 * @return 0 if they have the same part ID; otherwise the order of the part IDs
	 */
	public int compareTo(Moiety anotherMoiety) {
		// A null part ID on either side throws NullPointerException.
		return this.getPartId().compareTo(anotherMoiety.getPartId());
	}

	/**
	 * Add a connection to the set of incoming connections
	 */
	public void addLinkIn(MoietyLink ml) {
		// Only records the link here; the link itself is not changed, and a link whose ID is
		// already present is ignored.
		linkIn.add(ml);
	}

	/**
	 * Disconnect the specified incoming link and remove from set
	 */
	public void removeLinkIn(MoietyLink ml) throws GlydeException {
		// disconnect is called only when the link was actually present, so removing an unknown
		// link does nothing.
		if (linkIn.remove(ml)) {
			ml.disconnect();
		}
	}

	/**
	 * Set the outgoing connection to the specified link. Replace and disconnect
	 * any other links
	 */
	public void setLinkOut(MoietyLink ml) throws GlydeException {
		if (linkOut != null) {
			// Clear the field before disconnecting, so that if disconnect calls back into this
			// moiety it finds no outgoing link and does not act on the same link again.
			MoietyLink out = linkOut;
			linkOut = null;
			out.disconnect();
		}
		// Null is accepted and leaves the moiety with no outgoing link.
		linkOut = ml;
	}

	/**
	 * Return the set of incoming connections
	 */
	public SortedSet<MoietyLink> getLinkIn() {
		// Returns the live set; changes made through it skip the disconnect done by removeLinkIn.
		return linkIn;
	}

	public MoietyLink getLinkOut() {
		return linkOut;
	}

	/**
	 * Return embodied links
	 */
	public SortedSet<ResidueLink> getLinks() {
		// A link counts only if both of its ends are parts of this moiety, so links leaving the
		// moiety are dropped. An internal link is reached from both ends; the TreeSet keeps it
		// once by ResidueLink ordering.
		SortedSet<ResidueLink> hasLink = new TreeSet<ResidueLink>();
		for (Residue r : hasPart) {
			SortedSet<ResidueLink> linksIn = r.getLinkIn();
			for (ResidueLink rl : linksIn) {
				Residue from = rl.getFrom();
				Residue to = rl.getTo();
				if (hasPart.contains(from) && hasPart.contains(to)) {
					hasLink.add(rl);
				}
			}
			ResidueLink rl = r.getLinkOut();
			if (rl != null) {
				Residue from = rl.getFrom();
				Residue to = rl.getTo();
				if (hasPart.contains(from) && hasPart.contains(to)) {
					hasLink.add(rl);
				}
			}
		}
		return hasLink;
	}

	/**
	 * Add a component part to set
	 */
	public boolean addPart(Residue r) throws GlydeException {
		// setParent runs only on a fresh addition, so adding a part already present leaves its
		// parent untouched.
		boolean b = hasPart.add(r);
		if (b == true) {
			r.setParent(this);
		}
		return b;
	}

	/**
	 * Return the set of component part
	 * 
	 * @return SortedSet<Residue>
	 */
	public SortedSet<Residue> getParts() {
		return hasPart;
	}

	/**
	 * Add repeat block to the set
	 * 
	 * @param rb
	 *            RepeatBlock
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
	 * Walk the partonomy of the Entity
	 * 
	 * @param ga
	 *            GlydeAction object to be performed
	 * @param level
	 *            level of the calling entity in the partonomic graph
	 */
	public void traversePartonomy(GlydeAction ga, int level) {
		// Pre-order: this moiety is acted on first, then each residue at level + 1.
		ga.doAction(this, level);
		// walking the partonomy here with GlydeAction as a parameter
		for (Residue r : hasPart) {
			r.traversePartonomy(ga, level + 1);
		}

	}

	/**
	 * Walk the connectivity graph of the Entity
	 * 
	 * @param ga
	 *            GlydeAction object to be performed
	 * @param level
	 *            level of the calling entity in the connectivity graph
	 */
	public void traverseConnectivity(GlydeAction ga, int level) {
		// Walks upstream only, following each incoming link to its source; outgoing links are not
		// followed. There is no visited check, so the incoming links must not form a cycle.
		ga.doAction(this, level);
		// walking the incoming edges of the connectivity graph
		for (MoietyLink ml : linkIn) {
			Moiety m = ml.getFrom();
			// A link with no source end is skipped.
			if (m != null) {
				m.traverseConnectivity(ga, level + 1);
			}
		}

	}

	/**
	 * Accept visitor in anticipation of running a visit() method over a
	 * partentity
	 * 
	 * @param visitor
	 *            PartEntityVisitor
	 */
	public void accept(PartEntityVisitor visitor) throws VisitorException {
		visitor.visit(this);

	}

}
