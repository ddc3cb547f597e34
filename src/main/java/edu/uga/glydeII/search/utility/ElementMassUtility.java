/*
 * Reads an XML isotope resource and builds a map from each chemical_element id to the mass of its
 * most abundant isotope. The file name comes from the constructor, defaulting to isotopes-4.xml,
 * and is resolved relative to this class's package on the classpath. The file is parsed again on
 * every getMassTable call.
 */
package edu.uga.glydeII.search.utility;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ElementMassUtility
{

	private String fileName = "";
	
	public ElementMassUtility( String givenFileName )
	{
		fileName = givenFileName;
	}
	
	public ElementMassUtility()
	{
		fileName = "isotopes-4.xml";
	}
	public HashMap<String, Double> getMassTable() throws ParserConfigurationException,
			SAXException, IOException, ClassNotFoundException, URISyntaxException
	{
	    // Class.getResource returns null for a resource it cannot find, so a wrong name ends in a
	    // NullPointerException on the next line rather than a parse error.
	    URL fileURL = ElementMassUtility.class.getResource( fileName );
	    String file = fileURL.toURI().toString();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbf.newDocumentBuilder();

		Document doc = db.parse(file);
		doc.getDocumentElement().normalize();
		NodeList chemicalElement = doc.getElementsByTagName("chemical_element");

		HashMap<String, Double> massTable = new HashMap<String, Double>();

		for (int i = 0; i < chemicalElement.getLength(); i++)
		{
			Node chemicalElementNode = chemicalElement.item(i);

			NodeList isotopeList = chemicalElementNode.getChildNodes();

			// The id attribute becomes the map key, so an element repeated with the same id
			// overwrites the earlier entry.
			String id = chemicalElementNode.getAttributes().getNamedItem("id").getNodeValue();

			// Starting both at zero means an element with no isotope children, or only
			// zero-abundance ones, maps to 0.0.
			double abundantMass = 0;
			double abundance = 0;
			for (int j = 0; j < isotopeList.getLength(); j++)
			{
				Node isotopeNode = isotopeList.item(j);
				// matches requires the whole node name to equal isotope, which skips the text and
				// whitespace children lying between isotope elements.
				if (isotopeNode.getNodeName().matches("isotope")){
	                        
	                        String isotopeAbundanceString = isotopeNode.getAttributes().getNamedItem("abundance").getNodeValue();
	                        double isotopeAbundance = Double.parseDouble(isotopeAbundanceString);
	                        String isotopeMassString = isotopeNode.getAttributes().getNamedItem("mass").getNodeValue();
	                        double isotopeMass = Double.parseDouble(isotopeMassString);
	                    
	                        // keep the mass of the most abundant isotope
	                        if (isotopeAbundance > abundance)
	                        {
	                            // The strict greater-than keeps the first isotope on a tie:
	                            // abundances 0.5 and 0.5 give the first one's mass.
	                            abundance = isotopeAbundance;
	                            abundantMass = isotopeMass;
	                        }
				}
			}
			massTable.put(id, abundantMass);
		}

		return massTable;
	}
}
