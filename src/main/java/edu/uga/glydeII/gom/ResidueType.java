/*
 * A marker for the specific types a residue can take, which makes each of them visitable.
 */
package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.VisitableSpecificType;

public interface ResidueType extends VisitableSpecificType {
}
