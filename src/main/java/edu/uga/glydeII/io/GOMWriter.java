package edu.uga.glydeII.io;

import edu.uga.glydeII.gom.Aggregate;
import edu.uga.glydeII.gom.AtomLink;
import edu.uga.glydeII.gom.BoundAtom;
import edu.uga.glydeII.gom.ChemicalEntity;
import edu.uga.glydeII.gom.ChemicalLink;
import edu.uga.glydeII.gom.FreeAtom;
import edu.uga.glydeII.gom.GeneralType;
import edu.uga.glydeII.gom.GlydeAction;
import edu.uga.glydeII.gom.Moiety;
import edu.uga.glydeII.gom.MoietyLink;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.PartEntity;
import edu.uga.glydeII.gom.Partonomic;
import edu.uga.glydeII.gom.RepeatBlock;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.gom.SpecificType;
import edu.uga.glydeII.gom.WholeEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * This class converts whole entities to XML. It begins by getting all of the archetypes
 * of the entities, and writes those out first, as well as adds "ref"
 * attributes to the parts in the whole entities that reference them.
 * */
public class GOMWriter {

	/**
	 * Builds the whole DOM, then serialises it. Returns null when serialisation fails, because
	 * docToString only prints the exception.
	 */
	public static String toXML(Set<WholeEntity> mols) {
		Document doc = toDocument(mols);
		return docToString(doc);
	}
	
	/**
	 * Parent directories are created first so that opening the stream does not fail on a missing
	 * path.
	 */
	public static void toXML(Set<WholeEntity> mols, File file) throws IOException {
		String xml = toXML(mols);
		if(file.getParentFile()!=null && !file.getParentFile().exists())
			file.getParentFile().mkdirs();
		// Append mode is false, so an existing file is truncated and overwritten.
		FileChannel channel = new FileOutputStream(file,false).getChannel();
		byte[] bytes = xml.getBytes("UTF-8");
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		try {
			channel.write(buffer);
		} finally {
			channel.close();
		}
	}
	
	/*
	 * Collects the archetypes referenced by the parts of an entity.
	 * */
    private static Set<Molecule> getArchetypes(Object ce) {
		// An entity that is not Partonomic yields an empty set rather than null.
		Set<Molecule> archetypes = new HashSet<Molecule>();
		if(ce instanceof Partonomic) {
	        GetArchetypes ga = new GetArchetypes();
	        ((Partonomic)ce).traversePartonomy(ga, 0);
	        archetypes = ga.getArchetypes();
		}        
        return archetypes;
    }
    
    /*
     * Constructs a DOM from the entities, archetypes first.
     * */
    private static Document toDocument(Set<WholeEntity> mols) {
    	// A HashSet merges the archetypes of all entities. An archetype shared by several entities
    	// is therefore traversed, and written, only once.
    	Set<Molecule> archetypes = new HashSet<Molecule>();
    	for(WholeEntity wn: mols) {
    		archetypes.addAll(getArchetypes(wn));
    	}
       	// One converter serves every traversal, so all entities and archetypes end up under the
       	// same GlydeII root.
       	GOMToDOM gtd = new GOMToDOM();
        // Archetypes are traversed before the entities. doAction inserts each element as the first
        // child of its parent, so the top-level order in the output is the reverse of this
        // traversal order.
        for(Molecule m : archetypes) {
        	m.traversePartonomy(gtd, 0);
        }        
        for(WholeEntity wn : mols) {
    		if(wn instanceof Partonomic) {
    			Partonomic p = (Partonomic)wn;
    			p.traversePartonomy(gtd, 0);
    		} else {
    			gtd.doAction(wn, 0);
    		}
        }
        return gtd.getDocument();
    }
    
    /*
     * This method converts a document to a string, with 4 space wide indents
     * and UTF-8 encoding.
     * */
    private static String docToString(Document doc) {
    	// Stays null if any step of the transform throws.
    	String xml = null;
    	try {
    		// Set up the output transformer
	    	DOMSource domSource = new DOMSource(doc);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        // This is an Apache extension property. The standard INDENT key only switches
	        // indenting on and does not set its width.
	        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","4");
	        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
	        transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        StringWriter sw = new StringWriter();
	        StreamResult sr = new StreamResult(sw);
	        transformer.transform(domSource, sr);
	        xml = sw.toString();
    	} catch (Exception e)	{
    		e.printStackTrace();
    	}
    	return xml;
    }
    
