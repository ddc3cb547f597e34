package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.ResidueTypeVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

public class Substituent implements ResidueType, Comparable<Substituent>{
    private Residue entity;
    private CompositeResidue compRes;
    
    /**
     * Registers itself as the residue's specific type, replacing any type set earlier. entity must
     * be non-null.
     */
    public Substituent(Residue entity) {
        this.entity = entity;
        this.entity.setSpecificType(this);
    }

    /**
     * Equal when both residues have the same part id. This residue's part id must be non-null.
     */
    public int compareTo(Substituent s){
        if (entity.getPartId().equals(s.getGeneralType().getPartId())){
            return 0;
        }
        else {
            return 1;
        }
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
