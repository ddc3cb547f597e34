/*
 * Converts glyde XML structure files into SVG drawings and then PNG images. A GOMReader built from
 * a monosaccharide map parses each file into a set of WholeEntity objects, GOMSVGWriter writes
 * them to an SVG file under svg/, and one shared PNGTranscoder reads that SVG back and writes a
 * PNG under svg/png/. The first argument picks the map and the second picks a directory or a
 * single file, each with a built-in default. A failure on one file is printed and the loop goes on
 * to the next.
 */
package test;

import edu.uga.glydeII.gom.GlydeException;
import edu.uga.glydeII.gom.WholeEntity;
import edu.uga.glydeII.io.GOMReader;
import edu.uga.glydeII.io.GOMSVGWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

public class TestSVG {
    
    
    public static void main(String[] args) throws FileNotFoundException {
        
        String monoMapLocation = args.length > 0 ? args[0] : "/Users/devuser/Development/Tomcat6.0/webapps/qrator/config/monosaccharide_map.xml";
        
        //Reader for glyde files, configured with the monosaccharide map
        GOMReader g = new GOMReader(monoMapLocation);
        
        //Initialize SVG writer
        GOMSVGWriter svg = new GOMSVGWriter();
        
        
        //Get all the files to test
        File structDir = new File(args.length > 1 ? args[1] : "/Users/devuser/Development/Projects/Qrator_Old/work/structures/n-fully-defined/");
        File[] files = null;
        // A single file is wrapped in a one-element array so the same loop handles both cases.
        if (structDir.isDirectory()) {
            files = structDir.listFiles();
        } else {
            files = new File[1];
            files[0] = structDir;
        }
        
        Set<WholeEntity> gom;
        File outSVG, outPNG;
        
        System.out.println("GENERATING SVG");
        PNGTranscoder t = new PNGTranscoder();
        
        for (File f : files) {
            if (f.getName().endsWith(".xml")) {
                try {
                    gom = g.buildGOMWithNames(f);
                    // Only the ".glyde.xml" part is replaced: "a.glyde.xml" gives "svg/a.svg", but
                    // "b.xml" keeps the name "svg/b.xml".
                    outSVG = new File("svg/" + f.getName().replace(".glyde.xml", ".svg"));
                    outPNG = new File("svg/png/" + f.getName().replace(".glyde.xml", ".png"));
                    
                    // The SVG must be fully written here because the transcoder below reads it
                    // back from disk.
                    svg.toSVG(gom, outSVG);
                    
                    // The streams are closed after each file, whether it is transcoded or fails.
                    try (FileInputStream in = new FileInputStream(outSVG);
                            FileOutputStream out = new FileOutputStream(outPNG)) {
                        TranscoderInput input = new TranscoderInput(in);
                        TranscoderOutput output = new TranscoderOutput(out);
                        t.transcode(input, output);
                    }
                } catch(IOException ioe) {
                    ioe.printStackTrace();
                } catch(GlydeException ge) {
                    ge.printStackTrace();
                } catch(TranscoderException te) {
                    te.printStackTrace();
                }
            }
        }
        
        System.out.println("FINISHED");
    }

}