    // The following classes implement the GlydeAction interface
    
/*
 * Gathers archetype sets. The archetypes referenced by the parts of an archetype
 * are gathered as well.
 * */
private static class GetArchetypes implements GlydeAction {
    private Set<Molecule> arcs = new HashSet<Molecule>();
    
    /**
     * Returns the live set, not a copy.
     */
    private Set<Molecule> getArchetypes() {
        return arcs;
    }
    
    /**
     * Called for every part during traversal. Each archetype found is itself traversed with a
     * fresh collector, so archetypes nested inside archetypes are gathered too.
     */
    public void doAction(ChemicalEntity ce, int level) {
    	if(ce instanceof PartEntity && ((PartEntity)ce).hasArchetype()) {
        	Molecule m = ((PartEntity)ce).getArchetype();
        	if(m!=null) {
        		arcs.add(m);
        		GetArchetypes ga = new GetArchetypes();
                m.traversePartonomy(ga, 0);
                arcs.addAll(ga.getArchetypes());
        	}
        }
    }
}

	/*
	 * This class converts GOM entities into DOM elements. It is used as a GlydeAction that is passed to
	 * traversal algorithms. It adds an element with attributes for each entity, along with its links
	 * and repeat blocks.
	 * */
	private static class GOMToDOM implements GlydeAction {
	    private final Document doc;
	    /**
	     * Holds one element per depth. Index 0 is the GlydeII root, and the element for traversal
	     * level L sits at index L+1.
	     */
	    private final Stack<Element> parent = new Stack<Element>();
	    
	    private GOMToDOM() {
	        try {
	        	DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	        	doc = db.newDocument();
	        	Element root = doc.createElement("GlydeII");
	            doc.appendChild(root);
	            parent.push(root);
	        } catch(Exception e) {
	            throw new RuntimeException(e);
	        }
	    }
	    
	    private Document getDocument() {
	        return doc;
	    }
	    
	    // This method translates WurcsClassName to wurcs_class_name, for 
	    // subtype attributes.
	    private String deCamelCase(String cc) {
	    	// Example: "WurcsClassName" becomes "wurcs_class_name". The loop starts at 1 so the
	    	// leading capital gets no underscore of its own.
	    	char[] chars = cc.toCharArray();
	    	for(int i=1;i<chars.length;i++) {
	    		if(Character.isUpperCase(chars[i]))
	    			cc = cc.replace(Character.toString(chars[i]),
	    			"_"+Character.toString(Character.toLowerCase(chars[i])));
	    	}
	    	// String.replace changes every occurrence of a letter. A leading capital that recurs
	    	// later, as in "SugarS", is therefore also prefixed, and this removes that underscore.
	    	if(cc.charAt(0)=='_') cc = cc.substring(1);
	    	return cc.toLowerCase();
	    }
	    
