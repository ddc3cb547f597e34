/*
 * A specific type that can accept a residue-type visitor.
 */
package edu.uga.glydeII.gom.visitor;

import edu.uga.glydeII.gom.SpecificType;

public interface VisitableSpecificType extends SpecificType {
    public void accept(ResidueTypeVisitor visitor) throws VisitorException;
}
