/*
 * Runs glycan structure searches of sample glycans against queries built by Glycans, and checks
 * which flag settings and comparator pairs accept a match. All three private helpers build a
 * GlycanStrctureSearch for one glycan and query and call glycanSearchStructure once. exact and
 * substructure use the exact type and link comparators, and uncertain uses the uncertain ones.
 * LACNAC, a GlcNAc root with its N-acetyl on C2 and a Gal on O4, is the query most tests share;
 * being static, it is built once when the class loads.
 */
package edu.uga.glydeII.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uga.glydeII.gom.Glycan;
import edu.uga.glydeII.search.utility.ResidueLinkComparatorExact;
import edu.uga.glydeII.search.utility.ResidueLinkComparatorUncertain;
import edu.uga.glydeII.search.utility.ResidueTypeComparatorExact;
import edu.uga.glydeII.search.utility.ResidueTypeComparatorUncertain;
import edu.uga.glydeII.search.utility.TerminalType;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class StructureSearchTest {

	private static final String GLCNAC = "r1 b-dglc-HEX-1:5";
	/**
	 * Glycans.read links the substituent from its N1 to C2 of r1, and takes the replaced atom, O2,
	 * from the digit after the C.
	 */
	private static final String NAC = "s1 n-acetyl r1 C2";

	/** Gal b1-4 GlcNAc */
	private static final Glycan LACNAC = Glycans.read(GLCNAC, NAC, "r2 b-dgal-HEX-1:5 r1 O4");

	/**
	 * The tests below expect these flags to act as follows: compare whole monosaccharides
	 * including substituents, require the whole structure to match, anchor the query at the
	 * reducing end, and apply a rule to the query's leaves.
	 */
	private static boolean exact(Glycan glycan, Glycan query, boolean monosaccharideView, boolean structure, boolean reducing,
			TerminalType terminal) throws GlycanSearchException {
		return new GlycanStrctureSearch(glycan, query, new ResidueTypeComparatorExact(), new ResidueLinkComparatorExact())
				.glycanSearchStructure(monosaccharideView, structure, reducing, terminal);
	}

	private static boolean substructure(Glycan glycan, Glycan query) throws GlycanSearchException {
		// With every flag off and NOT_TERMINAL, the query only has to occur somewhere in the
		// glycan, with exact types and links.
		return exact(glycan, query, false, false, false, TerminalType.NOT_TERMINAL);
	}

	private static boolean uncertain(Glycan glycan, Glycan query) throws GlycanSearchException {
		return new GlycanStrctureSearch(glycan, query, new ResidueTypeComparatorUncertain(), new ResidueLinkComparatorUncertain())
				.glycanSearchStructure(false, false, false, TerminalType.NOT_TERMINAL);
	}

	@Test
	public void findsASubstructure() throws Exception {
		assertTrue(substructure(Glycans.sample("sialylated"), LACNAC));
		assertFalse(substructure(Glycans.sample("core_fucosylated"), LACNAC));
	}

	@Test
	public void substructureExactStructureAndReducingEnd() throws Exception {
		Glycan glycan = Glycans.sample("sialylated");
		// A second copy of the same sample matches with both structure and reducing set, while
		// LacNAc fails as soon as the whole structure must match.
		assertTrue(exact(glycan, Glycans.sample("sialylated"), false, true, true, TerminalType.NOT_TERMINAL));
		assertFalse(exact(glycan, LACNAC, false, true, false, TerminalType.NOT_TERMINAL));
		assertFalse(exact(glycan, Glycans.sample("sulfated"), false, true, false, TerminalType.NOT_TERMINAL));
		// This is GlcNAc b1-4 GlcNAc with an N-acetyl at C2 on each residue. The test expects it
		// at the sample's reducing end, but not LacNAc.
		Glycan chitobiose = Glycans.read(GLCNAC, NAC, "r2 b-dglc-HEX-1:5 r1 O4", "s2 n-acetyl r2 C2");
		assertTrue(exact(glycan, chitobiose, false, false, true, TerminalType.NOT_TERMINAL));
		assertFalse(exact(glycan, LACNAC, false, false, true, TerminalType.NOT_TERMINAL));
	}

	@Test
	public void monosaccharideViewComparesSubstituents() throws Exception {
		Glycan glycan = Glycans.sample("sialylated");
		// This is Gal b1-4 GlcNAc without the N-acetyl. It matches while substituents are ignored,
		// but fails once the monosaccharide view makes the missing N-acetyl count.
		Glycan galGlc = Glycans.read(GLCNAC, "r2 b-dgal-HEX-1:5 r1 O4");
		assertTrue(substructure(glycan, galGlc));
		assertFalse(exact(glycan, galGlc, true, false, false, TerminalType.NOT_TERMINAL));
		assertTrue(exact(glycan, LACNAC, true, false, false, TerminalType.NOT_TERMINAL));
	}

	@Test
	public void universalAndExistentialTerminals() throws Exception {
		Glycan sialylated = Glycans.sample("sialylated");
		assertFalse(exact(sialylated, LACNAC, false, false, false, TerminalType.UNIVERSAL));
		assertFalse(exact(sialylated, LACNAC, false, false, false, TerminalType.EXISTENTIAL));
		assertTrue(exact(Glycans.sample("sulfated"), LACNAC, false, false, false, TerminalType.UNIVERSAL));
		// the a1-6 Man ends the sialylated glycan, the a1-3 Man carries its branch
		Glycan mannoses = Glycans.read("r1 b-dman-HEX-1:5", "r2 a-dman-HEX-1:5 r1 O3", "r3 a-dman-HEX-1:5 r1 O6");
		// The mannose query has two leaves. UNIVERSAL fails because only one of them ends the
		// glycan, and EXISTENTIAL passes because one is enough.
		assertFalse(exact(sialylated, mannoses, false, false, false, TerminalType.UNIVERSAL));
		assertTrue(exact(sialylated, mannoses, false, false, false, TerminalType.EXISTENTIAL));
		assertTrue(exact(Glycans.sample("core_fucosylated"), mannoses, false, false, false, TerminalType.UNIVERSAL));
	}

	@Test
	public void uncertainComparatorsAcceptUnknownsInTheQuery() throws Exception {
		Glycan glycan = Glycans.sample("sialylated");
		Glycan anyAnomer = Glycans.read(GLCNAC, NAC, "r2 x-dgal-HEX-1:5 r1 O4");
		// O-1 as the target atom leaves the linked position unknown, and the x prefix leaves the
		// anomer unknown. The exact comparators reject both, and the uncertain ones accept both.
		Glycan anyPosition = Glycans.read(GLCNAC, NAC, "r2 b-dgal-HEX-1:5 r1 O-1");
		assertFalse(substructure(glycan, anyAnomer));
		assertFalse(substructure(glycan, anyPosition));
		assertTrue(uncertain(glycan, anyAnomer));
		assertTrue(uncertain(glycan, anyPosition));
		// An unknown anomer still needs the right position: LacNAc's Gal matches on O4, so O3 does
		// not.
		assertFalse(uncertain(glycan, Glycans.read(GLCNAC, NAC, "r2 x-dgal-HEX-1:5 r1 O3")));
		// a tree whose links name no replaced atom cannot match a query that names one
		String xml = new String(Files.readAllBytes(Paths.get("examples/sialylated.glyde.xml")), "UTF-8");
		// String.replace drops every occurrence of the attribute, so no link in the parsed tree
		// names O1 as replaced.
		assertFalse(uncertain(Glycans.parse(xml.replace(" from_replaces=\"O1\"", "")), anyPosition));
	}
}
