/*
 * Visitor callbacks, one for each kind of part entity: bound atom, residue and moiety.
 */
package edu.uga.glydeII.gom.visitor;

import edu.uga.glydeII.gom.BoundAtom;
import edu.uga.glydeII.gom.Moiety;
import edu.uga.glydeII.gom.Residue;

public interface PartEntityVisitor {
    public void visit(BoundAtom atom) throws VisitorException;
    
    public void visit(Residue residue) throws VisitorException;
    
    public void visit(Moiety moiety) throws VisitorException;
}
