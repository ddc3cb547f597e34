/*
 * Checks the component utilities. It breaks a sample glycan into named, counted components, orders
 * components with SortComponents and checks the errors it raises, parses terminal type letters,
 * and compares what three component matchers accept. Components come from Glycans.component, which
 * fills a BaseType from a GlycoCT name (or leaves it null for a null name) and sets the
 * substitutions and the min and max counts.
 */
package edu.uga.glydeII.search.utility;

import static edu.uga.glydeII.search.Glycans.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.search.GlycanSearchException;
import edu.uga.glydeII.search.Glycans;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ComponentsTest {

	private static final String NEU = "a-dgro-dgal-NON-2:6|1:a|2:keto|3:d";

	@Test
	public void breaksAGlycanIntoComponents() throws Exception {
		GlycanVisitorBreakComponents visitor = new GlycanVisitorBreakComponents();
		visitor.start(Glycans.sample("sialylated"));
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (ComponentString cs : visitor.getCompStrings())
			counts.put(cs.getComponentName(), cs.getNumberOfComponents());
		Map<String, Integer> expected = new HashMap<String, Integer>();
		// Each name has its substituents appended as (position:name). The counts add up to
		// 3+1+2+1+1 = 8, the same as the base residue total below, so substituents are not counted
		// as residues of their own.
		expected.put("b-dglc-HEX-1:5(2:n-acetyl)", 3);
		expected.put("b-dman-HEX-1:5", 1);
		expected.put("a-dman-HEX-1:5", 2);
		expected.put("b-dgal-HEX-1:5", 1);
		expected.put(NEU + "(5:n-acetyl)", 1);
		assertEquals(expected, counts);
		assertEquals(5, visitor.getComponents().size());

		GlycanVisitorNumberOfBase bases = new GlycanVisitorNumberOfBase();
		bases.start(Glycans.sample("sialylated"));
		assertEquals(8, bases.getNumberOfBaseResidue());
		// forName is case sensitive: 'U' gives UNIVERSAL, while 'u' is rejected further down.
		assertEquals(TerminalType.UNIVERSAL, TerminalType.forName('U'));
	}

	@Test
	public void sortsByCountOfSubstitutionsThenByUnknowns() throws Exception {
		Component man = component("a-dman-HEX-1:5", 0, 1);
		Component anyGlcNAc = component("x-dglc-HEX-1:5", 0, 1, new Substitution("n-acetyl", 2));
		Component galNAc = component("b-dgal-HEX-1:5", 0, 1, new Substitution("n-acetyl", 2));
		Component sulfate = component(null, 0, 1, new Substitution("sulfate", -1));
		// GalNAc and GlcNAc carry one substitution each and come before Man, which has none.
		// Between those two, the known b anomer comes before the x anomer.
		assertEquals(Arrays.asList(galNAc, anyGlcNAc, man),
				new SortComponents().sortComponents(Arrays.asList(man, anyGlcNAc, galNAc)));
		// Sulfate, with no base type and an unknown position, comes first in either input order,
		// so the result does not depend on that order.
		assertEquals(Arrays.asList(sulfate, anyGlcNAc), new SortComponents().sortComponents(Arrays.asList(anyGlcNAc, sulfate)));
		assertEquals(Arrays.asList(sulfate, anyGlcNAc), new SortComponents().sortComponents(Arrays.asList(sulfate, anyGlcNAc)));
	}

	@Test
	public void rejectsComponentsThatCannotBeSorted() throws Exception {
		// Entries pair by index with the expected SortingException messages. They are two equal
		// Gals, two N-acetyls on one component even at different positions 2 and 5, a base type
		// from an empty Residue, an unknown anomer beside an unknown ring position, and a bare
		// null base beside a Gal.
		List<?>[] bad = {
				Arrays.asList(component("b-dgal-HEX-1:5", 0, 1), component("b-dgal-HEX-1:5", 0, 1)),
				Arrays.asList(component("b-dgal-HEX-1:5", 0, 1, new Substitution("n-acetyl", 2), new Substitution("n-acetyl", 5))),
				Arrays.asList(new Component(new BaseType(new Residue()), 0)),
				Arrays.asList(component("x-dglc-HEX-1:5", 0, 1), component("b-dglc-HEX-x:5", 0, 1)),
				Arrays.asList(component("b-dgal-HEX-1:5", 0, 1), component(null, 0, 1)) };
		String[] messages = { "Duplicate Components.", "Duplicate Substitutions.", "BaseType with unknown Superclass.",
				"Component with different unknown informations cannot be sorted.", "Duplicate Components." };
		for (int i = 0; i < bad.length; i++) {
			try {
				// Java cannot create an array of a generic type, so the lists are held as List<?>
				// and cast back here.
				@SuppressWarnings("unchecked")
				List<Component> comps = (List<Component>) bad[i];
				new SortComponents().sortComponents(comps);
				// fail throws an AssertionError, which this catch does not take, so the test stops
				// with the expected message if no exception arrives.
				fail(messages[i]);
			} catch (SortingException e) {
				assertEquals(messages[i], e.getMessage());
			}
		}
		try {
			TerminalType.forName('u');
			fail();
		} catch (GlycanSearchException e) {
			assertEquals("Invalid value for a linkagetype", e.getMessage());
		}
	}

	/** A glycan's GlcNAc; a matcher may take the substitutions it matched out of it. */
	private static Component glcNAc() throws Exception {
		// A new component on each call, so substitutions that one matcher removes cannot change
		// the next matcher's result.
		return component("b-dglc-HEX-1:5", 0, 0, new Substitution("n-acetyl", 2));
	}

	@Test
	public void matchersDifferInWhatTheyLeaveOpen() throws Exception {
		// The rows are: exact GlcNAc, no substitutions, unknown anomer with the N-acetyl at an
		// unknown position, a name with no stereo part, Gal instead of Glc, and no base type.
		Component[] queries = { component("b-dglc-HEX-1:5", 0, 0, new Substitution("n-acetyl", 2)),
				component("b-dglc-HEX-1:5", 0, 0),
				component("x-dglc-HEX-1:5", 0, 0, new Substitution("n-acetyl", -1)),
				component("b-HEX-1:5", 0, 0, new Substitution("n-acetyl", 2)),
				component("b-dgal-HEX-1:5", 0, 0, new Substitution("n-acetyl", 2)),
				component(null, 0, 0, new Substitution("n-acetyl", 2)) };
		// exact, subset of substitutions, fuzzy
		boolean[][] expected = { { true, true, true }, { false, true, true }, { false, false, true }, { false, false, true },
				{ false, false, false }, { false, false, false } };
		for (int i = 0; i < queries.length; i++) {
			Component q = queries[i];
			// The null check comes first, so SpecificComponentMatcher is never given the query
			// with no base type; that row simply counts as false.
			assertEquals("query " + i, expected[i][0], q.getBaseType() != null && new SpecificComponentMatcher().matchComponent(q, glcNAc()));
			assertEquals("query " + i, expected[i][1], new BaseTypeMatcher().matchComponent(q, glcNAc()));
			assertEquals("query " + i, expected[i][2], new FuzzyBaseTypeMatcher().matchComponent(q, glcNAc()));
		}
		Component fuc = component("a-lgal-HEX-1:5|6:d", 0, 0);
		// Against Fuc, an unknown deoxy position (x:d) passes only the fuzzy matcher, and a
		// different letter at position 6 fails even that one.
		assertTrue(new FuzzyBaseTypeMatcher().matchComponent(component("a-lgal-HEX-1:5|x:d", 0, 0), fuc));
		assertFalse(new BaseTypeMatcher().matchComponent(component("a-lgal-HEX-1:5|x:d", 0, 0), fuc));
		assertFalse(new FuzzyBaseTypeMatcher().matchComponent(component("a-lgal-HEX-1:5|6:a", 0, 0), fuc));
	}
}
