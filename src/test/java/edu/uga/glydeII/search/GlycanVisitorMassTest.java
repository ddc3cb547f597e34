/*
 * Checks GlycanVisitorMass on small glycans built by Glycans.read. It tests monoisotopic masses,
 * atom counts, the mass added by each derivatization, base-type modifications, and the error for
 * an unknown substituent. Each string gives a part id and a name, then, for linked parts, the
 * parent part id and an atom name.
 */
package edu.uga.glydeII.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.uga.glydeII.gom.visitor.VisitorException;
import edu.uga.glydeII.search.utility.Derivatization;

import org.junit.Test;

public class GlycanVisitorMassTest {

	private static final String GLCNAC = "r1 b-dglc-HEX-1:5";
	private static final String NAC = "s1 n-acetyl r1 C2";

	/**
	 * A new visitor is made per call, and its mass is read after start has walked the glycan.
	 */
	private static double mass(Derivatization d, String... residues) throws Exception {
		GlycanVisitorMass visitor = new GlycanVisitorMass(d);
		visitor.start(Glycans.read(residues));
		return visitor.getMolecularMass();
	}

	@Test
	public void monoisotopicMass() throws Exception {
		assertEquals(221.0899, mass(Derivatization.NONE, GLCNAC, NAC), 5e-5);
		// Two GlcNAc joined r2 to r1 at O4 give 424.1693, which is 18.0105 less than twice
		// 221.0899.
		assertEquals(424.1693, mass(Derivatization.NONE, GLCNAC, NAC, "r2 b-dglc-HEX-1:5 r1 O4", "s2 n-acetyl r2 C2"), 5e-5);
		GlycanVisitorMass visitor = new GlycanVisitorMass(Derivatization.NONE);
		visitor.start(Glycans.read(GLCNAC, NAC));
		// GlcNAc with its n-acetyl counts 8 carbons, 15 hydrogens and 1 nitrogen.
		assertEquals(Integer.valueOf(8), visitor.atomCounts().get("C"));
		assertEquals(Integer.valueOf(15), visitor.atomCounts().get("H"));
		assertEquals(Integer.valueOf(1), visitor.atomCounts().get("N"));
	}

	@Test
	public void derivatizationAndModifications() throws Exception {
		// four free hydroxyls and the NH of the n-acetyl
		assertEquals(221.0899 + 5 * 14.01565, mass(Derivatization.PERMETHYLATION, GLCNAC, NAC), 5e-5);
		// peracetylation leaves the NH alone
		assertEquals(221.0899 + 4 * 42.01057, mass(Derivatization.PERACETYLATION, GLCNAC, NAC), 5e-5);
		// Fuc (deoxy), GlcA (acid), NeuAc (keto at the ring start)
		assertEquals(164.0685, mass(Derivatization.NONE, "r1 a-lgal-HEX-1:5|6:d"), 5e-5);
		// The acid at 6 sets this glucose apart from the unmodified hexose, and no n-acetyl is
		// linked here.
		assertEquals(194.0427, mass(Derivatization.NONE, "r1 b-dglc-HEX-1:5|6:a"), 5e-5);
		// The nonose carries three modifications plus an n-acetyl at C5, all included in the one
		// mass.
		assertEquals(309.1060, mass(Derivatization.NONE, "r1 a-dgro-dgal-NON-2:6|1:a|2:keto|3:d", "s1 n-acetyl r1 C5"), 5e-5);
		// a sulfated GlcNAc counts each substituent once: GlcNAc + SO3 - H
		assertEquals(300.0389, mass(Derivatization.NONE, GLCNAC, NAC, "s2 sulfate r1 O6"), 5e-5);
	}

	@Test
	public void unknownSubstituentIsRejected() throws Exception {
		try {
			// Reading succeeds; the failure comes from the visitor when it meets the name n-foo.
			mass(Derivatization.NONE, GLCNAC, "s1 n-foo r1 C2");
			fail();
		} catch (VisitorException e) {
			// The message has no space after the colon, so the assertion must match it exactly.
			assertEquals("Unknown substituent :n-foo", e.getMessage());
		}
	}
}