	    // Creates the element for an entity and attaches it to the element of its parent level.
	    public void doAction(ChemicalEntity ce, int level) {
	        // Pops back to the parent of this level. Example: with the stack [root, mol, res] and
	        // level 1, res is popped and mol becomes the parent. At level 0 the parent is the
	        // root.
	        while(parent.size()-1>level)
	            parent.pop(); 
	        Element parElem = parent.peek();
	        Element elem = null;
	        if(ce instanceof Molecule) {
	            Molecule m = (Molecule)ce;
	            // Archetype molecules without a specific type produce no element; their parent is
	            // pushed in their place, so their parts sit side by side beneath it.
	            if(m.isArchetype() && m.getSpecificType()==null) {
	                parent.push(parElem);
	                return;
	            }
	            elem = doc.createElement("molecule");
	        }
	        else if(ce instanceof Moiety) {
	            elem = doc.createElement("moiety");
	        }
	        else if(ce instanceof Residue) {
	            elem = doc.createElement("residue");
	        }
	        else if(ce instanceof Aggregate) {
	            elem = doc.createElement("aggregate");
	        }
	        else if(ce instanceof FreeAtom) {
	            elem = doc.createElement("free_atom");
	        }
	        else if(ce instanceof BoundAtom) {
	            elem = doc.createElement("bound_atom");
	        }
	        
	        // Attribute setting. This always occurs, but most features are conditional
	        // based on the nature of the entity, or whether values have been set.
	        
	        
	        double[] coords = ce.getGlobalCoords().getArray();
	        if(coords[0]!=0 || coords[1]!=0 || coords[2]!=0) {
	        	elem.setAttribute("coords", coords[0]+" "+coords[1]+" "+coords[2]);
	        }
	        if(!(ce instanceof BoundAtom)) {
	        	double[] euler = ce.getEuler().getArray();
	        	if(euler[0]!=0 || euler[1]!=0 || euler[2]!=0) {
	        		elem.setAttribute("euler", euler[0]+" "+euler[1]+" "+euler[2]);
	        	}
	        }
	        if(ce.getName()!=null)
	            elem.setAttribute("name", ce.getName());
	        if(ce instanceof PartEntity) {
	        	PartEntity pe = (PartEntity)ce;
	            if(pe.getPartId()!=null)
	                elem.setAttribute("partid", pe.getPartId());
	            if(pe.hasArchetype()) {
	            	Molecule arc = pe.getArchetype();
	            	String ref = arc.getArchetypeRef();
	                if(ref!=null)
	                    elem.setAttribute("ref", ref);
	            }
	        } else {
	        	// Anything that is not a PartEntity is treated as a WholeEntity. Any other type
	        	// fails this cast.
	        	WholeEntity we = (WholeEntity)ce;
	        	if(we.getId()!=null) {
	        		elem.setAttribute("id", we.getId());
	        	}
	        }
	        
	        if(ce instanceof GeneralType) {
	        	GeneralType gt = (GeneralType)ce;
	        	SpecificType st = gt.getSpecificType();
	        	if(st!=null) {
	        		// The subtype attribute comes from the Java class name of the specific type,
	        		// so renaming such a class changes the XML.
	        		String subtype = deCamelCase(st.getClass().getSimpleName());
	        		elem.setAttribute("subtype", subtype);
	        	}
	        	// Handles generation for all of the various Link objects.
	        	if(gt instanceof Molecule) {
	        		SortedSet<ChemicalLink> links = ((Molecule)gt).getLinks();
	        		for(ChemicalLink cl : links) {
	        			Element link = handleLink(cl);
	        			elem.appendChild(link);
	        		}
	        	}
	        	else if(gt instanceof Moiety) {
	        		SortedSet<ResidueLink> links = ((Moiety)gt).getLinks();
	        		for(ChemicalLink cl : links) {
	        			Element link = handleLink(cl);
	        			elem.appendChild(link);
	        		}
	        	}
	        	else if(gt instanceof Residue) {
	        		SortedSet<AtomLink> links = ((Residue)gt).getLinks();
	        		for(ChemicalLink cl : links) {
	        			Element link = handleLink(cl);
	        			elem.appendChild(link);
	        		}
	        	}
	        }
	        
	       // Handles repeat block generation.
	       if(ce instanceof Molecule || ce instanceof Moiety) {
	    	   SortedSet<RepeatBlock> rbs = null;
	    	   if(ce instanceof Molecule) {
		    	   rbs = ((Molecule)ce).getRepeatBlocks();
	    	   }
	    	   if(ce instanceof Moiety) {
	    		   rbs = ((Moiety)ce).getRepeatBlocks();
	    	   } 
		       for(RepeatBlock rb : rbs) {
		    	   Element rbElem = doc.createElement("repeat_block");
		    	   // UNKNOWN means unset and the attribute is omitted. N is written as "n", an
		    	   // unbounded count. The same rule applies to the maximum.
		    	   if(rb.getRepeatNumberMin()!=RepeatBlock.UNKNOWN) {
		    		   if(rb.getRepeatNumberMin()==RepeatBlock.N) {
		    			   rbElem.setAttribute("repeat_number_min", "n");
		    		   }
		    		   else {
			    		   rbElem.setAttribute("repeat_number_min", ""+rb.getRepeatNumberMin());
		    		   }
		    	   }
		    	   if(rb.getRepeatNumberMax()!=RepeatBlock.UNKNOWN) {
		    		   if(rb.getRepeatNumberMax()==RepeatBlock.N) {
		    			   rbElem.setAttribute("repeat_number_max", "n");
		    		   }
		    		   else {
			    		   rbElem.setAttribute("repeat_number_max", ""+rb.getRepeatNumberMax());
		    		   }
		    	   }
		    	   SortedSet<Residue> residues = rb.getResidues();
		    	   for(Residue r : residues) {
		    		   Element res = doc.createElement("repeat_residue");
		    		   // Repeat residues are written as references to their partid, not as nested
		    		   // elements.
		    		   res.setAttribute("ref", r.getPartId());
		    		   rbElem.appendChild(res);
		    	   }
		    	   SortedSet<ResidueLink> links = rb.getLinks();
		    	   for(ResidueLink rl : links) {
		    		   Element link = processResidueLink(doc, rl);
		    		   for(AtomLink al : rl.getSubLinks()) {
		    			   link.appendChild(processAtomLink(doc, al));
		    		   }
		    		   rbElem.appendChild(link);
		    	   }
		    	   elem.appendChild(rbElem);
		       }
	       }
	       
	       // Inserts the element as the first child of its parent.
	       parElem.insertBefore(elem, parElem.getFirstChild());
	       // Pushed so that entities at the next deeper level attach beneath this element.
	       parent.push(elem);
	    }
	    
