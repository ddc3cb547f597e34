/*
 * Substituent is a residue's specific type that can also belong to a composite residue.
 * Substituents are ordered by the part ids of their residues. The constructor registers it with
 * its residue.
 */
package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.ResidueTypeVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

public class Substituent implements ResidueType, Comparable<Substituent>{
    private Residue entity;
    private CompositeResidue compRes;
    
    public Substituent(Residue entity) {
        this.entity = entity;
        this.entity.setSpecificType(this);
    }

    /**
     * Orders substituents by the part ids of their residues, so only equal part ids compare as 0.
     */
    public int compareTo(Substituent s){
        // Precondition: this residue needs a part id, because String.compareTo on a null id throws
        // NullPointerException.
        return entity.getPartId().compareTo(s.getGeneralType().getPartId());
    }
    
    public Residue getGeneralType(){
        return entity;
    }
    
    public void setCompositeResidue(CompositeResidue compRes) {
        this.compRes = compRes;
    }
    
    public CompositeResidue getCompositeResidue() {
        return compRes;
    }
    
    public void accept(ResidueTypeVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }
    
}
