package edu.uga.glydeII.io;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.CompositeResidue;
import edu.uga.glydeII.gom.GlydeException;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.PartEntity;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.gom.ResidueType;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.WholeEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Class that implements the main functionality for the rendering of 
 * a GOM.
 */
public class GOMSVGWriter {

	private static final String SVG = "http://www.w3.org/2000/svg";
	private DocumentBuilder parser;
	
	private int residueSize;
	private int residueDistance;
	private int border;
	private String font;
	private int fontSize;
	private int width, height;
	
	/**Return the height of the rendered canvas
	 * @return Canvas height */
	public int getHeight() {
		return height;
	}

	/**Return the width of the rendered canvas
	 * @return canvas width*/
	public int getWidth() {
		return width;
	}

	/**Create writer with default properties*/
	public GOMSVGWriter() {
		this(22, 50, 20, "sans-serif", 12);
	}
	/**Create writer with given properties
	 * @param residueSize Sugar avatar size
	 * @param residueDistance Distance between residues
	 * @param border Canvas spot appended to each side of the canvas
	 * @param font Type of font to use for the rendering of the text
	 * @param fontSize Size of the font to use for the rendering of the text*/
	public GOMSVGWriter(int residueSize, int residueDistance, int border, String font, int fontSize) {
		super();
		this.residueSize = residueSize;
		this.residueDistance = residueDistance;
		this.border = border;
		this.font = font;
		this.fontSize = fontSize;
		try {
			// If the builder cannot be created, parser stays null and every later toSVG call fails
			// with a NullPointerException.
			this.parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		}
	}
	/**New instance of a document from the serializer
	 * @return DOM instance*/
	private Document newDocument() {
		return parser.newDocument();
	}

	/**Transform GOM to SVG string
	 * @param gom GOM to parse
	 * @return SVG string representing the GOM
	 * @throws GlydeException*/
	public String toSVG(Set<WholeEntity> gom) throws GlydeException {
		Iterator<WholeEntity> i = gom.iterator();
		CompositeResidue root = null;
		while (i.hasNext()) {
			WholeEntity we = i.next();
			if (we instanceof Molecule) {
				Molecule m = (Molecule) we;
				for (PartEntity pe : m.getParts()) {
					if (pe instanceof Residue) {
						Residue r = (Residue) pe;
						// The root is a residue with no outgoing link. When several molecules or
						// residues qualify, the last one seen wins; when none qualifies, root
						// stays null and the failure surfaces from createNode as a GlydeException.
						if (r.getLinkOut() == null) {
							Object subType = r.getSpecificType();
							if (subType instanceof BaseType) {
								root = ((BaseType) subType).getCompositeResidue();
							}
						}
					}
				}
			}
		}
		return toSVG(root);
	}

	/**Transform GOM to SVG string
	 * @param root Root residue of a GOM
	 * @return SVG string representing the GOM
	 * @throws GlydeException*/
	public String toSVG(CompositeResidue root) throws GlydeException {
		GridNode grid = new GridNode(residueDistance, residueSize, border);
		try {
			createNode(root, null, grid);

		} catch (Exception e) {
			e.printStackTrace();
			throw new GlydeException("Error drawing glycan");
		}
		grid.render();
		Document doc = newDocument();

		Element svg = doc.createElementNS(SVG, "svg");
		doc.appendChild(svg);
		// Edges and labels go into the first group and avatars into the second, so avatars are
		// painted on top of the lines that meet at their centres.
		Element edgeGrp = doc.createElement("g");
		Element nodeGrp = doc.createElement("g");
		svg.appendChild(edgeGrp);
		svg.appendChild(nodeGrp);

		GridNode.Node gridRoot = grid.getRoot();
		drawNodes(edgeGrp, nodeGrp, gridRoot);
		// The bounds are read only after render and update have been called, so the size below
		// reflects the final node positions.
		grid.update();

		// Half a residue is added on a non-negative side and a full residue when the minimum is
		// negative, plus one border. Example with the defaults: minX 0 and maxX 100 give 100 + 11
		// + 20 = 131.
		this.width = (grid.getMaxX() - grid.getMinX()) + (grid.getMinX() < 0 ? residueSize : residueSize / 2) + border;
		this.height = (grid.getMaxY() - grid.getMinY()) + (grid.getMinY() < 0 ? residueSize : residueSize / 2) + border;

		// A negative minimum is pushed further out by half of residue size plus border. Example:
		// minX -50 gives -50 - 21 = -71.
		svg.setAttribute("minX", (grid.getMinX() - (grid.getMinX() < 0 ? (residueSize + border) / 2 : 0) + ""));
		svg.setAttribute("minY", (grid.getMinY() - (grid.getMinY() < 0 ? (residueSize + border) / 2 : 0) + ""));
		svg.setAttribute("width", this.width + "");
		svg.setAttribute("height", this.height + "");

		return this.docToString(doc);
	}

