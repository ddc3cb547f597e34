/*
 * A specific type exposes the general entity that it describes.
 */
package edu.uga.glydeII.gom;

public interface SpecificType {
    public GeneralType getGeneralType();
}
