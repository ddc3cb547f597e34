/*
 * Peptide is a specific type that can describe either a whole molecule or a moiety, and it can
 * carry an optional amino-acid sequence. On construction it registers itself as the specific type
 * of the given entity.
 */
package edu.uga.glydeII.gom;

public class Peptide implements MoleculeType, MoietyType {
    private GeneralType entity;
    private String aminoAcidSequence;
    
    public Peptide(GeneralType entity) throws GlydeException {
        this.entity = entity;
        // The instanceof checks choose which setter to call. Any other GeneralType is rejected
        // with GlydeException, so a Peptide only ever decorates a Molecule or a Moiety.
        if (this.entity instanceof Molecule) {
            ((Molecule) this.entity).setSpecificType(this);
        } else if (this.entity instanceof Moiety) {
            ((Moiety) this.entity).setSpecificType(this);
        } else {
            throw new GlydeException("Illegal GeneralType: Peptide must have a " +
                    "Molecule or a Moiety as a GeneralType");
        }
        aminoAcidSequence = null;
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
}
