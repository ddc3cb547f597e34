/*
 * Round-trips GlydeII XML through GOMReader and GOMWriter. A sample glycoprotein is read and
 * written back, and the output is checked for key elements and attributes. It is then read again,
 * once from a string and once from a stream. describe reduces each model to a sorted set of
 * strings so the three reads can be compared. Further tests cover archetype parts, atom links
 * inside a residue, coordinates written after fixGeometry, and the reader's messages for malformed
 * documents.
 */
package edu.uga.glydeII.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.uga.glydeII.gom.AtomLink;
import edu.uga.glydeII.gom.BoundAtom;
import edu.uga.glydeII.gom.ChemicalLink;
import edu.uga.glydeII.gom.GlydeException;
import edu.uga.glydeII.gom.Moiety;
import edu.uga.glydeII.gom.MoietyLink;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.PartEntity;
import edu.uga.glydeII.gom.RepeatBlock;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.WholeEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class GOMReaderWriterTest {

	/**
	 * The reader is built from the monosaccharide map resource on the test classpath and is shared
	 * by every test in the class.
	 */
	private final GOMReader reader = new GOMReader(getClass().getResourceAsStream("/monosaccharide_map.xml"));

	static String resource(String name) {
		// The \A delimiter makes the scanner return the whole resource as one token.
		return new Scanner(GOMReaderWriterTest.class.getResourceAsStream(name), "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * Returns the first Molecule among the whole entities, or null when there is none.
	 */
	static Molecule molecule(Set<WholeEntity> gom) {
		for (WholeEntity we : gom)
			if (we instanceof Molecule)
				return (Molecule) we;
		return null;
	}

	private static String link(ChemicalLink cl) {
		return cl.getFrom().getPartId() + "->" + cl.getTo().getPartId();
	}

	/** Residues, links and repeat blocks of every moiety, in an order of their own. */
	private static Set<String> describe(Set<WholeEntity> gom) throws GlydeException {
		// A TreeSet sorts the entries, so two models compare equal whatever their part order; it
		// also merges identical entries.
		Set<String> d = new TreeSet<String>();
		Molecule m = molecule(gom);
		for (ChemicalLink ml : m.getLinks())
			d.add("moiety link " + link(ml) + " " + link(((MoietyLink) ml).getSubLinks().first()));
		for (PartEntity pe : m.getParts()) {
			// The cast assumes every part of the molecule is a Moiety, as in the sample.
			Moiety moiety = (Moiety) pe;
			for (Residue r : moiety.getParts())
				d.add(moiety.getPartId() + " residue " + r.getPartId() + " " + r.getSpecificType().getClass().getSimpleName());
			for (ChemicalLink rl : moiety.getLinks())
				d.add(moiety.getPartId() + " link " + link(rl));
			for (RepeatBlock rb : moiety.getRepeatBlocks()) {
				// Repeat residue ids are sorted as well, so a block's entry does not depend on
				// read order.
				Set<String> residues = new TreeSet<String>();
				for (Residue r : rb.getResidues())
					residues.add(r.getPartId());
				d.add(moiety.getPartId() + " repeat " + rb.getRepeatNumberMin() + ".." + rb.getRepeatNumberMax() + " " + residues);
			}
		}
		return d;
	}

	@Test
	public void roundTripKeepsResiduesLinksAndRepeatBlocks() throws GlydeException, IOException {
		Set<WholeEntity> gom = reader.buildGOM(resource("/glycoprotein.glyde.xml"));
		String xml = GOMWriter.toXML(gom);
		for (String s : new String[] { "<free_atom id=\"C\" name=\"carbon\"/>",
				"<molecule euler=\"0.5 0.0 0.0\" id=\"gp1\" name=\"glycoprotein\" subtype=\"glycoprotein\">",
				"<moiety name=\"peptide\" partid=\"m2\" subtype=\"peptide\">", "subtype=\"amino_acid\"",
				"<residue name=\"lipid\" partid=\"l1\" subtype=\"lipid\"/>", "subtype=\"substituent\"",
				"ref=\"http://www.monosaccharideDB.org/GLYDE-II.jsp?G=b-dman-HEX-1:5\" subtype=\"base_type\"",
				"<bound_atom partid=\"C1\"/>", "<residue_link from=\"r2\" to=\"r1\">",
				"<residue_link from=\"r3\" stat=\"0.5\" to=\"r2\">",
				"<atom_link bond_order=\"1\" from=\"N1\" to=\"C2\" to_replaces=\"O2\"/>",
				"<moiety_link from=\"m1\" stat=\"1.0\" to=\"m2\">",
				"<atom_link bond_order=\"1\" from=\"C1\" from_replaces=\"O1\" parity=\"-1\" to=\"N4\"/>",
				"<repeat_block repeat_number_max=\"3\" repeat_number_min=\"1\">", "<repeat_residue ref=\"r3\"/>" })
			assertTrue(s, xml.contains(s));
		// Before fixGeometry, no coords attribute is written.
		assertFalse(xml.contains("coords"));

		Set<String> before = describe(gom);
		// The sample yields eleven distinct entries. The rebuilt models must give the same set
		// both from the XML string and from a buffered byte stream.
		assertEquals(11, before.size());
		assertEquals(before, describe(reader.buildGOM(xml)));
		assertEquals(before, describe(reader.buildGOM(new BufferedInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8"))))));
	}

	@Test
	public void writesThePartsOfAnArchetypeSideBySide() throws GlydeException {
		// The test name calls this molecule an archetype. Both of its residue parts must be
		// written as empty sibling elements.
		Molecule m = new Molecule("arc", true);
		for (String id : new String[] { "r1", "r2" }) {
			Residue r = new Residue();
			r.setPartId(id);
			m.addPart(r);
		}
		String xml = GOMWriter.toXML(Collections.<WholeEntity> singleton(m));
		assertTrue(xml, xml.contains("<residue partid=\"r1\"/>") && xml.contains("<residue partid=\"r2\"/>"));
	}

	@Test
	public void writesEveryAtomLinkOfAResidue() throws GlydeException {
		Molecule m = new Molecule();
		Residue r = new Residue();
		r.setPartId("r1");
		m.addPart(r);
		BoundAtom last = null;
		// Links C1 to C2 through C4 to C5: five atoms in a chain with four links, all of which
		// must be written.
		for (int i = 1; i <= 5; i++) {
			BoundAtom ba = new BoundAtom();
			ba.setPartId("C" + i);
			r.addPart(ba);
			if (last != null)
				new AtomLink(last, ba);
			last = ba;
		}
		String xml = GOMWriter.toXML(Collections.<WholeEntity> singleton(m));
		// Splitting on the tag gives one more piece than there are occurrences.
		assertEquals(4, xml.split("<atom_link").length - 1);
	}

	@Test
	public void writesGlobalCoordinatesAfterFixGeometry() throws GlydeException {
		Set<WholeEntity> gom = reader.buildGOM(resource("/glycoprotein.glyde.xml"));
		// After fixGeometry(null) the writer includes coords on the molecule and on its moieties.
		molecule(gom).fixGeometry(null);
		String xml = GOMWriter.toXML(gom);
		assertTrue(xml.contains("<molecule coords=\"1.0 2.0 3.0\" euler=\"0.5 0.0 0.0\""));
		assertTrue(xml.contains("<moiety coords=\"1.0 2.0 3.0\" name=\"glycan\""));
		// Moving and turning the molecule and fixing geometry again must change the written coords
		// and euler values.
		molecule(gom).setLocalCoords(new double[] { -1, -2, 0 });
		molecule(gom).setEuler(new double[] { -0.5, 0, 0 });
		molecule(gom).fixGeometry(null);
		assertTrue(GOMWriter.toXML(gom).contains("<molecule coords=\"-1.0 -2.0 0.0\" euler=\"-0.5 0.0 0.0\""));
	}

	@Test
	public void rejectsWhatTheReaderChecks() throws IOException {
		// head opens a molecule, a glycan moiety and one base-type residue r1, and tail closes
		// them, so each bad fragment lands inside the moiety.
		String head = "<GlydeII><molecule subtype=\"glycan\" id=\"g\"><moiety subtype=\"glycan\" partid=\"m1\">"
				+ "<residue subtype=\"base_type\" partid=\"r1\"/>";
		String tail = "</moiety></molecule></GlydeII>";
		// Each row pairs a document with a message fragment. In the moiety link row,
		// tail.substring(0, 9) closes only the moiety, so the link sits directly in the molecule
		// and points at the molecule itself.
		String[][] bad = {
				{ head + "<combination/>" + tail, "Combinations will be supported" },
				{ head + "<residue subtype=\"lipid\" partid=\"r2\"><residue subtype=\"lipid\" partid=\"r3\"/></residue>" + tail,
						"Residues may only be parts of Molecules or Moieties." },
				{ head + "<residue subtype=\"lipid\" partid=\"r2\"><bound_atom partid=\"C1\" ref=\"r1\"/></residue>" + tail,
						"Invalid reference from BoundAtom C1. [r1]" },
				{ head + "<residue_link from=\"m1\" to=\"r1\"/>" + tail, "non-Residue[Moiety] as the originating end" },
				{ head + "<residue_link from=\"r1\" to=\"m1\"/>" + tail, "non-Residue[Moiety] as the terminating end" },
				{ head + tail.substring(0, 9) + "<moiety_link from=\"m1\" to=\"g\" stat=\"1\"/></molecule></GlydeII>",
						"non-Moiety[Molecule] as the terminating end" },
				{ head + "<repeat_block repeat_number_min=\"1\"/>" + tail, "must have both a minimum and maximum" },
				{ head + "<repeat_residue ref=\"r1\"/>" + tail, "must be placed within RepeatBlocks" } };
		for (String[] doc : bad) {
			try {
				reader.buildGOM(doc[0]);
				fail(doc[1]);
			} catch (RuntimeException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(doc[1]));
			}
		}
	}
}
