/*
 * Visitor callbacks for residue specific types. There is one overload per concrete type, and each
 * is chosen by that type's accept.
 */
package edu.uga.glydeII.gom.visitor;

import edu.uga.glydeII.gom.AminoAcid;
import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Lipid;
import edu.uga.glydeII.gom.Substituent;

public interface ResidueTypeVisitor {
    public void visit(BaseType baseType) throws VisitorException;
    
    public void visit(AminoAcid aminoAcid) throws VisitorException;
    
    public void visit(Lipid lipid) throws VisitorException;    
    
    public void visit(Substituent substituent) throws VisitorException;
}
