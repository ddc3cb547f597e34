/*
 * Loads an XML catalogue of monosaccharides and inorganic substituents with a SAX parser and
 * indexes it for lookup. MonoHandler writes straight into the enclosing map's private maps as
 * elements stream past. A monosaccharide start tag opens a MonoNode, and nested substituent tags
 * attach to it. Its end tag then indexes it by full name, search string and base type. Inorganic
 * substituents are indexed by full name and by lowercased symbol; the maps are filled only during
 * construction.
 */
package edu.uga.glydeII.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MonosaccharideMap {
	public static final String MDBPREFIX = "http://www.monosaccharideDB.org/GLYDE-II.jsp?G=";
	//map between a fullName and a monosaccharide
	private final Map<String, MonoNode> fullNames = new HashMap<String, MonoNode>();
	//map between a search string and a fullName
	private final Map<String, String> searchStrings = new HashMap<String, String>();
	//map between a baseType name and a list of monosaccharides
	private final Map<String, List<MonoNode>> baseTypes = new HashMap<String, List<MonoNode>>();
	//map between the full name of an inorganic substituent and its node
	private final Map<String, SubNode> inorganicSubs = new HashMap<String, SubNode>();
	//map between the symbol of an inorganic substituent and its node
	private final Map<String, SubNode> inorganicSubsSymbolIndex = new HashMap<String, SubNode>();
	
	/**
	 * Empty constructor; the maps are initialized at their declaration.
	 */
	private MonosaccharideMap(){
	}
	
	/**
	 * Constructor that builds the maps using a monosaccharide file.
	 * @param filename file name of the monosaccharide XML file
	 */
	public MonosaccharideMap(String filename) throws FileNotFoundException {
		this();
		buildMonosaccharideMap(filename);
	}
	
	/**
	 * Parse and I/O failures surface as a RuntimeException carrying only the original message.
	 */
	public MonosaccharideMap(InputStream stream) {
		this();
		buildMonosaccharideMap(stream);
	}
	
	/**
	 * Returns the list held inside the map itself, or null for an unknown base type, so changing
	 * the result changes the index.
	 */
	public List<MonoNode> getByBaseType(String baseType) {
		return this.baseTypes.get(baseType);
	}
	
	public MonoNode getByFullName(final String name) {
		return this.fullNames.get(name);
	}
	
	/**
	 * Two-step lookup: search string to full name, then full name to node. A search string is the
	 * base type followed by "$name@position" for each substituent in sorted order, e.g. base "x"
	 * with substituent "nac" at "C2" gives "x$nac@2".
	 */
	public MonoNode getBySearchString(final String search) {
		return this.fullNames.get(this.searchStrings.get(search));
	}
	
	/**
	 * The full-name index is checked first, so a key present in both maps resolves by full name;
	 * symbol keys were lowercased when stored, so a symbol only matches in lowercase.
	 */
	public SubNode getInorganicSubstituent(final String subName) {
		if(inorganicSubs.containsKey(subName))
			return inorganicSubs.get(subName);
		else
			return inorganicSubsSymbolIndex.get(subName);
	}
	
	
	private void buildMonosaccharideMap(final String filename) throws FileNotFoundException {
		File f = new File(filename);
		buildMonosaccharideMap(new FileInputStream(f));
	}
	
	private void buildMonosaccharideMap(InputStream stream) {
	    try {
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        // The handler matches on localName, which the parser reliably fills only when
	        // namespace aware.
	        factory.setNamespaceAware(true);
	        //do not resolve external entities
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        SAXParser parser = factory.newSAXParser();
	        MonoHandler mHandler = new MonoHandler(this);
	        // Parsing runs synchronously through the handler callbacks, so the maps are complete
	        // once this returns; the stream is not closed here.
	        parser.parse(stream, mHandler);
	    } catch (FactoryConfigurationError e) {
	        throw new RuntimeException(e.getMessage());
	    } catch (ParserConfigurationException e) {
	        throw new RuntimeException(e.getMessage());
	    } catch (SAXException e) {
	        throw new RuntimeException(e.getMessage());
	    } catch (IOException e) {
	        throw new RuntimeException(e.getMessage());
	    }   
	}
	
	/**
	 * Orders by name, then by numeric position; raw Comparable, so comparing with a non-SubNode
	 * throws ClassCastException.
	 */
	public class SubNode implements Comparable {
		public final String name;
		public final String fullName;
		public final String from;
		public final String to;
		public final String toReplaces;
		public final String fromReplaces;
		public final int position;
		
		public SubNode(final String name, final String fullName, final String from, final String to, final String fromReplaces, final String toReplaces) {
			this.name = name;
			this.fullName = fullName;
			this.from = from;
			this.to = to;
			this.fromReplaces = fromReplaces;
			this.toReplaces = toReplaces;
			// Position is the "to" value with uppercase letters stripped: "C2" gives 2, "C" gives
			// -1; any other leftover character makes parseInt throw, and a null "to" throws
			// NullPointerException.
			String posNum = to.replaceAll("[A-Z]","");
			position = (posNum.isEmpty()) ? -1 : Integer.parseInt(posNum);
		}

		@Override
		public int compareTo(final Object o) {
			SubNode s = (SubNode) o;
			int nameComparison = name.compareTo(s.name);
			// Because TreeSet treats compareTo == 0 as equal, two substituents with the same name
			// and position collapse into one entry of a MonoNode.
			if(nameComparison == 0){
				if(position == s.position)
					return 0;
				else if(position > s.position)
					return 1;
				else if(position < s.position)
					return -1;
			}
			return nameComparison;
		}
	}
	
	public class MonoNode {
		public final String baseType;
		public final String absolute;
		public final String anomeric;
		public final String monoName;
		public final String ringForm;
		public final String conf;
		public final String anoCar;
		public final String structVar;
		public final String fullName;
		
		/**
		 * Sorted order makes the search string independent of the order substituents appear in the
		 * XML.
		 */
		private SortedSet<SubNode> substituents;
		
		public MonoNode(String baseType, String absolute, String anomeric, String monoName, String ringForm, 
								String conf, String anoCar, String structVar, String fullName) {
			this.baseType = baseType;
			this.absolute = absolute;
			this.anomeric = anomeric;
			this.monoName = monoName;
			this.ringForm = ringForm;
			this.conf = conf;
			this.anoCar = anoCar;
			this.structVar = structVar;
			this.fullName = fullName;
			this.substituents = new TreeSet<SubNode>();
		}
		
		public String getSearchString() {
			StringBuilder sb = new StringBuilder(baseType);
			for(final SubNode s: substituents) {
				// A substituent without a numeric position contributes "@-1".
				sb.append("$"+s.name+"@"+s.position);
			}
			return sb.toString();
		}
		
		public void addSubstituent(final SubNode substituent) {
			substituents.add(substituent);
		}
		
		/**
		 * Returns the live set, not a copy.
		 */
		public SortedSet<SubNode> getSubstituents() {
			return substituents;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(fullName + " Absolute: " + absolute + " Anomer: " + anomeric
					+" Base: " + baseType+ " Substituent: ");
			for(final SubNode s: substituents) sb.append(s.name+ " ");
			return sb.toString();
		}
	}
	
	public class MonoHandler extends DefaultHandler {
		/**
		 * Holds the monosaccharide currently open; a substituent element before any monosaccharide
		 * element would dereference null.
		 */
		private MonoNode mNode;
		private MonosaccharideMap map;
		
		public MonoHandler(MonosaccharideMap map) {
			this.map = map;
		}
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if(localName.equals("monosaccharide")){
				String baseType = attributes.getValue("base_type");
				String monoName = attributes.getValue("monosaccharide_name");
				String anomeric = attributes.getValue("anomer");
				String ringForm = attributes.getValue("ring_form");
				String absolute = attributes.getValue("absolute_configuration");
				String conf = attributes.getValue("configuration");
				String anoCar = attributes.getValue("anomeric_carbon");
				String structVar = attributes.getValue("structural_variation");
				String fullName = attributes.getValue("full_name");
				mNode = new MonoNode(baseType, absolute, anomeric, monoName, ringForm, conf, anoCar, structVar, fullName);
			}
			if(localName.equals("substituent")){
				// A missing substituent_name attribute throws NullPointerException here.
				String name = attributes.getValue("substituent_name").toLowerCase();
				String from = attributes.getValue("from");
				String to = attributes.getValue("to");
				String toReplaces = attributes.getValue("to_replaces");
				String fromReplaces = attributes.getValue("from_replaces");
				SubNode sNode = new SubNode(name, null, from, to, fromReplaces, toReplaces);
				mNode.addSubstituent(sNode);
			}
			if(localName.equals("inorganic_substituent")) {
				String name = attributes.getValue("substituent_name").toLowerCase();
				String fullName = attributes.getValue("full_name");
				String from = attributes.getValue("from");
				String to = attributes.getValue("to");
				String toReplaces = attributes.getValue("to_replaces");
				String fromReplaces = attributes.getValue("from_replaces");
				SubNode sNode = new SubNode(name, fullName, from, to, fromReplaces, toReplaces);
				// Later entries with a repeated full name or symbol overwrite earlier ones.
				map.inorganicSubs.put(fullName, sNode);
				map.inorganicSubsSymbolIndex.put(name, sNode);
			}
		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			if(localName.equals("monosaccharide")) {
				// Indexing waits for the end tag so every nested substituent is attached before
				// the search string is computed. A repeated full name replaces the earlier node in
				// fullNames but both remain in the base-type list.
				map.fullNames.put(mNode.fullName, mNode);
				map.searchStrings.put(mNode.getSearchString(), mNode.fullName);
				List<MonoNode> nodes = map.baseTypes.get(mNode.baseType);
				// The first monosaccharide of a base type creates its list; put re-stores the same
				// list on later calls.
				if(nodes == null)
					nodes = new ArrayList<MonoNode>();
				nodes.add(mNode);
				map.baseTypes.put(mNode.baseType, nodes);
			}
		}
	}
}
