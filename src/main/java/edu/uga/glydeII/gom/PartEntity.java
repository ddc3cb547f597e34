/*
 * Abstract base for entities that are parts of a larger whole, such as residues within a molecule.
 * It records a part id, an optional archetype molecule and a back-reference to the containing
 * whole. Subclasses supply the link type and the visitor hook.
 */
package edu.uga.glydeII.gom;

import edu.uga.glydeII.gom.visitor.PartEntityVisitable;

public abstract class PartEntity<T extends ChemicalLink> extends ChemicalEntity implements Connective<T>, PartEntityVisitable {
    private String partId;
    private Molecule hasArchetype;
    private Partonomic parent;

    /**
     * The no-argument constructor starts with no archetype, no parent and no part id.
     */
    protected PartEntity(){
        hasArchetype = null;
	parent = null;
	partId = null;
    }
    
    public void setPartId(String partId){
        this.partId = partId;
    }
    
    public String getPartId(){return partId;}
    
    /**
     * Sets only the archetype, so the part id and parent keep their default null until set.
     */
    protected PartEntity(Molecule archetype){
        hasArchetype = archetype;
    }
    
    public void setArchetype(Molecule archetype){
        hasArchetype = archetype;
    }
    
    public Molecule getArchetype(){return hasArchetype;}
    
    
    /**
     * A part built with the no-argument constructor reports false here until setArchetype is given
     * a non-null molecule.
     */
    public boolean hasArchetype() {
        return (hasArchetype != null);
    }
    


    public Partonomic getParent() {
        return parent;
    }

    public void setParent(Partonomic parentObj) {
        this.parent = parentObj;
    }
}
