/*
 * Compares two composition searches over sample glycans: GlycanVisitorComposition and the
 * backtracking GlycanVisitorCompositionBT. Each search takes a list of components with min and max
 * counts plus an exact flag. With exact set, residues that match no component make the search
 * fail. The tests cover substituent read order, count ranges, lone substituents, and a case that
 * only backtracking solves.
 */
package edu.uga.glydeII.search;

import static edu.uga.glydeII.search.Glycans.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uga.glydeII.gom.Glycan;
import edu.uga.glydeII.search.utility.Component;
import edu.uga.glydeII.search.utility.Substitution;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CompositionSearchTest {

	private static final String NEU = "x-dgro-dgal-NON-2:6|1:a|2:keto|3:d";

	/** HexNAc 3, Man min..max, Gal 1, NeuAc 1: the composition of the sialylated sample. */
	private static List<Component> sialylated(int manMin, int manMax) throws Exception {
		// Copied into an ArrayList so tests can add, set and remove components.
		return new ArrayList<Component>(Arrays.asList(
				component("x-dglc-HEX-1:5", 3, 3, new Substitution("n-acetyl", 2)),
				component("x-dman-HEX-1:5", manMin, manMax),
				component("x-dgal-HEX-1:5", 1, 1),
				component(NEU, 1, 1, new Substitution("n-acetyl", 5))));
	}

	/**
	 * start walks the glycan first; compositionMatch is read only afterwards.
	 */
	private static boolean composition(Glycan glycan, List<Component> comps, boolean exact) throws Exception {
		GlycanVisitorComposition visitor = new GlycanVisitorComposition(comps, exact);
		visitor.start(glycan);
		return visitor.compositionMatch();
	}

	private static boolean backtracking(Glycan glycan, List<Component> comps, boolean exact) throws Exception {
		GlycanVisitorCompositionBT visitor = new GlycanVisitorCompositionBT(comps, exact);
		visitor.start(glycan);
		return visitor.isMatchedFinally();
	}

	@Test
	public void compositionMatches() throws Exception {
		Glycan glycan = Glycans.sample("sialylated");
		assertTrue(composition(glycan, sialylated(3, 3), true));
		assertTrue(backtracking(glycan, sialylated(3, 3), true));
		// the same glycan with the NeuAc's n-acetyl read before the other substituents
		String xml = new String(Files.readAllBytes(Paths.get("examples/sialylated.glyde.xml")), "UTF-8");
		// Cuts the opening tag of substituent s4 out of the XML and reinserts it right after the
		// molecule start, so it is read first. The match must not depend on that order.
		String neuAcNAc = xml.substring(xml.indexOf("<residue subtype=\"substituent\" partid=\"s4\""));
		neuAcNAc = neuAcNAc.substring(0, neuAcNAc.indexOf('>') + 1);
		xml = xml.replace(neuAcNAc, "").replace("id=\"sialylated\">", "id=\"sialylated\">" + neuAcNAc);
		assertTrue(composition(Glycans.parse(xml), sialylated(3, 3), true));
	}

	@Test
	public void rangesExactMatchAndLoneSubstituents() throws Exception {
		Glycan glycan = Glycans.sample("sialylated");
		for (boolean bt : new boolean[] { false, true }) {
			// Both searches must agree: the Man range 2..4 holds the three Man, 4..5 does not, and
			// 2..2 fails even without exact.
			assertTrue(check(bt, glycan, sialylated(2, 4), true));
			assertFalse(check(bt, glycan, sialylated(4, 5), true));
			assertFalse(check(bt, glycan, sialylated(2, 2), false));
			// without NeuAc the glycan has an extra base type and an extra n-acetyl
			List<Component> noNeuAc = sialylated(3, 3).subList(0, 3);
			assertFalse(check(bt, glycan, noNeuAc, true));
			assertTrue(check(bt, glycan, noNeuAc, false));
		}
		Glycan sulfated = Glycans.sample("sulfated");
		List<Component> comps = sialylated(3, 3).subList(0, 3);
		assertFalse(composition(sulfated, comps, true));
		assertTrue(composition(sulfated, comps, false));
		// A component with a null base type counts a lone substituent. Once the sulfate is
		// accounted for, the exact search passes.
		comps.add(component(null, 1, 1, new Substitution("sulfate", -1)));
		assertTrue(composition(sulfated, comps, true));
		assertTrue(backtracking(sulfated, comps, true));
		// With a max of 0, the single sulfate is out of range, so both searches fail.
		comps.get(3).setMaxValue(0);
		assertFalse(composition(sulfated, comps, true));
		assertFalse(backtracking(sulfated, comps, true));
	}

	private static boolean check(boolean bt, Glycan glycan, List<Component> comps, boolean exact) throws Exception {
		return bt ? backtracking(glycan, comps, exact) : composition(glycan, comps, exact);
	}

	@Test
	public void backtrackingTriesEveryComponentABaseTypeMatches() throws Exception {
		// Hex (any hexose with no modification) also matches each GlcNAc, which must go to HexNAc
		List<Component> comps = sialylated(3, 3).subList(1, 4);
		// The list ends as Hex 4..4, NeuAc, HexNAc 3..3. Hex must take the three Man and the Gal,
		// while each GlcNAc goes to HexNAc.
		comps.set(0, component("x-HEX-1:5", 4, 4));
		comps.add(component("x-dglc-HEX-1:5", 3, 3, new Substitution("n-acetyl", 2)));
		comps.remove(1);
		Glycan glycan = Glycans.sample("sialylated");
		assertFalse(composition(glycan, comps, true));
		assertTrue(backtracking(glycan, comps, true));
		// options that fail before the right one must not count the lone sulfate as well
		comps = new ArrayList<Component>(Arrays.asList(component("x-HEX-1:5", 4, 4),
				component("x-dglc-HEX-1:5", 3, 3, new Substitution("n-acetyl", 2)), component(null, 1, 1, new Substitution("sulfate", -1))));
		// For the sulfated sample, Hex 4 and HexNAc 3 plus one lone sulfate must match exactly.
		assertTrue(backtracking(Glycans.sample("sulfated"), comps, true));
	}
}
