/*
 * Checks the names that buildGOMWithNames gives residues through the monosaccharide map. It covers
 * composite residues for sugars and substituents and the parent link from a substituent's
 * composite to its sugar's composite. It also checks the error raised for a combination the map
 * lacks. glycan builds a one-sugar molecule with a single substituent linked at a chosen carbon.
 */
package edu.uga.glydeII.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.CompositeResidue;
import edu.uga.glydeII.gom.GlydeException;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.PartEntity;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.Substituent;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class MonosaccharideNamesTest {

	static final String G = "http://www.monosaccharideDB.org/GLYDE-II.jsp?G=";

	private final GOMReader reader = new GOMReader(getClass().getResourceAsStream("/monosaccharide_map.xml"));

	/**
	 * Scans only the molecule's direct parts and returns null if no part has the id. The cast
	 * assumes the match is a Residue.
	 */
	static Residue residue(Molecule m, String partId) {
		for (PartEntity pe : m.getParts())
			if (pe.getPartId().equals(partId))
				return (Residue) pe;
		return null;
	}

	/**
	 * A residue's specific type is treated here as either a BaseType or a Substituent; both expose
	 * their composite residue.
	 */
	static CompositeResidue composite(Molecule m, String partId) {
		Object type = residue(m, partId).getSpecificType();
		if (type instanceof BaseType)
			return ((BaseType) type).getCompositeResidue();
		return ((Substituent) type).getCompositeResidue();
	}

	/** A glycan of one sugar, ref, with a substituent at C position. */
	static String glycan(String ref, String substituent, int position) {
		// Substituent s1 links from its atom N1 to carbon C plus position of r1.
		return "<GlydeII><molecule subtype=\"glycan\" id=\"g\">"
				+ "<residue subtype=\"base_type\" partid=\"r1\" ref=\"" + G + ref + "\"/>"
				+ "<residue subtype=\"substituent\" partid=\"s1\" ref=\"" + G + substituent + "\"/>"
				+ "<residue_link from=\"s1\" to=\"r1\"><atom_link from=\"N1\" to=\"C" + position + "\"/></residue_link>"
				+ "</molecule></GlydeII>";
	}

	@Test
	public void namesCompositesFromTheMap() throws GlydeException, IOException {
		Molecule m = GOMReaderWriterTest.molecule(reader.buildGOMWithNames(new File("examples/sulfated.glyde.xml")));
		assertEquals("b-D-GlcpNAc", composite(m, "r5").getName());
		assertEquals("b-D-Galp", composite(m, "r6").getName());
		assertEquals("a-D-Manp", composite(m, "r4").getName());
		CompositeResidue sulfate = composite(m, "s4");
		assertEquals("S", sulfate.getName());
		// The sulfate's composite points to the composite of the sugar it is attached to, and that
		// sugar lists it as its only substituent.
		assertSame(composite(m, "r5"), sulfate.getParentResidue());
		assertEquals(1, composite(m, "r5").getSubstituents().size());

		// A NON base type with n-glycolyl at C5 gets one combined name for the sugar, x-D-Neup5Gc.
		m = GOMReaderWriterTest.molecule(reader.buildGOMWithNames(glycan("x-dgro-dgal-NON-2:6|1:a|2:keto|3:d", "n-glycolyl", 5)));
		assertEquals("x-D-Neup5Gc", composite(m, "r1").getName());
		m = GOMReaderWriterTest.molecule(reader.buildGOMWithNames(glycan("b-dman-HEX-1:5", "phosphate", 6)));
		assertEquals("b-D-Manp", composite(m, "r1").getName());
		assertEquals("P", composite(m, "s1").getName());
	}

	@Test
	public void unknownMonosaccharideIsRejected() {
		try {
			reader.buildGOMWithNames(glycan("b-dglc-HEX-1:5", "n-acetyl", 3));
			fail();
		} catch (GlydeException e) {
			// The message gives the base type name, then $ and the substituent, then @ and its
			// carbon position.
			assertEquals("Unknown monosaccharide detected: b-dglc-HEX-1:5$n-acetyl@3", e.getMessage());
		}
	}

	@Test
	public void parentResidueIsTheParentSugarsComposite() throws IOException {
		// Plain buildGOM also sets composites and parent residues, as shown here for
		// core_fucosylated.
		Molecule m = GOMReaderWriterTest.molecule(reader.buildGOM(new File("examples/core_fucosylated.glyde.xml")));
		assertSame(composite(m, "r1"), composite(m, "r6").getParentResidue());
		assertSame(composite(m, "r3"), composite(m, "r5").getParentResidue());
		// The root sugar r1 has no parent, while its composite lists the substituent s1.
		assertNull(composite(m, "r1").getParentResidue());
		assertTrue(composite(m, "r1").getSubstituents().contains(residue(m, "s1").getSpecificType()));
	}
}
