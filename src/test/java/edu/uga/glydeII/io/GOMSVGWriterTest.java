/*
 * Renders example glycans to SVG with GOMSVGWriter and counts fragments of the output. These
 * include shapes by fill colour and size, linkage labels such as β4, substituent labels and a
 * rotated shape. A second test edits the XML so that one linkage position and one substituent
 * position are unknown.
 */
package edu.uga.glydeII.io;

import static org.junit.Assert.assertEquals;

import edu.uga.glydeII.gom.GlydeException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class GOMSVGWriterTest {

	private final GOMReader reader = new GOMReader(getClass().getResourceAsStream("/monosaccharide_map.xml"));

	/**
	 * The limit -1 keeps trailing empty pieces, so a fragment at the very end still counts.
	 * Pattern.quote makes the fragment match literally.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private String svg(String sample) throws GlydeException, IOException {
		// Samples are read from the examples directory relative to the working directory, with
		// names attached so the writer can draw them.
		return new GOMSVGWriter().toSVG(reader.buildGOMWithNames(new File("examples/" + sample + ".glyde.xml")));
	}

	@Test
	public void drawsShapesColoursAndLabels() throws GlydeException, IOException {
		String svg = svg("sulfated");
		assertEquals(3, count(svg, "<rect fill=\"#0000fa\" height=\"22\""));
		assertEquals(3, count(svg, "<circle fill=\"#00c832\""));
		assertEquals(1, count(svg, "<circle fill=\"#ffff00\""));
		assertEquals(3, count(svg, ">β4</text>"));
		assertEquals(1, count(svg, ">β2</text>"));
		assertEquals(1, count(svg, ">α6</text>"));
		assertEquals(1, count(svg, ">α3</text>"));
		assertEquals(1, count(svg, "y=\"18.0\"> 6S</text>"));

		svg = svg("core_fucosylated");
		assertEquals(1, count(svg, "<polygon fill=\"#fa0000\""));
		assertEquals(2, count(svg, ">α6</text>"));

		svg = svg("sialylated");
		assertEquals(1, count(svg, "<rect fill=\"#c800c8\" height=\"15\""));
		assertEquals(1, count(svg, "rotate(-45"));
		assertEquals(4, count(svg, "<rect fill=\"#0000fa\" height=\"22\"") + count(svg, "<circle fill=\"#ffff00\""));
	}

	@Test
	public void drawsLinksOfUnknownPosition() throws GlydeException, IOException {
		String xml = new String(Files.readAllBytes(Paths.get("examples/sulfated.glyde.xml")), "UTF-8");
		// O3|O6 gives the linkage two possible target atoms and O-1 gives the sulfate an unknown
		// one. Both must be labelled with a question mark.
		xml = xml.replace("to=\"O3\" from_replaces", "to=\"O3|O6\" from_replaces").replace("from=\"S1\" to=\"O6\"", "from=\"S1\" to=\"O-1\"");
		String svg = new GOMSVGWriter().toSVG(reader.buildGOMWithNames(xml));
		assertEquals(1, count(svg, ">α?</text>"));
		assertEquals(1, count(svg, "> ?S</text>"));
	}
}
