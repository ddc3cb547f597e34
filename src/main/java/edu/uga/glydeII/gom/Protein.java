/*
 * Protein is a specific type for a molecule or a moiety. It holds an optional amino-acid sequence,
 * a gene id and a protein id, and each of these starts as null. On construction it sets itself as
 * the specific type of its general entity.
 */
package edu.uga.glydeII.gom;

public class Protein implements MoleculeType, MoietyType {
    private GeneralType entity;
    private String aminoAcidSequence;
    private String geneID;
    private String proteinID;
    
    public Protein(GeneralType entity) throws GlydeException {
        this.entity = entity;
        // The constructor fails with GlydeException unless the entity is a Molecule or a Moiety.
        // For a valid entity, the back-reference is set on it before the optional fields are
        // cleared.
        if (this.entity instanceof Molecule) {
            ((Molecule) this.entity).setSpecificType(this);
        } else if (this.entity instanceof Moiety) {
            ((Moiety) this.entity).setSpecificType(this);
        } else {
            throw new GlydeException("Illegal GeneralType: Protein must have a " +
                    "Molecule or a Moiety as a GeneralType");
        }
        aminoAcidSequence = null;
    	geneID = null;
    	proteinID = null;
    }
    
    public GeneralType getGeneralType(){
        return entity;
    }
    
    public void setAminoAcidSequence(String seq){
        aminoAcidSequence = seq;
    }
    
    public String getAminoAcidSequence(){
        return aminoAcidSequence;
    }
    
    public void setProteinID(String id){proteinID = id;}
    public String getProteinID(){return proteinID;}
    public void setGeneID(String id){geneID = id;}
    public String getGeneID(){return geneID;}
}