	    // Adds all of the sublinks to a Link entity.
	    private Element handleLink(ChemicalLink cl) {
			Element link = null;
			if(cl instanceof MoietyLink) {
				MoietyLink ml = (MoietyLink)cl;
				link = processMoietyLink(doc, ml);
				// Adds residue links
				for(ResidueLink rl : ml.getSubLinks()) {
					Element resSubLink = processResidueLink(doc, rl);
					link.appendChild(resSubLink);
					// Adds atom links
					for(AtomLink al : rl.getSubLinks()) {
						resSubLink.appendChild(processAtomLink(doc, al));
					}
				}
			} else if(cl instanceof ResidueLink) {
				ResidueLink rl = (ResidueLink)cl;
				link = processResidueLink(doc, rl);
				// Adds atom links
				for(AtomLink al : rl.getSubLinks()) {
					link.appendChild(processAtomLink(doc, al));
				}
			} else if(cl instanceof AtomLink) {
				AtomLink al = (AtomLink)cl;
				link = processAtomLink(doc, al);
			}
			// Returns null for a link type other than the three handled here.
			return link;
		}
	    
	    // Various methods for creating the different link types.
	    private Element processAtomLink(Document doc, AtomLink al) {
	    	Element atomLink = doc.createElement("atom_link");
	    	atomLink.setAttribute("from", al.getFrom().getPartId());
	    	atomLink.setAttribute("to", al.getTo().getPartId());
	    	if(al.getFromReplaces()!=null)
	    		atomLink.setAttribute("from_replaces", al.getFromReplaces());
	    	if(al.getToReplaces()!=null)
	    		atomLink.setAttribute("to_replaces", al.getToReplaces());
	    	if(al.getBondOrder()!=null)
	    		atomLink.setAttribute("bond_order", al.getBondOrder());
	    	// A parity of 0 is not written.
	    	if(al.getParity()!=0)
	    		atomLink.setAttribute("parity",""+al.getParity());
	    	return atomLink;
	    }
	    
	    private Element processResidueLink(Document doc, ResidueLink rl) {
	    	Element residueLink = doc.createElement("residue_link");
	    	residueLink.setAttribute("from", rl.getFrom().getPartId());
	    	residueLink.setAttribute("to", rl.getTo().getPartId());
	    	// A stat of -1 is not written. The same applies to moiety links.
	    	if(rl.getStat()!=-1)
	    		residueLink.setAttribute("stat", ""+rl.getStat());
	    	return residueLink;
	    }
	    
	    private Element processMoietyLink(Document doc, MoietyLink ml) {
	    	Element moietyLink = doc.createElement("moiety_link");
	    	moietyLink.setAttribute("from", ml.getFrom().getPartId());
	    	moietyLink.setAttribute("to", ml.getTo().getPartId());
	    	if(ml.getStat()!=-1)
	    		moietyLink.setAttribute("stat", ""+ml.getStat());
	    	return moietyLink;
	    }
	}
}
