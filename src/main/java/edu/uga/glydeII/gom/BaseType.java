/*
 * Describes the monosaccharide form of a residue: anomer, configurations, superclass, ring span
 * and modifications, alongside plain string fields. Building it registers it as the residue's
 * specific type, and a CompositeResidue attaches itself later through setCompositeResidue.
 * fillFromGlycoCTName fills the structured fields by parsing a GlycoCT-style name, handing each
 * piece after the first '|' to parseModification.
 */
package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.ResidueTypeVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

import java.util.ArrayList;
import java.util.List;

public class BaseType implements ResidueType{

	private Residue entity; 
	private String anomericConfiguration;//only relevant if Residue is a monosaccharide
	private String absoluteConfiguration;//For instance: L-Sugars
	private String ringForm;
	
	private CompositeResidue compRes;
	
	private Anomer anomer;
	private List<Configuration> configuration;
	private Superclass superclass;
	private Integer ringStart;
	private Integer ringEnd;
	private ArrayList<Modification> modifications;
	
	/**
	 * CONSTRUCTOR
	 * @param entity
	 */
	public BaseType(Residue entity) {
		this.anomer = null;
		this.configuration = new ArrayList<Configuration>();
		this.superclass = null;
		this.ringStart = null;
		this.ringEnd = null;
		this.modifications = new ArrayList<Modification>();
		this.entity = entity;
		// entity must be non-null; this call makes the residue point back to this base type.
		this.entity.setSpecificType(this);
		this.anomericConfiguration = null;
		this.absoluteConfiguration = null;
		this.ringForm = null;
		this.compRes = null;
	}

	
	//PUBLIC METHODS
	public Residue getGeneralType() {
		return this.entity;
	}
	
	public void setAnomericConfiguration(String anomericConfiguration) {
		this.anomericConfiguration = anomericConfiguration;
	}
	
	public void setRingForm(String ringForm){
		this.ringForm = ringForm;
	}
	
	public void setAbsoluteConfiguration(String absoluteConfiguration) {
		this.absoluteConfiguration = absoluteConfiguration;
	}
	
	public String getAbsoluteConfiguration() {
		return this.absoluteConfiguration;
	}
	
	public String getAnomericConfiguration() {
		return this.anomericConfiguration;
	}
	
	public String getRingForm() {
		return this.ringForm;
	}
	
	public void setCompositeResidue(CompositeResidue compRes) {
		this.compRes = compRes;
	}
	
	public CompositeResidue getCompositeResidue() {
		return compRes;
	}
	
	public Anomer getAnomer() {
		return anomer;
	}

	public void setAnomer(Anomer anomer) {
		this.anomer = anomer;
	}

	/**
	 * Returns the live list, which fillFromGlycoCTName replaces rather than appends to.
	 */
	public List<Configuration> getConfiguration() {
		return configuration;
	}

	public void setConfiguration(List<Configuration> configuration) {
		this.configuration = configuration;
	}

	public ArrayList<Modification> getModifications() {
		return modifications;
	}

	public void setModifications(ArrayList<Modification> modifications) {
		this.modifications = modifications;
	}

	public Integer getRingEnd() {
		return ringEnd;
	}

	public void setRingEnd(Integer ringEnd) {
		this.ringEnd = ringEnd;
	}

	public Integer getRingStart() {
		return ringStart;
	}

	public void setRingStart(Integer ringStart) {
		this.ringStart = ringStart;
	}

	public Superclass getSuperclass() {
		return superclass;
	}

	public void setSuperclass(Superclass superclass) {
		this.superclass = superclass;
	}

	
	public void accept(ResidueTypeVisitor visitor) throws VisitorException {
		visitor.visit(this);		
	}
	
