package edu.uga.glydeII.search;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Modification;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.visitor.GlycanVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;
import edu.uga.glydeII.search.utility.Derivatization;
import edu.uga.glydeII.search.utility.ElementMassUtility;
import edu.uga.glydeII.search.utility.SubstituentAddition;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This class is used to do "Mass search". For substituents, it consults a group addition table 
 * and adds the formula. For base-types, it adds the corresponding formula information for each type
 * based on the number of carbon atoms, the linkages and the modifications.
 * It maintains running count of all elements. getMolecularMass() converts the counts into 
 * a mass using the element mass table and also takes care of the derivatization type.
 * atomCounts() returns the elemental composition in a hashmap.
 */ 
public class GlycanVisitorMass extends GlycanVisitor{
	/**
	 * <code>numberOfCarbonAtoms</code> is the number of carbon atoms present in a glycan.
	 */
	private int numberOfCarbonAtoms = 0;
	/**
	 * <code>numberOfHydrogenAtoms</code> is the number of hydrogen atoms present in a glycan.
	 */
    private int numberOfHydrogenAtoms = 0;
    /**
	 * <code>numberOfOxygenAtoms</code> is the number of oxygen atoms present in a glycan.
	 */
    private int numberOfOxygenAtoms = 0;
    /**
	 * <code>numberOfNitrogenAtoms</code> is the number of nitrogen atoms present in a glycan.
	 */
    
