package edu.uga.glydeII.gom;

/**
 * Nothing needs to be in this class, as it is not a realized class, but an
 * abstraction used by other classes
 * 
 * 
 */
public interface MoietyType extends SpecificType {

}