	/**Transform GOM to a new SVG file located in the given file N.B. doesn't append existing file
	 * @param gom GOM to parse
	 * @param f Empty file where the SVG will be added
	 * @throws IOException
	 * @throws GlydeException*/
	public void toSVG(Set<WholeEntity> gom, File f) throws IOException, GlydeException {
		String s = toSVG(gom);
		if (f.getParentFile() != null && !f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		// Passing false truncates any existing content; the string is written in UTF-8, the
		// encoding docToString declares.
		FileChannel fc = new FileOutputStream(f, false).getChannel();
		byte[] b = s.getBytes("UTF-8");
		ByteBuffer buffer = ByteBuffer.wrap(b);
		try {
			fc.write(buffer);
		} finally {
			fc.close();
		}
	}

	/**Transform XML document to a Java String
	 * @param doc Document to transform
	 * @return String content of the document*/
	public String docToString(Document doc) {
		String xml = null;
		try {
			javax.xml.transform.Source domSource = new DOMSource(doc);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();

			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD SVG 1.0//EN");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd");
			transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StreamResult sr = new StreamResult(baos);
			transformer.transform(domSource, sr);
			// The bytes are decoded as UTF-8, the encoding set above. On a transform failure the
			// trace is printed and null is returned.
			xml = baos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/**Return label to attach to an edge in the GOM
	 * @param cr Composite residue to use for the label
	 * @return Label for an edge*/
	private String edgeLabel(CompositeResidue cr) {
		StringBuilder label = new StringBuilder();
		if (cr.hasBaseType()) {
			Residue r = cr.getBaseType().getGeneralType();
			if (r.getLinkOut() != null) {
				String partId = r.getLinkOut().getSubLinks().first().getTo().getPartId();
				// The second character of the target part id is used as the position digit; a '-'
				// there becomes "?".
				String index = partId.charAt(1) + "";
				if (index.equals("-")) {
					index = "?";
				}
				String anomerConf = cr.getBaseType().getAnomericConfiguration();
				if (anomerConf != null) {
					label.append(anomerConf);
				}
				label.append(index);
				// An id containing '|' means more than one possible position, and the whole label
				// is replaced by "xy", dropping the anomer and index appended above.
				if (partId.contains("|")) {
					return "xy";
				}
			}
		} else {
			// The label for a substituent-only residue comes from its first substituent and
			// carries no anomeric configuration.
			Residue r = cr.getSubstituents().iterator().next().getGeneralType();
			if (r.getLinkOut() != null) {
				String partId = r.getLinkOut().getSubLinks().first().getTo().getPartId();
				String index = partId.charAt(1) + "";
				if (index.equals("-")) {
					index = "?";
				}

				label.append(index);

			}
		}
		return label.toString();
	}

	/**Return list of children of a given composite residue
	 * @param parent Node used to find its children
	 * @return List of all children from given composite residue*/
	private List<CompositeResidue> getChildren(CompositeResidue parent) {
		List<CompositeResidue> children = new ArrayList<CompositeResidue>();
		if (parent.hasBaseType()) {
			Residue baseTypeResidue = parent.getBaseType().getGeneralType();
			SortedSet<ResidueLink> linkIn = baseTypeResidue.getLinkIn();
			for (ResidueLink link : linkIn) {
				Residue r = link.getFrom();
				ResidueType rt = r.getSpecificType();
				if (rt instanceof BaseType) {

					children.add(((BaseType) rt).getCompositeResidue());
				} else {
					if (rt instanceof Substituent) {
						Substituent sb = (Substituent) rt;
						// A substituent that belongs to the parent's own composite residue is part
						// of that residue, not a child, and is skipped so the recursion does not
						// revisit the parent.
						if (!sb.getCompositeResidue().equals(parent)) {
							children.add(sb.getCompositeResidue());
						}
					}
				}
			}
		}
		return children;
	}

	/**Recursively creates nodes to form the GOM
	 * @param residue Current residue in the tree
	 * @param parent Parent of the current residue
	 * @param grid Container for all nodes in the GOM*/
	private void createNode(CompositeResidue residue, GridNode.Node parent, GridNode grid) {

		try {
			String label = residue.getName();
			GridNode.Node.Anomer anomer = GridNode.Node.Anomer.UNDEFINED;
			boolean isInOrganicResidue = false;
			if (residue.getBaseType() == null) {
				isInOrganicResidue = true;
			}
			String aConf = residue.getAnomericConfiguration();
			if (aConf != null) {
				if (aConf.equals("a")) {
					anomer = GridNode.Node.Anomer.ALPHA;
				} else if (aConf.equals("b")) {
					anomer = GridNode.Node.Anomer.BETA;
				}
			}

			String edge = edgeLabel(residue);
			Short link = 0;
			if (!edge.equals("")) {
				// The link position is the last character of the edge label, so only one-digit
				// positions are read; '?' marks an unknown position and "xy" several possible ones,
				// and both are stored as 0, which drawEdgeLabel prints back as "?".
				if (edge.charAt(edge.length() - 1) == '?' || edge.equals("xy")) {
					link = 0;
				} else {
					link = Short.parseShort(edge.charAt(edge.length() - 1) + "");
				}
			}

			// A residue without a base type gets no avatar: its text, prefixed with the link
			// position or "?" when that is unknown, is attached to the parent's upper label when
			// the position is above 4 and to the lower label otherwise, and its children are not
			// visited. This dereferences parent, so the root passed to toSVG must have a base type.
			if (isInOrganicResidue) {
				label = (link == 0 ? "?" : link) + label;
				if (link > 4) {
					parent.addToUpperLabel(" " + label);
					return;
				} else {
					parent.addToLowerLabel(" " + label);
					return;
				}
			}

			StringBuilder upperLabel = new StringBuilder();
			StringBuilder lowerLabel = new StringBuilder();

			// Names of the "5Ac"/"5Gc" form are stripped first so they are not taken as
			// substituents; every other digit-then-letters run is pulled out of the label and
			// placed above the avatar when its position is 4 or higher, below otherwise. Example:
			// with "6S" in the name, "6S" goes to the upper label and is removed from the label
			// used for colour and shape.
			List<String> subs = getMatches(label.replaceAll("5[AG]c", ""), "\\d+[a-zA-Z]+");
			if (!subs.isEmpty()) {
				for (String sub : subs) {
					label = label.replace(sub, "");
					int linkNum = Integer.parseInt(getMatches(sub, "\\d+").get(0));
					if (linkNum >= 4) {
						upperLabel.append(sub);
					} else {
						lowerLabel.append(sub);
					}
				}
			}

			GridNode.Node.Color color = GridNode.Node.Color.BLACK;
			// Every colour and shape pattern is tried and the last full match wins, so the order
			// of the enum values decides between overlapping patterns. With no shape match the
			// shape stays null, and the switch in drawNodes then throws.
			for (GridNode.Node.Color c : GridNode.Node.Color.values()) {
				String pattern = c.getPattern();
				if (label.matches(pattern)) {
					color = c;
				}
			}

			GridNode.Node.Shape shape = null;
			for (GridNode.Node.Shape s : GridNode.Node.Shape.values()) {
				String pattern = s.getPattern();
				if (label.matches(pattern)) {
					shape = s;
				}
			}

			GridNode.Node node = new GridNode.Node(parent, link, label, anomer, shape, color);
			grid.addNode(node);
			if (upperLabel.length() > 0) {
				node.addToUpperLabel(upperLabel.toString());
			}
			
			if (lowerLabel.length() > 0) {
				node.addToLowerLabel(lowerLabel.toString());
			}
			for (CompositeResidue each : getChildren(residue)) {
				createNode(each, node, grid);
			}
		} catch (GlydeException ge) {
			ge.printStackTrace();
		}
	}

	/**Return all parts of the given input that match the given regular expression
	 * @param input String to search in
	 * @param regex Pattern used to parse the given input
	 * @return List of elements found in the input string, as in regex expressions matches*/
	public List<String> getMatches(String input, String regex) {
		// Matches are collected in order, without overlap, and duplicates are kept; an input with
		// no match yields an empty list.
		List<String> matches = new ArrayList<String>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(input);
		while (m.find()) {
			matches.add(m.group());
		}
		return matches;
	}

	/**Add elements (avatars, edges, texts) to the current SVG via the DOM presentation
	 * @param edgeGrp DOM Element where all edges and texts will be added
	 * @param nodeGrp DOM Element where all avatars will be added
	 * @param node Current Node to draw*/
	private void drawNodes(Element edgeGrp, Element nodeGrp, GridNode.Node node) {
		Document doc = nodeGrp.getOwnerDocument();

		int x = node.x();
		int y = node.y();
		GridNode.Node.Color color = node.color;
		short rotation = node.getRotation();

		Element avatar = null;
		switch (node.shape) {
			case CIRCLE:
				avatar = drawCircle(doc, x, y, residueSize, color.getHash());
				break;
			case STAR:
				avatar = drawStar(doc, x, y, residueSize, rotation, color.getHash());
				break;
			case TRIANGLE:
				avatar = drawTriangle(doc, x, y, residueSize, rotation, color.getHash());
				break;
			case SQUARE:
				// Squares are never rotated with the node; triangles and stars are.
				avatar = drawSquare(doc, x, y, residueSize, 0, color.getHash());
				break;
			case DIAMOND:
				// A diamond is a square two thirds the size turned by -45 degrees. Example: 22
				// gives 22 - 7 = 15.
				avatar = drawSquare(doc, x, y, residueSize - (residueSize / 3), -45, color.getHash());
				break;
			case BISECTEDSQUARE:
				avatar = drawBisectedSquare(doc, x, y, residueSize, 0, color.getHash(), "#fff");
				break;
			case BISECTEDDIAMOND:
				// The lower half of a bisected shape is always filled white.
				avatar = drawBisectedSquare(doc, x, y, residueSize - (residueSize / 3), -45, color.getHash(), "#fff");
				break;
		}

		nodeGrp.appendChild(avatar);

		// Each label is drawn only when the node reports it as non-null.
		if (node.getLowerLabel() != null) {
			edgeGrp.appendChild(drawLowerSubstituent(doc, node));
		}
		if (node.getUpperLabel() != null) {
			edgeGrp.appendChild(drawUpperSubstituent(doc, node));
		}
		// Edges are appended before the recursive call, so within the edge group a parent's lines
		// come before its descendants'.
		for (GridNode.Node child : node.getOutgoing()) {
			edgeGrp.appendChild(drawEdge(doc, node, child));
			edgeGrp.appendChild(drawEdgeLabel(doc, node, child));

			drawNodes(edgeGrp, nodeGrp, child);
		}
	}

	/**Draw texts that appear above an avatar
	 * @param svg SVG document to add the composed text
	 * @param node Node used to attach the substituent node
	 * @return Text element added to the given document*/
	private Element drawUpperSubstituent(Document svg, GridNode.Node node) {
		Element upperLabel = svg.createElement("text");
		upperLabel.setAttribute("style", "font-family: " + font + "; font-size: " + fontSize + "px; font-weight: normal; font-style: normal; text-anchor: middle");
		upperLabel.appendChild(svg.createTextNode(node.getUpperLabel()));
		float x = node.x();
		// The upper label baseline sits 2 units above the top edge of the avatar; the lower one
		// sits a full residue size plus 1 below the centre, leaving room for the text height.
		float y = (node.y() - (residueSize / 2f)) - 2;

		upperLabel.setAttribute("x", x + "");
		upperLabel.setAttribute("y", y + "");
		return upperLabel;
	}

	/**Draw texts that appear below an avatar
	 * @param svg SVG document to add the composed text
	 * @param node Node used to attach the substituent node
	 * @return Text element added to the given document*/
	private Element drawLowerSubstituent(Document svg, GridNode.Node node) {
		Element lowerLabel = svg.createElement("text");
		lowerLabel.setAttribute("style", "font-family: " + font + "; font-size: " + fontSize + "px; font-weight: normal; font-style: normal; text-anchor: middle;");
		lowerLabel.appendChild(svg.createTextNode(node.getLowerLabel()));
		float x = node.x();
		float y = (node.y() + residueSize) + 1;

		lowerLabel.setAttribute("x", x + "");
		lowerLabel.setAttribute("y", y + "");
		return lowerLabel;
	}

	/**Draw Edge label
	 * @param svg Document used to create the edge label
	 * @param from Element to use as the starting point for the edge
	 * @param to Element to use for the edge's destination
	 * @return An edge label group*/
	private Element drawEdgeLabel(Document svg, GridNode.Node from, GridNode.Node to) {
		float x = (to.x() + from.x()) / 2f;
		float y = (to.y() + from.y()) / 2f;
		float h = fontSize * 1.5f;

		String anomer = to.anomer.getCode();
		String label;
		if (to.getLink() == 0) {
			label = anomer + "?";
		} else {
			label = anomer + to.getLink();
		}
		Element roundRect = svg.createElement("rect");
		roundRect.setAttribute("fill", "#fff");
		// The white rounded box is centred on the edge midpoint and sits behind the link text to
		// hide the line. Example with font size 12: h is 18, so the box is 18 by 14.4 starting at
		// -9,-9.
		roundRect.setAttribute("x", "" + -h/2f);
		roundRect.setAttribute("y", "" + -h/2f);
		roundRect.setAttribute("rx", "4");
		roundRect.setAttribute("ry", "4");
		roundRect.setAttribute("width", h + "");
		roundRect.setAttribute("height", (h/1.25f) + "");
		roundRect.setAttribute("stroke-width", "1");
		roundRect.setAttribute("opacity", "0.8");


		Element edgeLabel = svg.createElement("text");
		edgeLabel.setAttribute("style", "font-family: " + font + "; font-size: " + fontSize + "; font-weight: normal; font-style: normal;");
		edgeLabel.appendChild(svg.createTextNode(label));
		edgeLabel.setAttribute("x", (-fontSize / 1.75f) + "");
		edgeLabel.setAttribute("y", (fontSize / 2.75f) + "");

		Element group = svg.createElement("g");
		group.appendChild(roundRect);
		group.appendChild(edgeLabel);

		group.setAttribute("transform", "translate(" + x + "," + y + ")");

		return group;
	}

	/**Draw a line in the the given document
	 * @param svg SVG document to add this line
	 * @param from Node to denote the starting point
	 * @param to Node to denote the destination point
	 * @return Line element added to the given document*/
	private Element drawEdge(Document svg, GridNode.Node from, GridNode.Node to) {
		Element line = svg.createElement("line");
		line.setAttribute("stroke-width", "2");
		line.setAttribute("stroke", "#333");

		line.setAttribute("x1", from.x() + "");
		line.setAttribute("y1", from.y() + "");
		line.setAttribute("x2", to.x() + "");
		line.setAttribute("y2", to.y() + "");
		return line;
	}

	/**Draw a triangle into the given document
	 * @param svg Document to add the triangle
	 * @param x Center x position
	 * @param y Center y position
	 * @param h Dimension of the triangle
	 * @param angle Rotation of the triangle
	 * @param color Color to use to fill the Sprite
	 * @return Triangle element added to the given document*/
	private Element drawTriangle(Document svg, int x, int y, int h, int angle, String color) {
		Element polygon = svg.createElement("polygon");
		polygon.setAttribute("fill", color);
		polygon.setAttribute("stroke-width", "1");
		polygon.setAttribute("stroke", "#000");
		polygon.setAttribute("transform", "rotate(" + angle + " " + x + " " + y + "), translate(" + x + "," + y + ")");
		StringBuilder points = new StringBuilder();
		// The triangle points along +x before rotation: its apex is at half size on the right and
		// its base is on the left.
		points.append(h / 2.0).append(' ').append(0).append(' ');
		points.append(-h / 2.0).append(' ').append(h / 2.0).append(' ');
		points.append(-h / 2.0).append(' ').append(-h / 2.0);
		polygon.setAttribute("points", points.toString());
		return polygon;
	}

	/**Draw a star into the given document
	 * @param svg Document to add the star
	 * @param x Center x position
	 * @param y Center y position
	 * @param h Dimension of the star
	 * @param angle Rotation of the star
	 * @param color Color to use to fill the Sprite
	 * @return star element added to the given document*/
	private Element drawStar(Document svg, int x, int y, int h, int angle, String color) {
		Element polygon = svg.createElement("polygon");
		polygon.setAttribute("fill", color);
		polygon.setAttribute("stroke-width", "1");
		polygon.setAttribute("stroke", "#000");
		polygon.setAttribute("transform", "rotate(" + angle + " " + x + " " + y + "), translate(" + x + "," + y + ")");
		StringBuilder points = new StringBuilder();
		// Ten points alternating outer and inner radii, all given relative to the centre; the
		// enclosing transform moves them to the node.
		points.append(h / 2.0).append(' ').append(0).append(' ');
		points.append(h / 10.0).append(' ').append(h / 7.0).append(' ');
		points.append(h / 10.0).append(' ').append(h / 2.0).append(' ');
		points.append(-h / 7.0).append(' ').append(h / 5.0).append(' ');
		points.append(-h / 2.0).append(' ').append(h / 3.0).append(' ');
		points.append(-h / 3.5).append(' ').append(0).append(' ');
		points.append(-h / 2.0).append(' ').append(-h / 3.0).append(' ');
		points.append(-h / 7.0).append(' ').append(-h / 5.0).append(' ');
		points.append(h / 10.0).append(' ').append(-h / 2.0).append(' ');
		points.append(h / 10.0).append(' ').append(-h / 7.0);
		polygon.setAttribute("points", points.toString());
		return polygon;
	}

	/**Draw a square into the given document
	 * @param svg Document to add the square
	 * @param x Center x position
	 * @param y Center y position
	 * @param h Dimension of the square
	 * @param angle Rotation of the square
	 * @param color Color to use to fill the Sprite
	 * @return Square element added to the given document*/
	private Element drawSquare(Document svg, int x, int y, int h, int angle, String color) {
		Element rect = svg.createElement("rect");
		rect.setAttribute("fill", color);
		rect.setAttribute("stroke-width", "1");
		rect.setAttribute("stroke", "#000");
		rect.setAttribute("transform", "rotate(" + angle + " " + x + " " + y + "), translate(" + x + "," + y + ")");
		rect.setAttribute("x", (-h / 2) + "");
		rect.setAttribute("y", (-h / 2) + "");
		rect.setAttribute("width", h + "");
		rect.setAttribute("height", h + "");
		return rect;
	}

	/**Draws a bisected square into the given document
	 * @param svg Document to add the bisected square
	 * @param x Center x position
	 * @param y Center y position
	 * @param h Dimension of the square
	 * @param angle Rotation of the square
	 * @param upperColor Color to use to fill the upper part of the square
	 * @param lowerColor Color to use to fill the lower part of the square
	 * @return Group element with the given square added to the given document*/
	private Element drawBisectedSquare(Document svg, int x, int y, int h, int angle, String upperColor, String lowerColor) {
		Element upper = svg.createElement("polygon");
		upper.setAttribute("fill", upperColor);
		upper.setAttribute("stroke-width", "1");
		upper.setAttribute("stroke", "#000");

		// The two triangles share the diagonal from top-left to bottom-right: the upper one takes
		// the top-right corner and the lower one the bottom-left.
		upper.setAttribute("points", (-h / 2.0) + " " + (-h / 2.0) + " " + (h / 2.0) + " " + (-h / 2.0) + " " + (h / 2.0) + " " + (h / 2.0));

		Element lower = svg.createElement("polygon");
		lower.setAttribute("fill", lowerColor);
		lower.setAttribute("stroke-width", "1");
		lower.setAttribute("stroke", "#000");

		lower.setAttribute("points", (-h / 2.0) + " " + (-h / 2.0) + " " + (-h / 2.0) + " " + (h / 2.0) + " " + (h / 2.0) + " " + (h / 2.0));

		Element bSquare = svg.createElement("g");
		bSquare.appendChild(upper);
		bSquare.appendChild(lower);

		bSquare.setAttribute("transform", "rotate(" + angle + " " + x + " " + y + "), translate(" + x + "," + y + ")");

		return bSquare;
	}

	/**Draw a circle into the given document
	 * @param svg Document to add the circle
	 * @param x Center x position
	 * @param y Center y position
	 * @param h Dimension of the circle
	 * @param color Color to use to fill the circle
	 * @return Circle element added to the given document*/
	private Element drawCircle(Document svg, int x, int y, int h, String color) {
		Element circle = svg.createElement("circle");
		circle.setAttribute("fill", color);
		circle.setAttribute("stroke-width", "1");
		circle.setAttribute("stroke", "#000");
		circle.setAttribute("transform", "translate(" + x + "," + y + ")");
		circle.setAttribute("x", "0");
		circle.setAttribute("y", "0");
		// Integer division: an odd size gives a radius rounded down, e.g. 22 gives 11 and 23 also
		// gives 11.
		circle.setAttribute("r", h / 2 + "");
		return circle;
	}
}