    private int numberOfNitrogenAtoms = 0;
    /**
	 * <code>numberOfSulphurAtoms</code> is the number of sulfur atoms present in a glycan.
	 */
    private int numberOfSulphurAtoms = 0;
    /**
	 * <code>numberOfPhosphorousAtoms</code> is the number of phosphorous atoms present in a glycan.
	 */
    private int numberOfPhosphorousAtoms = 0;
    /**
	 * <code>numberOfWaterMoleculeReleased</code> is the number of water molecule losed during the glycanbond formary.
	 */
    private int numberOfWaterMoleculeReleased = 0;
    /**
	 * <code>numberOfMethylation</code> is the number Of Methylation present in a glycan.
	 */
    private int numberOfMethylation = 0;
    /**
	 * <code>numberOfAcetylation</code> is the number of Acetylation present in a glycan.
	 */
    private int numberOfAcetylation = 0;
    /**
     * <code>derivatizationType</code> is the Derivatization type present in a glycan.
     */
    private Derivatization derivatizationType;
    /**
     * <code>massTable</code> variable is the Mass Table obtained from ElementMassUtility. 
     */
    private HashMap<String,Double> massTable;
    /**
     * Class Constructor 
     */
    public GlycanVisitorMass(String fileName,Derivatization dv) throws ParserConfigurationException, SAXException, IOException, ClassNotFoundException, URISyntaxException{
        this.derivatizationType = dv;
        ElementMassUtility massTableObject = new ElementMassUtility(fileName);
        this.massTable  = massTableObject.getMassTable();
    }
    /**
     * Class Constructor 
     */
    public GlycanVisitorMass(Derivatization dv)throws ParserConfigurationException, SAXException, IOException, ClassNotFoundException, URISyntaxException{
        this.derivatizationType = dv;
        ElementMassUtility massTableObject = new ElementMassUtility();
        this.massTable = massTableObject.getMassTable();
    }
    /**
     * @return <code>derivatizationType</code> it returns the Derivatization type.
     */
    public Derivatization getDerivatizationType() {
        return derivatizationType;
    }
    /**
     * @param derivatizationType sets the derivatization type.
     */
    public void setDerivatizationType(Derivatization derivatizationType) {
        this.derivatizationType = derivatizationType;
    }
    /**
     * This method is called whenever a new base type is founded. 
     * For every base type it adds to the running count the number of
     * C,H,O atoms based on the number of carbon atoms of the base type.
     * An outgoing linkage releases one water molecule.
     * The number of free hydroxyls, used for the derivatization, is reduced by the linkages.
     * The modification types deoxy, acid, keto and alditol adjust the counts.
     * If it contains a modification other than the listed ones then it throws a VisitorException. 
     */
    public void visit(BaseType bt) throws VisitorException {
        int monoNumberOfCarbonAtoms = bt.getSuperclass().getCAtomCount();
        // An open-chain monosaccharide with n carbons is counted as CnH2nOn. Example: a 6-carbon
        // base type starts at C6H12O6 with 5 free hydroxyls.
        int monoNumberOfHydrogenAtoms = 2*bt.getSuperclass().getCAtomCount();
        int monoNumberOfOxygenAtoms = bt.getSuperclass().getCAtomCount();
        int monoNumberOfFreeHydroxyls = bt.getSuperclass().getCAtomCount()-1;
        if(bt.getGeneralType().getLinkIn() != null){
            // Each incoming link uses one hydroxyl of this residue, so that position cannot be
            // derivatized.
            monoNumberOfFreeHydroxyls -= bt.getGeneralType().getLinkIn().size();
        }
        // An outgoing glycosidic link loses one water (H2O) and one free hydroxyl. A root residue
        // without a link-out keeps its full formula.
        if(bt.getGeneralType().getLinkOut() != null){
            monoNumberOfFreeHydroxyls -= 1;
            this.numberOfWaterMoleculeReleased +=1;
            monoNumberOfHydrogenAtoms -= 2;
            monoNumberOfOxygenAtoms -= 1;
        }
        //modifications
        for(Modification mdf:bt.getModifications()){
            String mdfType = mdf.getModificationType().getName();
            if (mdfType.matches("d")){ //deoxy
                monoNumberOfOxygenAtoms -= 1;
                monoNumberOfFreeHydroxyls -= 1;
            }
            else if (mdfType.matches("a")){ //acid
                monoNumberOfOxygenAtoms += 1;
                monoNumberOfHydrogenAtoms -= 2;
                if (derivatizationType == Derivatization.PERACETYLATION){
                    // Under peracetylation the carboxyl group is not counted as acetylatable.
                    // Under permethylation it stays in the count and is methylated.
                    monoNumberOfFreeHydroxyls -= 1;
                }
            }
            else if(mdfType.matches("keto")){ // keto
                // A keto group at the ring start is already part of the base formula, so it is not
                // counted. Any other keto position turns a CH-OH into C=O, which removes two
                // hydrogens and one hydroxyl.
                if (!bt.getRingStart().equals(mdf.getPositionOne())){
                    monoNumberOfHydrogenAtoms -= 2;
                    monoNumberOfFreeHydroxyls -= 1;
                }
            }
            else if (mdfType.matches("aldi")){ //not reducing
                // The reduced (alditol) end gains two hydrogens.
                monoNumberOfHydrogenAtoms +=2;
            }
            else{
                throw new VisitorException("Unknown Modification Type : "+mdfType);
            }
        }
        this.numberOfCarbonAtoms +=monoNumberOfCarbonAtoms;
        this.numberOfHydrogenAtoms += monoNumberOfHydrogenAtoms;
        this.numberOfOxygenAtoms += monoNumberOfOxygenAtoms;
        // Both counters get the same hydroxyl count. getMolecularMass uses only the one that
        // matches the derivatization type.
        this.numberOfMethylation += monoNumberOfFreeHydroxyls;
        this.numberOfAcetylation += monoNumberOfFreeHydroxyls;
    }
    /**
     *  This method is called whenever a new substituent is founded. 
     *  The values of its substituent type are looked up using SubstituentAddition class values.
     *  The number of C,O,H,N,S and P atoms is adjusted, and depending on the derivatization type
     *  (permethylation or peracetylation) the number of methylations or acetylations as well.
     */
    public void visit(Substituent sbstnt) throws VisitorException {
        String substituentType = sbstnt.getGeneralType().getName();
        this.numberOfCarbonAtoms += SubstituentAddition.withSubstituent(substituentType).getCarbonAddition();
        this.numberOfOxygenAtoms += SubstituentAddition.withSubstituent(substituentType).getOxygenAddition();
        this.numberOfHydrogenAtoms += SubstituentAddition.withSubstituent(substituentType).getHydrogenAddition();
        this.numberOfNitrogenAtoms += SubstituentAddition.withSubstituent(substituentType).getNitrogenAddition();
        this.numberOfSulphurAtoms += SubstituentAddition.withSubstituent(substituentType).getSulfurAddition();
        this.numberOfPhosphorousAtoms += SubstituentAddition.withSubstituent(substituentType).getPhosphorousAddition();
        if (derivatizationType == Derivatization.PERMETHYLATION){
            this.numberOfMethylation += SubstituentAddition.withSubstituent(substituentType).getPermethylation();
        }
        else if(derivatizationType == Derivatization.PERACETYLATION){
            this.numberOfAcetylation += SubstituentAddition.withSubstituent(substituentType).getPeracetylation();
        }
    }
    /**
     * @return <code>PerMethylMass</code> it returns the Per-methylation mass.   
     */
    private Double getPerMethylMass(){
        Double carbonMass = massTable.get("C");
        Double hydrogenMass = massTable.get("H");
        // Each methylation replaces H with CH3, which adds net CH2.
        double PerMethylMass = carbonMass+(2*hydrogenMass);
        return PerMethylMass;
    }
    /**
     * @return <code>PerAcetylMass</code> it returns the Per-acetylation mass.   
     */
    private Double getPerAcetylMass(){
        Double carbonMass = massTable.get("C");
        Double hydrogenMass = massTable.get("H");
        Double oxygenMass = massTable.get("O");
        // Each acetylation replaces H with COCH3, which adds net C2H2O.
        double PerAcetylMass =(2*carbonMass)+(2*hydrogenMass)+oxygenMass;
        return PerAcetylMass;
    }
    /**
     * @return <code>atomCountTable</code> it returns the Atom Count Table.  
     */
    public HashMap<String,Integer> atomCounts(){
        HashMap<String, Integer> atomCountTable = new HashMap<String, Integer>();
        atomCountTable.put("C",this.numberOfCarbonAtoms);
        atomCountTable.put("O",this.numberOfOxygenAtoms);
        atomCountTable.put("H",this.numberOfHydrogenAtoms);
        atomCountTable.put("N",this.numberOfNitrogenAtoms);
        atomCountTable.put("S",this.numberOfSulphurAtoms);
        atomCountTable.put("P",this.numberOfPhosphorousAtoms);
        return atomCountTable;
    }
    /**
     * @return <code>molMass</code> it returns the molecular mass. 
     */
    public Double getMolecularMass(){
        // A symbol missing from the mass table gives null, and unboxing it here throws a
        // NullPointerException.
        Double totalCarbonMass = this.numberOfCarbonAtoms*massTable.get("C");
        Double totalOxygenMass = this.numberOfOxygenAtoms*massTable.get("O");
        Double totalHydrogenMass = this.numberOfHydrogenAtoms*massTable.get("H");
        Double totalNitrogenMass = this.numberOfNitrogenAtoms*massTable.get("N");
        Double totalSulphurMass = this.numberOfSulphurAtoms*massTable.get("S");
        Double totalPhosphorousMass = this.numberOfPhosphorousAtoms*massTable.get("P");
        Double molMass = totalCarbonMass+totalOxygenMass+totalHydrogenMass+totalNitrogenMass+totalSulphurMass+totalPhosphorousMass;
        // With any other derivatization value, including null, the underivatized mass is returned.
        if (derivatizationType == Derivatization.PERMETHYLATION){
            molMass = molMass+ this.numberOfMethylation*this.getPerMethylMass();
        }
        else if(derivatizationType == Derivatization.PERACETYLATION){
            molMass = molMass+ this.numberOfAcetylation*this.getPerAcetylMass();
        }
        return molMass;
    }
    @Override
    public void clear() {
        // The derivatization type and mass table are kept, so one instance can be reused for many
        // glycans.
        this.numberOfCarbonAtoms = 0;
        this.numberOfHydrogenAtoms = 0;
        this.numberOfOxygenAtoms = 0;
        this.numberOfNitrogenAtoms = 0;
        this.numberOfSulphurAtoms = 0;
        this.numberOfPhosphorousAtoms = 0;
        this.numberOfWaterMoleculeReleased = 0;
        this.numberOfMethylation = 0;
        this.numberOfAcetylation = 0; 
    }
    
    
}
