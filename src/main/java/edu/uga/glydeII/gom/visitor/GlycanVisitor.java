/*
 * GlycanVisitor walks the parts of a glycan's molecule and sends each residue on to the visitor
 * method for its specific type. Subclasses keep their own state: clear resets it, and finishVisit
 * is a hook that runs after every part has been visited.
 */
package edu.uga.glydeII.gom.visitor;

import edu.uga.glydeII.gom.AminoAcid;
import edu.uga.glydeII.gom.BoundAtom;
import edu.uga.glydeII.gom.Glycan;
import edu.uga.glydeII.gom.Lipid;
import edu.uga.glydeII.gom.Moiety;
import edu.uga.glydeII.gom.Molecule;
import edu.uga.glydeII.gom.PartEntity;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueType;

public abstract class GlycanVisitor implements PartEntityVisitor, ResidueTypeVisitor {
    
    public void visit(BoundAtom atom) throws VisitorException {
        // Atoms are not handled, so a molecule part that dispatches here ends the walk with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void visit(Residue residue) throws VisitorException {
        // This is the second dispatch: the residue's specific type calls back the matching
        // ResidueTypeVisitor overload. The BaseType and Substituent overloads are left to concrete
        // subclasses.
        ResidueType type = residue.getSpecificType();
        type.accept(this);
        
    }
    
    public void visit(Moiety moiety) throws VisitorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
     public void visit(AminoAcid aminoAcid) throws VisitorException {
        throw new UnsupportedOperationException("Not supported yet.");        
    }
    
    public void visit(Lipid lipid) throws VisitorException {
        throw new UnsupportedOperationException("Not supported yet.");        
    }
    
    /**
     * The call order is fixed: resolve the molecule, clear, visit each part in its sorted order,
     * then finishVisit.
     */
    public void start(Glycan glycanObject) throws VisitorException {
        Molecule mol = null;
               
        try {
            // If the general type is not a Molecule, the cast fails and the error is rethrown as a
            // VisitorException with its cause attached.
            mol = (Molecule) glycanObject.getGeneralType();
        } catch (Exception ex) {
            throw new VisitorException("Unable to retrieve molecule objects", ex);
        }
                
        // Clearing happens only after the molecule resolves, so state from an earlier run is
        // dropped before any part is visited.
        clear();
        
        for (PartEntity part: mol.getParts()) {
            part.accept(this);
        }
        finishVisit();
    }
    
    public abstract void clear();
    
    public void finishVisit() {
        //do nothing extra
    }
    
}
