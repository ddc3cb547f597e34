package edu.uga.glydeII.gom;

/**
 * Nothing need be added to this class since it is a super interface
 * 
 * 
 */
public interface MoleculeType extends SpecificType {

}
