/*
 * A molecule-only specific type that links itself back to its molecule on construction.
 */
package edu.uga.glydeII.gom;

public class Peptidoglycan implements MoleculeType {
    private Molecule entity;
    
    public Peptidoglycan(Molecule entity){
        this.entity = entity;
        this.entity.setSpecificType(this);
    }
    
    public GeneralType getGeneralType(){
        return entity;
    }
}
