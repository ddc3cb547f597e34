/*
 * Checks that a base type filled from a GlycoCT name reports its anomer, configurations,
 * superclass, ring bounds and modifications. It also checks that malformed names raise
 * GOMException with a message that names the failing field.
 */
package edu.uga.glydeII.gom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class BaseTypeTest {

	@Test
	public void fillsEveryFieldOfAFullName() throws GOMException {
		BaseType bt = new BaseType(new Residue());
		// The name splits on dashes into the anomer, two configurations, the superclass and the
		// ring 2:6. The bar-separated tail lists three modifications in order, so index 0 is 1:a
		// and index 2 is 3,x:d.
		bt.fillFromGlycoCTName("a-dgro-dgal-NON-2:6|1:a|2:keto|3,x:d");
		assertEquals(Anomer.Alpha, bt.getAnomer());
		assertEquals(Arrays.asList(Configuration.forName("dgro"), Configuration.forName("dgal")), bt.getConfiguration());
		assertEquals(Superclass.NON, bt.getSuperclass());
		assertEquals(9, bt.getSuperclass().getCAtomCount());
		assertEquals(Integer.valueOf(2), bt.getRingStart());
		assertEquals(Integer.valueOf(6), bt.getRingEnd());
		assertEquals(3, bt.getModifications().size());
		Modification acid = bt.getModifications().get(0);
		assertEquals(ModificationType.ACID, acid.getModificationType());
		assertEquals(1, acid.getPositionOne());
		assertFalse(acid.hasPositionTwo());
		Modification deoxy = bt.getModifications().get(2);
		assertEquals("d", deoxy.getName());
		assertEquals(3, deoxy.getPositionOne());
		assertTrue(deoxy.hasPositionTwo());
		// The x second position of 3,x:d is read as -1, meaning present but unknown, so
		// hasPositionTwo is still true.
		assertEquals(-1, deoxy.getPositionTwo());

		// Refilling the same object must replace the earlier configurations and modifications
		// rather than append to them, and the x:x ring gives a ring start of -1.
		bt.fillFromGlycoCTName("x-HEX-x:x");
		assertEquals(Anomer.Unknown, bt.getAnomer());
		assertTrue(bt.getConfiguration().isEmpty());
		assertEquals(Integer.valueOf(-1), bt.getRingStart());
		assertTrue(bt.getModifications().isEmpty());
	}

	@Test
	public void rejectsBadNames() {
		// Each row pairs a bad name with a fragment of the expected message. The last row has
		// three positions, where a modification allows at most two.
		String[][] bad = {
				{ "a-HEX", "Unknown monosaccharide format" },
				{ "q-dglc-HEX-1:5", "anomer" },
				{ "a-dqqq-HEX-1:5", "configuration" },
				{ "a-dglc-FOO-1:5", "Unknown superclass name" },
				{ "a-dglc-HEX-15", "Unknown ring size format" },
				{ "a-dglc-HEX-1:y", "Invalid GlycoCt" },
				{ "a-dglc-HEX-1:5|6", "Unknown modification format" },
				{ "a-dglc-HEX-1:5|6:q", "modification type" },
				{ "a-dglc-HEX-1:5|1,2,3:d", "Unknown modification format" } };
		for (String[] name : bad) {
			try {
				new BaseType(new Residue()).fillFromGlycoCTName(name[0]);
				fail(name[0]);
			} catch (GOMException e) {
				assertTrue(name[0] + ": " + e.getMessage(), e.getMessage().contains(name[1]));
			}
		}
	}
}
