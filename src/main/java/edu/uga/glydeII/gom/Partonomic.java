/*
 * A contract for wholes that hold sorted sets of parts and of the links among those parts, with a
 * level-tracking walk over the parts.
 */
package edu.uga.glydeII.gom;

import java.util.SortedSet;

public interface Partonomic<T extends ChemicalEntity, S extends ChemicalLink> {
    public boolean addPart(T part) throws GlydeException;
    public SortedSet<T> getParts() throws GlydeException;
    public SortedSet<S> getLinks() throws GlydeException;
    /**
     * The level argument is the depth handed to the action, and each step down into parts raises
     * it.
     */
    public void traversePartonomy(GlydeAction glyAct, int level);
}
