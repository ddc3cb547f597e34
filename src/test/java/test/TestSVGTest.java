/*
 * Runs TestSVG.main on a temporary folder holding one sample and one copy with every dgal changed
 * to dtal. It then checks that the sample produced an SVG and a PNG under svg/, and that the
 * altered copy produced no SVG.
 */
package test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class TestSVGTest {

	@Test
	public void drawsEveryFileOfAFolderAndGoesOnPastABadOne() throws IOException {
		File dir = Files.createTempDirectory("structures").toFile();
		byte[] sample = Files.readAllBytes(new File("examples/sulfated.glyde.xml").toPath());
		Files.write(new File(dir, "a-unknown.glyde.xml").toPath(), new String(sample, "UTF-8").replace("dgal", "dtal").getBytes("UTF-8"));
		Files.write(new File(dir, "b-testsvg.glyde.xml").toPath(), sample);
		File svg = new File("svg/b-testsvg.svg");
		File png = new File("svg/png/b-testsvg.png");
		new File("svg/png").mkdirs();
		// Old outputs are removed first, so the checks below only see files written by this run.
		svg.delete();
		png.delete();

		TestSVG.main(new String[] { "src/main/resources/monosaccharide_map.xml", dir.getPath() });

		assertTrue(new String(Files.readAllBytes(svg.toPath()), "UTF-8").contains("<svg"));
		byte[] magic = new byte[4];
		FileInputStream in = new FileInputStream(png);
		in.read(magic);
		in.close();
		// A PNG file starts with byte 0x89 followed by the letters PNG.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, magic);
		assertTrue(!new File("svg/a-unknown.svg").exists());
		svg.delete();
		png.delete();
	}
}
