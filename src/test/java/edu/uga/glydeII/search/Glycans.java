package edu.uga.glydeII.search;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.GOMException;
import edu.uga.glydeII.gom.Glycan;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.WholeEntity;
import edu.uga.glydeII.io.GOMReader;
import edu.uga.glydeII.search.utility.Component;
import edu.uga.glydeII.search.utility.Substitution;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Glycans read from the shipped samples or from short GLYDE-II documents, and query components. */
public class Glycans {

	/**
	 * One reader, built from the classpath monosaccharide map, parses every sample and query in
	 * these tests.
	 */
	private static final GOMReader READER = new GOMReader(Glycans.class.getResourceAsStream("/monosaccharide_map.xml"));

	public static Glycan sample(String name) throws IOException {
		return glycan(READER.buildGOM(new File("examples/" + name + ".glyde.xml")));
	}

	/**
	 * A glycan of residues "id ref parent atom": "r2 b-dgal-HEX-1:5 r1 O4" links r2 from C1 to O4
	 * of r1, "s1 n-acetyl r1 C2" links a substituent from N1. The first residue is the root.
	 */
	public static Glycan read(String... residues) {
		StringBuilder parts = new StringBuilder();
		StringBuilder links = new StringBuilder();
		for (String residue : residues) {
			// Fields are split on single spaces: id, ref, parent id, parent atom. A residue with
			// only two fields gets no link, so the first one is the root.
			String[] r = residue.split(" ");
			// A colon marks a base type name such as "b-dgal-HEX-1:5". Anything else is a
			// substituent.
			boolean base = r[1].contains(":");
			parts.append("<residue subtype=\"" + (base ? "base_type" : "substituent") + "\" partid=\"" + r[0]
					+ "\" ref=\"http://www.monosaccharideDB.org/GLYDE-II.jsp?G=" + r[1] + "\"/>");
			if (r.length > 2) {
				// A substituent links from N1 and replaces the oxygen at the parent's position:
				// "C2" gives to_replaces="O2". A NON base type links from C2, any other base type
				// from C1.
				String from = !base ? "N1\" to_replaces=\"O" + r[3].substring(1) : r[1].contains("NON") ? "C2\" from_replaces=\"O2" : "C1\" from_replaces=\"O1";
				links.append("<residue_link from=\"" + r[0] + "\" to=\"" + r[2] + "\"><atom_link from=\"" + from + "\" to=\"" + r[3]
						+ "\" bond_order=\"1\"/></residue_link>");
			}
		}
		// All residues come before all links, inside one molecule with id "q".
		return parse("<GlydeII><molecule subtype=\"glycan\" id=\"q\">" + parts + links + "</molecule></GlydeII>");
	}

	public static Glycan parse(String xml) {
		return glycan(READER.buildGOM(xml));
	}

	private static Glycan glycan(java.util.Set<WholeEntity> gom) {
		// Only the first entity read is used. It must be a Molecule whose specific type is a
		// Glycan, or the casts throw.
		return (Glycan) ((Molecule) gom.iterator().next()).getSpecificType();
	}

	public static BaseType baseType(String glycoCT) throws GOMException {
		BaseType bt = new BaseType(new Residue());
		bt.fillFromGlycoCTName(glycoCT);
		return bt;
	}

	public static Component component(String glycoCT, int min, int max, Substitution... subs) throws GOMException {
		// A null name gives a component with no base type, such as a lone substituent.
		Component c = new Component(glycoCT == null ? null : baseType(glycoCT), 0);
		c.setSubstitutions(new ArrayList<Substitution>(Arrays.asList(subs)));
		c.setMinValue(min);
		c.setMaxValue(max);
		return c;
	}
}
