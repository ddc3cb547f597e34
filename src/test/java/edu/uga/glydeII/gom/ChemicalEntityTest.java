/*
 * Exercises three aspects of ChemicalEntity. A part is placed inside a shifted and rotated parent.
 * Sorted sets of each entity kind are keyed by id or part id. A connectivity walk runs over a ring
 * of linked atoms.
 */
package edu.uga.glydeII.gom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ChemicalEntityTest {

	/**
	 * Builds a molecule at (1,0,0) with its first Euler angle set to rotation and one residue at
	 * local (0,2,0). Returns the residue's global position after fixGeometry.
	 */
	private double[] placePart(double rotation) throws GlydeException {
		Molecule parent = new Molecule();
		parent.setLocalCoords(new double[] { 1, 0, 0 });
		parent.setEuler(new double[] { rotation, 0, 0 });
		Residue part = new Residue();
		part.setPartId("r1");
		part.setLocalCoords(new double[] { 0, 2, 0 });
		parent.addPart(part);
		parent.fixGeometry(null);
		return part.getGlobalCoords().getArray();
	}

	@Test
	public void partIsPlacedByItsParentsPosition() throws GlydeException {
		// With no rotation, the global position is the parent offset plus the local one:
		// (1,0,0)+(0,2,0) gives (1,2,0).
		assertArrayEquals(new double[] { 1, 2, 0 }, placePart(0), 1e-9);
	}

	@Test
	public void rotatedParentTurnsThePart() throws GlydeException {
		// A quarter turn maps local (0,2,0) to (-2,0,0); adding the parent's (1,0,0) gives
		// (-1,0,0).
		assertArrayEquals(new double[] { -1, 0, 0 }, placePart(Math.PI / 2), 1e-9);
	}

	/**
	 * The set size equals the list size only if no two items compare equal. Each remove must then
	 * find its item through compareTo.
	 */
	private static <T> void assertSortedSetFindsEach(List<T> items) {
		TreeSet<T> set = new TreeSet<T>(items);
		assertEquals(items.size(), set.size());
		for (T item : items)
			assertTrue(item.toString(), set.remove(item));
	}

	@Test
	public void sortedSetsFindEveryEntity() throws GlydeException {
		List<Molecule> molecules = new ArrayList<Molecule>();
		List<Moiety> moieties = new ArrayList<Moiety>();
		List<Residue> residues = new ArrayList<Residue>();
		List<Substituent> substituents = new ArrayList<Substituent>();
		List<BoundAtom> atoms = new ArrayList<BoundAtom>();
		for (String id : new String[] { "a", "b", "c", "d" }) {
			Molecule m = new Molecule();
			m.setId(id);
			molecules.add(m);
			Moiety mo = new Moiety();
			mo.setPartId(id);
			moieties.add(mo);
			Residue r = new Residue();
			r.setPartId(id);
			residues.add(r);
			substituents.add(new Substituent(r));
			BoundAtom ba = new BoundAtom();
			ba.setPartId(id);
			atoms.add(ba);
		}
		assertSortedSetFindsEach(molecules);
		assertSortedSetFindsEach(moieties);
		assertSortedSetFindsEach(residues);
		assertSortedSetFindsEach(substituents);
		assertSortedSetFindsEach(atoms);
	}

	@Test
	public void connectivityOfARingOfAtomsEnds() throws GlydeException {
		BoundAtom[] ring = new BoundAtom[3];
		for (int i = 0; i < ring.length; i++) {
			ring[i] = new BoundAtom();
			ring[i].setPartId("C" + i);
		}
		// Linking each atom to the next, modulo the length, closes the ring, so C2 links back to
		// C0.
		for (int i = 0; i < ring.length; i++)
			new AtomLink(ring[i], ring[(i + 1) % ring.length]);
		final List<ChemicalEntity> seen = new ArrayList<ChemicalEntity>();
		ring[0].traverseConnectivity(new GlydeAction() {
			public void doAction(ChemicalEntity ce, int level) {
				seen.add(ce);
			}
		}, 0);
		// The walk must stop despite the cycle and visit each atom exactly once, in the order C0,
		// C2, C1.
		assertEquals(Arrays.<ChemicalEntity> asList(ring[0], ring[2], ring[1]), seen);
	}
}
