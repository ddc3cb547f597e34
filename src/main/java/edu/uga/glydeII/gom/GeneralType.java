package edu.uga.glydeII.gom;

/**
 * Used to define the generic types to which an entity belongs
 * 
 */
public interface GeneralType<T extends SpecificType> {
	/**
	 * Return the SpecificType of the entity
	 */
	public T getSpecificType();

	/**
	 * Set the SpecificType for the entity
	 */
	public void setSpecificType(T specific);
}
