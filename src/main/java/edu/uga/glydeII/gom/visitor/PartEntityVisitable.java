/*
 * A part entity that hands itself to a visitor, so the visitor runs the overload for its concrete
 * class.
 */
package edu.uga.glydeII.gom.visitor;

public interface PartEntityVisitable {
    public void accept(PartEntityVisitor visitor) throws VisitorException;
}
