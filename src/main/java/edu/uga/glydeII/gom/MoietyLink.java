package edu.uga.glydeII.gom;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * MoietyLink class provides a representation for links among Moieties,
 * embodying the residue links between two Moiety objects
 * 
 * 
 */
public class MoietyLink extends ChemicalLink<Moiety> implements
		EmbodyingLink<ResidueLink>, Comparable<MoietyLink> {
	private double stat;
	private SortedSet<ResidueLink> embodiesLink = new TreeSet<ResidueLink>();

	/**
	 * Creates a link between two moieties
	 * 
	 * @param from
	 * @param to
	 * @throws GlydeException
	 */
	public MoietyLink(Moiety from, Moiety to) throws GlydeException {
		super();
		// stat starts at -1.0 and keeps that value until setStat is called.
		stat = -1.0;
		setEnds(from, to);
	}

	@Override
	public int compareTo(MoietyLink anotherMoietyLink) {
		// Ordering is by numeric link ID, so links with equal IDs count as the same element in
		// sorted sets such as a moiety's incoming links.
		if (this.getId() == anotherMoietyLink.getId()) {
			return 0;
		} else if (this.getId() < anotherMoietyLink.getId()) {
			return -1;
		} else {
			return 1;
		}
	}

	public double getStat() {
		return stat;
	}

	public void setStat(double stat) {
		this.stat = stat;
	}

	/**
	 * Add an embodiment link to set
	 */
	public boolean addSublink(ResidueLink sublink) {
		// Returns false when a sublink with equal ordering is already present.
		return embodiesLink.add(sublink);
	}

	/**
	 * Remove an embodiment link from set
	 */
	public boolean removeSublink(ResidueLink sublink) {
		return embodiesLink.remove(sublink);
	}

	/**
	 * Return set of embodied links
	 * 
	 * @return <SomeLink extends ChemicalLink> SortedSet<SomeLink>
	 */
	public SortedSet<ResidueLink> getSubLinks() {
		return embodiesLink;
	}

}