	public void fillFromGlycoCTName(String nameGlycoCT) throws GOMException{
		// Text before the first '|' is the monosaccharide; each later piece is one modification.
		String[] t_aPartsModi = nameGlycoCT.split("\\|");
			String t_strMonosaccharide = t_aPartsModi[0];
			String[] t_aPartsMS = t_strMonosaccharide.split("\\-");
			
			// At least three dash parts are needed: anomer, superclass and ring, with any
			// configurations between the first two.
			if (t_aPartsMS.length < 3) {
				throw new GOMException("Unknown monosaccharide format: " + t_strMonosaccharide);
			}
			
			// Setters run as each part parses, so if a later step fails, fields set earlier keep
			// their new values; every exception from inside is rethrown as a GOMException naming
			// the monosaccharide part.
			try {
				// Only the first character of the first part is read as the anomer symbol.
				this.setAnomer(Anomer.forSymbol(t_aPartsMS[0].charAt(0)));
				
				int t_iPosition = 1;
				ArrayList<Configuration> t_aBasetypes = new ArrayList<Configuration>();
				// Every consecutive part exactly four characters long is read as a configuration,
				// so the superclass is the first part of another length; running past the last
				// part raises an index error that the catch turns into a GOMException.
				while (t_aPartsMS[t_iPosition].length() == 4) {
					t_aBasetypes.add(Configuration.forName(t_aPartsMS[t_iPosition++]));
				}
				this.setConfiguration(t_aBasetypes);
				
				Superclass t_superclass = Superclass.forName(t_aPartsMS[t_iPosition++]);
				if (t_superclass == null) {
					throw new GOMException("Unknown superclass name: " + t_strMonosaccharide);
				}
				this.setSuperclass(t_superclass);
				
				// The ring part must be start:end; either side may be x, stored as -1 for unknown,
				// so x:5 gives start -1 and end 5.
				String[] t_aPartsRing = t_aPartsMS[t_iPosition].split(":");
				if (t_aPartsRing.length != 2) {
					throw new GOMException("Unknown ring size format: " + t_strMonosaccharide);
				}
				Integer t_iStart = null;
				Integer t_iEnd = null;
				if (t_aPartsRing[1].equals("x")) {
					t_iEnd = -1;
				} else {
					t_iEnd = Integer.parseInt(t_aPartsRing[1]);
				}
				if (t_aPartsRing[0].equals("x")) {
					t_iStart = -1;
				} else {
					t_iStart = Integer.parseInt(t_aPartsRing[0]);
				}
				this.setRingStart(t_iStart);
				this.setRingEnd(t_iEnd);

				
				// The modification list is replaced even when there are none, leaving it empty.
				ArrayList<Modification> t_aModifications = new ArrayList<Modification>();
				for (int i = 1; i < t_aPartsModi.length; i++) {
					t_aModifications.add(parseModification(t_aPartsModi[i]));
				}
				this.setModifications(t_aModifications); 
				
			} catch (NumberFormatException e) {
				throw new GOMException("Invalid GlycoCt " + t_strMonosaccharide + ":" + e.getMessage(), e);
			} catch (Exception ex) {
				throw new GOMException("Invalid GlycoCt " + t_strMonosaccharide + ":" + ex.getMessage(), ex);
			}
		}
		
		/**
		 * Parses positions:type, where positions is one value or two comma-separated values, each
		 * a number or x for -1; 2,x:t gives positions 2 and -1.
		 */
		private static Modification parseModification(String a_strModi) throws GOMException {
			String t_aParts[] = a_strModi.split(":");
			if (t_aParts.length != 2) {
				throw new GOMException("Unknown modification format: " + a_strModi);
			}
			ModificationType t_objModi = ModificationType.forName(t_aParts[1]);
			
			// The first position is parsed before the count check, so a bad number there fails
			// with NumberFormatException even when there are too many positions.
			String[] t_aPositions = t_aParts[0].split(",");
			int t_iPosition1 = 0;
			if (t_aPositions[0].equals("x")) {
				t_iPosition1 = -1;
			} else {
				t_iPosition1 = Integer.parseInt(t_aPositions[0]);
			}
			
			if (t_aPositions.length > 2) {
				throw new GOMException("Unknown modification format: " + a_strModi);	
			}
			
			if (t_aPositions.length == 2) {
				int t_iPosition2 = 0;
				if (t_aPositions[1].equals("x")) {
					t_iPosition2 = -1;
				} else {
					t_iPosition2 = Integer.parseInt(t_aPositions[1]);
				}
				return (new Modification(t_objModi, t_iPosition1, Integer.valueOf(t_iPosition2)));
			} else {
				return (new Modification(t_objModi, t_iPosition1));
			}							
		}
}
