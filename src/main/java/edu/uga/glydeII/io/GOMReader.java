/*
 * Builds an in-memory object model of molecules, moieties, residues, atoms, links and repeat
 * blocks from an XML document, read with SAX. Each parse call creates a fresh GOMHandler. Its
 * startElement creates one entity per element, files it by id or partid in a lookup map, and
 * attaches it to the innermost open container, held on a stack that endElement pops. Links and
 * references resolve only against elements already read, so the document must define parts before
 * linking them. buildGOMWithNames then names every base-type composite through the monosaccharide
 * map, which needs the whole document parsed because substituents join composites only when
 * residue_link elements are read.
 */
package edu.uga.glydeII.io;

import edu.uga.glydeII.gom.AminoAcid;
import edu.uga.glydeII.gom.AtomLink;
import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.BoundAtom;
import edu.uga.glydeII.gom.ChemicalEntity;
import edu.uga.glydeII.gom.ChemicalLink;
import edu.uga.glydeII.gom.CompositeResidue;
import edu.uga.glydeII.gom.FreeAtom;
import edu.uga.glydeII.gom.GOMException;
import edu.uga.glydeII.gom.Glycan;
import edu.uga.glydeII.gom.Glycolipid;
import edu.uga.glydeII.gom.Glycopeptide;
import edu.uga.glydeII.gom.Glycoprotein;
import edu.uga.glydeII.gom.GlydeException;
import edu.uga.glydeII.gom.Lipid;
import edu.uga.glydeII.gom.Moiety;
import edu.uga.glydeII.gom.MoietyLink;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.Monosaccharide;
import edu.uga.glydeII.gom.Peptide;
import edu.uga.glydeII.gom.Peptidoglycan;
import edu.uga.glydeII.gom.Protein;
import edu.uga.glydeII.gom.RepeatBlock;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.gom.SpecificType;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.WholeEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GOMReader
{
	/**
	 * Shared by every handler this reader creates; it is consulted only while naming composites
	 * and reading substituent refs.
	 */
	private final MonosaccharideMap map;

	/**
	 * Loads the map from the given location, so a missing file fails here rather than at parse
	 * time.
	 */
	public GOMReader(String monoMapLocation) throws FileNotFoundException
	{
		map = new MonosaccharideMap(monoMapLocation);
	}

	public GOMReader(InputStream stream)
	{
		map = new MonosaccharideMap(stream);
	}

	public GOMReader(MonosaccharideMap map)
	{
		this.map = map;
	}

	/**
	 * A new handler per call keeps lookup maps and stacks from one document out of the next.
	 */
	private GOMHandler parse(InputStream stream)
	{
		GOMHandler handler = new GOMHandler(map);
		try
		{
			// For a marked stream this rewinds to the mark; a stream that supports marks but has
			// none set throws, and reading then continues from the current position.
			if (stream.markSupported())
			{
				try
				{
					stream.reset();
				} catch (IOException e)
				{
					// no mark was set, so the stream is read from where it stands
				}
			}

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler dispatches on localName, which a SAX parser that is not namespace aware
			// may report as empty, so no element would match.
			factory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(stream, handler);
			return handler;
		} catch (FactoryConfigurationError e)
		{
			throw new RuntimeException(e.getMessage());
		} catch (ParserConfigurationException e)
		{
			throw new RuntimeException(e.getMessage());
		} catch (SAXException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (IOException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	public Set<WholeEntity> buildGOM(File xml) throws IOException
	{
		return buildGOM(new FileInputStream(xml));
	}

	public Set<WholeEntity> buildGOM(String xml)
	{
		// The text reaches the parser in UTF-8, the encoding it assumes when none is declared.
		return buildGOM(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Returns every molecule and free atom read, with composites left unnamed.
	 */
	public Set<WholeEntity> buildGOM(InputStream stream)
	{
		GOMHandler handler = parse(stream);
		return handler.getGOM();
	}

	public Set<WholeEntity> buildGOMWithNames(File xml) throws IOException, GlydeException
	{
		return buildGOMWithNames(new FileInputStream(xml));
	}

	public Set<WholeEntity> buildGOMWithNames(String xml) throws GlydeException
	{
		return buildGOMWithNames(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Naming runs only after parse returns, since a residue_link late in the document can still
	 * add a substituent to a composite.
	 */
	public Set<WholeEntity> buildGOMWithNames(InputStream stream) throws GlydeException
	{
		GOMHandler handler = parse(stream);
		handler.assignMonosaccharideNames();
		return handler.getGOM();
	}

	/**
	 * Receives SAX callbacks and assembles the model; its maps and stacks hold state across
	 * callbacks for one document only.
	 */
	public class GOMHandler extends DefaultHandler
	{
		/**
		 * Every molecule and free_atom element lands here, nested or not, in no defined order.
		 */
		private final Set<WholeEntity> gom;

		private final MonosaccharideMap map;

		/**
		 * Keyed by id for molecules and free atoms and by partid for moieties, residues and bound
		 * atoms, all in one namespace; a later element with the same key replaces the entry, and
		 * lookups see only elements read so far.
		 */
		private final Map<String, ChemicalEntity> nodeMap;

		/**
		 * Maps a base_type residue's partid to its composite so residue_link elements can reach it
		 * by the same key.
		 */
		private final Map<String, CompositeResidue> composites;

		/**
		 * Every composite read, including those of residues whose partid a later molecule reuses.
		 */
		private final Collection<CompositeResidue> allComposites;

		/**
		 * Top is the innermost open container, which becomes the parent of the next moiety,
		 * residue or bound atom.
		 */
		private final Stack<ChemicalEntity> entityStack;

		/**
		 * Top is the innermost open link, so a nested residue_link or atom_link becomes its
		 * sublink.
		 */
		private final Stack<ChemicalLink> linkStack;

		/**
		 * Top is the repeat block that repeat_residue elements fill.
		 */
		private final Stack<RepeatBlock> blockStack;

		public GOMHandler(MonosaccharideMap map)
		{
			gom = new HashSet<WholeEntity>();
			this.map = map;
			nodeMap = new HashMap<String, ChemicalEntity>();
			composites = new HashMap<String, CompositeResidue>();
			allComposites = new ArrayList<CompositeResidue>();
			entityStack = new Stack<ChemicalEntity>();
			linkStack = new Stack<ChemicalLink>();
			blockStack = new Stack<RepeatBlock>();
		}

		public Set<WholeEntity> getGOM()
		{
			return gom;
		}

		/**
		 * Splits on '-' or '|'. For "x-dgro-dgal-NON-2:6|1:a|2:keto|3:d" the parts are x, dgro,
		 * dgal, NON, 2:6 and more; anomeric is "x", absolute is "D" from the first letter of dgro,
		 * iupac[3] matches no ring rule, and iupac[4] holding 2:6 sets ring "p". With exactly
		 * three parts only the GlycoCT fill runs; the full reference always becomes the name.
		 */
		private void parseIupac(String reference, BaseType bt) throws GOMException
		{
			String[] iupac = reference.split("[-|]");

			bt.getGeneralType().setName(reference);
			if (iupac.length >= 3)
				bt.fillFromGlycoCTName(reference);
			if (iupac.length > 3)
			{
				String con = iupac[1];
				String absconfig = con.substring(0, 1).toUpperCase();

				// Set config items
				bt.setAnomericConfiguration(iupac[0]);
				bt.setAbsoluteConfiguration(absconfig);
				if (iupac[3].equals("1:5"))
					bt.setRingForm("p");
				else if (iupac[3].equals("1:4"))
					bt.setRingForm("f");
				else if (iupac[3].equals("0:0"))
					bt.setRingForm("o");

				if (iupac.length >= 5)
				{
					if (iupac[4].contains("2:6"))
						bt.setRingForm("p");
					if (iupac[4].contains("0:0"))
						bt.setRingForm("o");
				}
			}
		}

		/** Names each composite residue by looking up its base type and substituents in the monosaccharide map. **/
		public void assignMonosaccharideNames() throws GlydeException
		{
			for (CompositeResidue c : allComposites)
			{
				Residue res = c.getBaseType().getGeneralType();
				String arcRef = res.getArchetype().getArchetypeRef();
				// Takes the text after "G="; if the marker is absent, indexOf gives -1 and the
				// name starts at the archetype ref's second character.
				String baseName = arcRef.substring(arcRef.indexOf("G=") + 2);

				Set<Substituent> subs = c.getSubstituents();
				StringBuilder search = new StringBuilder(baseName);

				// A sorted set makes the lookup key independent of the order in which links were
				// read, and identical entries collapse into one.
				SortedSet<String> subSet = new TreeSet<String>();
				Set<Substituent> inorganic = new HashSet<Substituent>();
				for (Substituent s : subs)
				{
					Residue subRes = s.getGeneralType();
					String subName = subRes.getName();

					// Substituents the map lists as inorganic are kept out of the key and split
					// off below.
					MonosaccharideMap.SubNode sub = map.getInorganicSubstituent(subName);
					if (sub != null)
					{
						inorganic.add(s);
						continue;
					}

					ResidueLink linkOut = subRes.getLinkOut();
					// A substituent with no outgoing link adds nothing to the key.
					if (linkOut != null)
					{
						AtomLink al = linkOut.getSubLinks().first();
						// The position is the target atom's partid as written on the atom_link,
						// stripped of capitals, so "C2" gives "2" and the entry reads "$name@2".
						String position = al.getTo().getPartId().replaceAll("[A-Z]", "");
						subSet.add("$" + subName + "@" + position);
					}

				}

				// A separate pass, so c's substituent set is not altered while the loop above
				// iterates it.
				for (Substituent s : inorganic)
				{
					c.removeSubstituent(s);
					// The new composite is not added to allComposites, so the outer loop never
					// visits it.
					CompositeResidue cr = new CompositeResidue(s);
					cr.setParentResidue();
					Residue subRes = s.getGeneralType();
					String subName = subRes.getName();
					MonosaccharideMap.SubNode sub = map.getInorganicSubstituent(subName);
					cr.setName(sub.fullName);
				}

				for (String s : subSet)
					search.append(s);

				String alias = search.toString();

				// A key starting with x is looked up as if it began with a; on a hit, replaceFirst
				// turns the first a anywhere in the full name back into x.
				if (alias.charAt(0) == 'x')
					alias = alias.replaceFirst("x", "a");

				MonosaccharideMap.MonoNode monoNode = map.getBySearchString(alias);
				if (monoNode != null)
				{
					if (search.charAt(0) == 'x')
						c.setName(monoNode.fullName.replaceFirst("a", "x"));
					else
						c.setName(monoNode.fullName);
				} else
				{
					// Stops naming at the first unknown key; composites handled earlier keep their
					// names.
					throw new GlydeException("Unknown monosaccharide detected: " + search);
				}
			}
		}

		/**
		 * Each branch tests a different local name, so at most one runs and unknown elements are
		 * ignored. Checked model exceptions are wrapped in SAXException so they can leave the
		 * callback; other runtime exceptions pass through unwrapped.
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			try
			{
				if (localName.equals("molecule")) // can be glycoprotein,
				// glycolipid, etc.
				{
					String id = attributes.getValue("id");
					String subtype = attributes.getValue("subtype");
					String name = attributes.getValue("name");
					String radical = attributes.getValue("radical");
					String charge = attributes.getValue("charge");
					String coords = attributes.getValue("coords");
					String euler = attributes.getValue("euler");

					Molecule molecule = new Molecule();
					molecule.setId(id);
					molecule.setName(name);
					if (charge != null)
						molecule.setCharge(Integer.parseInt(charge));
					if (radical != null)
						molecule.setRadical(Boolean.parseBoolean(radical));
					if (coords != null)
					{
						// Coordinates and Euler angles split on single spaces; any token
						// Double.parseDouble rejects, such as the empty one from a double space,
						// throws NumberFormatException.
						String[] cSplit = coords.split(" ");
						double[] crds = new double[cSplit.length];
						for (int i = 0; i < cSplit.length; i++)
							crds[i] = Double.parseDouble(cSplit[i]);
						molecule.setLocalCoords(crds);
					}
					if (euler != null)
					{
						String[] eSplit = euler.split(" ");
						double[] elr = new double[eSplit.length];
						for (int i = 0; i < eSplit.length; i++)
							elr[i] = Double.parseDouble(eSplit[i]);
						molecule.setEuler(elr);
					}

					// subtype is required here, since a missing attribute makes equals fail on
					// null. The wrapper objects are not stored; any effect comes from their
					// constructors, and an unknown subtype adds none.
					if (subtype.equals("glycoprotein"))
						new Glycoprotein(molecule);
					if (subtype.equals("glycopeptide"))
						new Glycopeptide(molecule);
					if (subtype.equals("glycolipid"))
						new Glycolipid(molecule);
					if (subtype.equals("peptidoglycan"))
						new Peptidoglycan(molecule);
					if (subtype.equals("glycan"))
						new Glycan(molecule);
					if (subtype.equals("protein"))
						new Protein(molecule);
					if (subtype.equals("peptide"))
						new Peptide(molecule);
					if (subtype.equals("lipid"))
						new Lipid(molecule);
					if (subtype.equals("monosaccharide"))
						new Monosaccharide(molecule);
					if (subtype.equals("amino_acid"))
						new AminoAcid(molecule);

					// Registered under id so later ref attributes can reuse this molecule, and
					// pushed so its children attach to it.
					nodeMap.put(id, molecule);
					entityStack.push(molecule);
					gom.add(molecule);
				}
				if (localName.equals("free_atom"))
				{
					String id = attributes.getValue("id");
					String name = attributes.getValue("name");
					String radical = attributes.getValue("radical");
					String charge = attributes.getValue("charge");

					FreeAtom freeAtom = new FreeAtom();
					freeAtom.setId(id);
					freeAtom.setName(name);
					if (radical != null)
						freeAtom.setRadical(Boolean.parseBoolean(radical));
					if (charge != null)
						freeAtom.setCharge(Integer.parseInt(charge));

					nodeMap.put(id, freeAtom);
					entityStack.push(freeAtom);
					gom.add(freeAtom);
				}
				if (localName.equals("moiety"))
				{
					String partid = attributes.getValue("partid");
					String subtype = attributes.getValue("subtype");
					String ref = attributes.getValue("ref");
					String name = attributes.getValue("name");

					// An empty stack means a top-level moiety, which is accepted without a parent.
					ChemicalEntity parent = entityStack.isEmpty() ? null : entityStack.peek();

					Moiety moiety;
					// A ref naming a molecule read earlier is reused; any other ref, including one
					// not yet read, gets a new Molecule built from the ref text.
					if (ref != null)
					{
						ChemicalEntity ce = nodeMap.get(ref);
						if (ce instanceof Molecule)
							moiety = new Moiety((Molecule) ce);
						else
						{
							Molecule archetype = new Molecule(ref, true);
							moiety = new Moiety(archetype);
						}
					} else
						moiety = new Moiety();

					moiety.setPartId(partid);
					moiety.setName(name);

					if (parent != null && parent instanceof Molecule)
						((Molecule) parent).addPart(moiety);
					else if (parent != null)
						throw new GlydeException("Moieties may only be parts of Molecules.");

					if (subtype.equals("glycan"))
						new Glycan(moiety);
					if (subtype.equals("protein"))
						new Protein(moiety);
					if (subtype.equals("peptide"))
						new Peptide(moiety);
					if (subtype.equals("lipid"))
						new Lipid(moiety);

					// Filed under partid in the same map as ids, so a partid equal to an earlier
					// id replaces that entry.
					nodeMap.put(partid, moiety);
					entityStack.push(moiety);
				}
				if (localName.equals("residue"))
				{
					String partid = attributes.getValue("partid");
					String subtype = attributes.getValue("subtype");
					String ref = attributes.getValue("ref");
					String name = attributes.getValue("name");

					ChemicalEntity parent = entityStack.isEmpty() ? null : entityStack.peek();

					Residue residue;
					if (ref != null)
					{
						ChemicalEntity ce = nodeMap.get(ref);
						if (ce instanceof Molecule)
							residue = new Residue((Molecule) ce);
						else
						{
							Molecule archetype = new Molecule(ref, true);
							residue = new Residue(archetype);
						}
					} else
						residue = new Residue();

					residue.setName(name);
					residue.setPartId(partid);

					// Only a Molecule or Moiety may contain a residue; a parent-less residue is
					// allowed.
					if (parent != null && (parent instanceof Moiety || parent instanceof Molecule))
					{
						if (parent instanceof Molecule)
							((Molecule) parent).addPart(residue);
						if (parent instanceof Moiety)
							((Moiety) parent).addPart(residue);
					} else if (parent != null)
						throw new GlydeException("Residues may only be parts of Molecules or Moieties.");

					if (subtype.equals("lipid"))
						new Lipid(residue);
					if (subtype.equals("amino_acid"))
						new AminoAcid(residue);
					if (subtype.equals("base_type"))
					{
						BaseType bt = new BaseType(residue);

						if (ref != null)
						{
							// Every occurrence of the prefix is removed before the reference is
							// parsed.
							String iupac = ref.replace(MonosaccharideMap.MDBPREFIX, "");
							parseIupac(iupac, bt);
						}

						CompositeResidue cr = new CompositeResidue(bt);
						// Registered under partid, the same key residue_link's from and to use.
						composites.put(partid, cr);
						allComposites.add(cr);
					}
					if (subtype.equals("substituent"))
					{
						new Substituent(residue);

						// The ref overrides the name attribute; assignMonosaccharideNames later
						// looks substituents up in the map by this name.
						if (ref != null)
						{
							String refName = ref.replace(MonosaccharideMap.MDBPREFIX, "");
							residue.setName(refName);
						}
					}

					nodeMap.put(partid, residue);
					entityStack.push(residue);
				}
				if (localName.equals("bound_atom"))
				{
					String partid = attributes.getValue("partid");
					String ref = attributes.getValue("ref");
					String name = attributes.getValue("name");
					String parity = attributes.getValue("parity");
					String inChi = attributes.getValue("InChIatom");

					ChemicalEntity parent = entityStack.isEmpty() ? null : entityStack.peek();

					BoundAtom boundAtom;
					if (ref != null)
					{
						// The ref must name a FreeAtom read earlier; anything else, or nothing, is
						// rejected.
						ChemicalEntity ce = nodeMap.get(ref);
						if (ce instanceof FreeAtom)
							boundAtom = new BoundAtom((FreeAtom) ce);
						else
							throw new GlydeException("Invalid reference from BoundAtom " + partid + ". [" + ref + "]");
					} else
						boundAtom = new BoundAtom();

					boundAtom.setPartId(partid);
					boundAtom.setName(name);
					if (parity != null)
						boundAtom.setParity(Integer.parseInt(parity));
					boundAtom.setInChIatom(inChi);

					if (parent != null && parent instanceof Residue)
						((Residue) parent).addPart(boundAtom);
					else if (parent != null)
						throw new GlydeException("BoundAtoms may only be parts of Residues.");

					nodeMap.put(partid, boundAtom);
					entityStack.push(boundAtom);
				}
				if (localName.equals("moiety_link"))
				{
					String from = attributes.getValue("from");
					String to = attributes.getValue("to");
					String stat = attributes.getValue("stat");

					// Both ends must be moieties already read; a forward reference looks up null
					// and fails the type check.
					ChemicalEntity fromEntity = nodeMap.get(from);
					ChemicalEntity toEntity = nodeMap.get(to);

					if (!(fromEntity instanceof Moiety))
						throw new GlydeException("Attempted to add a non-Moiety[" + (fromEntity == null ? null : fromEntity.getClassName())
								+ "] as the originating end of a MoietyLink");
					if (!(toEntity instanceof Moiety))
						throw new GlydeException("Attempted to add a non-Moiety[" + (toEntity == null ? null : toEntity.getClassName())
								+ "] as the terminating end of a MoietyLink");

					Moiety fromMoiety = (Moiety) fromEntity;
					Moiety toMoiety = (Moiety) toEntity;
					MoietyLink link = new MoietyLink(fromMoiety, toMoiety);
					// Unlike residue_link, stat is mandatory here; parseDouble throws on a missing
					// value.
					link.setStat(Double.parseDouble(stat));

					linkStack.push(link);
				}
				if (localName.equals("residue_link"))
				{
					String from = attributes.getValue("from");
					String to = attributes.getValue("to");
					String stat = attributes.getValue("stat");

					ChemicalEntity fromEntity = nodeMap.get(from);
					ChemicalEntity toEntity = nodeMap.get(to);

					ChemicalLink parent = linkStack.isEmpty() ? null : linkStack.peek();

					// A residue_link outside any link is allowed; inside one, only a MoietyLink
					// may hold it.
					if (parent != null && !(parent instanceof MoietyLink))
						throw new GlydeException("ResidueLinks may only be children of MoietyLinks. [" + from + " -> "
								+ to + "]");

					if (!(fromEntity instanceof Residue))
						throw new GlydeException("Attempted to add a non-Residue[" + (fromEntity == null ? null : fromEntity.getClassName())
								+ "] as the originating end of a ResidueLink");
					if (!(toEntity instanceof Residue))
						throw new GlydeException("Attempted to add a non-Residue[" + (toEntity == null ? null : toEntity.getClassName())
								+ "] as the terminating end of a ResidueLink");

					Residue fromResidue = (Residue) fromEntity;
					Residue toResidue = (Residue) toEntity;

					ResidueLink link = new ResidueLink(fromResidue, toResidue);

					if (stat != null)
						link.setStat(Double.parseDouble(stat));

					if (parent != null)
						((MoietyLink) parent).addSublink(link);

					// Composite related setup
					SpecificType fromType = fromResidue.getSpecificType();
					SpecificType toType = toResidue.getSpecificType();

					// Substituent-to-base links give the target composite its substituent, while
					// base-to-base and base-to-substituent links mark the source composite through
					// setParentResidue. composites is keyed like nodeMap, so a residue found there
					// with a BaseType has its composite under the same key.
					if (fromType instanceof Substituent && toType instanceof BaseType)
					{
						CompositeResidue cr = composites.get(to);
						cr.addSubstituent((Substituent) fromType);
					} else if (fromType instanceof BaseType && toType instanceof BaseType)
					{
						CompositeResidue fromComp = composites.get(from);
						fromComp.setParentResidue();
					} else if (fromType instanceof BaseType && toType instanceof Substituent)
					{
						CompositeResidue fromComp = composites.get(from);
						fromComp.setParentResidue();
					}
					
					linkStack.push(link);
				}
				if (localName.equals("atom_link"))
				{
					String from = attributes.getValue("from");
					String to = attributes.getValue("to");
					String fromReplaces = attributes.getValue("from_replaces");
					String toReplaces = attributes.getValue("to_replaces");
					String bondOrder = attributes.getValue("bond_order");
					String parity = attributes.getValue("parity");

					ChemicalLink parent = linkStack.isEmpty() ? null : linkStack.peek();

					if (parent != null && !(parent instanceof ResidueLink))
						throw new GlydeException("AtomLinks may only be children of ResidueLinks. [" + from + " -> "
								+ to + "]");

					// Endpoints are new placeholder atoms carrying only the given partids, not
					// looked up in nodeMap, so they are never checked against bound atoms read
					// earlier.
					BoundAtom fromAtom = new BoundAtom();
					fromAtom.setPartId(from);
					BoundAtom toAtom = new BoundAtom();
					toAtom.setPartId(to);
					AtomLink link = new AtomLink(fromAtom, toAtom);

					link.setFromReplaces(fromReplaces);
					link.setToReplaces(toReplaces);
					link.setBondOrder(bondOrder);

					if (parity != null)
						link.setParity(Integer.parseInt(parity));

					if (parent != null)
						((ResidueLink) parent).addSublink(link);
					
					linkStack.push(link);
				}
				if (localName.equals("combination"))
				{
					// Any combination element aborts the whole parse.
					throw new GlydeException("Combinations will be supported in a future version.");
				}
				if (localName.equals("repeat_block"))
				{
					String repeatNumMin = attributes.getValue("repeat_number_min");
					String repeatNumMax = attributes.getValue("repeat_number_max");
					
					RepeatBlock block = new RepeatBlock();
					// Both bounds must be present before any parsing; a non-numeric bound throws
					// NumberFormatException.
					if(repeatNumMin == null || repeatNumMax == null)
						throw new GlydeException("RepeatBlocks must have both a minimum and maximum repeat number.");
					
					block.setRepeatNumberMax(Integer.parseInt(repeatNumMax));
					block.setRepeatNumberMin(Integer.parseInt(repeatNumMin));
					
					// Peeks without an emptiness check, so a repeat_block at document level throws
					// EmptyStackException rather than a GlydeException.
					ChemicalEntity parent = entityStack.peek();
					if(!(parent instanceof Molecule) && !(parent instanceof Moiety))
						throw new GlydeException("RepeatBlocks may only be added to Molecules or Moieties.");
					
					if(parent instanceof Moiety)
					{
						Moiety moi = (Moiety)parent;
						moi.addRepeatBlock(block);
					}
					else if(parent instanceof Molecule)
					{
						Molecule mol = (Molecule)parent;
						mol.addRepeatBlock(block);
					}
					
					blockStack.push(block);
				}
				if (localName.equals("repeat_residue"))
				{
					String ref = attributes.getValue("ref");
					
					// Only the innermost open block receives the residue.
					RepeatBlock block = blockStack.isEmpty() ? null : blockStack.peek();
					if(block == null)
						throw new GlydeException("RepeatResidues must be placed within RepeatBlocks.");
					
					// The residue must already have been read; repeat_residue itself pushes
					// nothing and has no end handling.
					ChemicalEntity entity = nodeMap.get(ref);
					if (entity == null || !(entity instanceof Residue))
						throw new GlydeException("Invalid reference from RepeatResidue. [" + ref + "]");
					
					Residue residue = (Residue)entity;
					block.addResidue(residue);
				}
			} catch (GlydeException ge)
			{
				throw new SAXException(ge);
			} catch (GOMException ge)
			{
				throw new SAXException(ge);
			}
		}

		/**
		 * Pops mirror the pushes in startElement name by name, and SAX reports elements well
		 * nested, so each end removes exactly the entry its start pushed.
		 */
		@Override
		public void endElement(String uri, String localName, String qName)
		{
			if (localName.equals("molecule"))
				entityStack.pop();
			if (localName.equals("free_atom"))
				entityStack.pop();
			if (localName.equals("moiety"))
				entityStack.pop();
			if (localName.equals("residue"))
				entityStack.pop();
			if (localName.equals("bound_atom"))
				entityStack.pop();
			
			if (localName.equals("moiety_link"))
				linkStack.pop();
			if (localName.equals("residue_link"))
				linkStack.pop();
			if (localName.equals("atom_link"))
				linkStack.pop();
			
			if (localName.equals("repeat_block"))
				blockStack.pop();
		}

	}

}
