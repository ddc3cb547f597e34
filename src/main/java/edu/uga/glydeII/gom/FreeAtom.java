package edu.uga.glydeII.gom;

/**
 * FreeAtom class defines a FreeAtom with its radical state and charge
 * 
 * 
 */
public class FreeAtom extends WholeEntity {

	/**
	 * A FreeAtom starts neutral and non-radical; both values can be changed later through the
	 * setters.
	 */
	private boolean radical;
	private int charge;

	/**
	 * Default constructor, sets radical as false and charge as 0
	 */
	public FreeAtom() {
		radical = false;
		charge = 0;
	}

	/**
	 * Constructor that accepts and sets the radical and charge values
	 * 
	 * @param radical
	 *            boolean value stating if FreeAtom is a radical
	 * @param charge
	 *            int value representing the number of positive or negative
	 *            charges
	 */
	public FreeAtom(boolean radical, int charge) {
		// Charge is signed, so a negative value counts negative charges; no range is enforced.
		this.radical = radical;
		this.charge = charge;
	}

	/**
	 * Sets the charge of FreeAtom
	 * 
	 * @param charge
	 *            number of charges
	 */
	public void setCharge(int charge) {
		this.charge = charge;
	}

	/**
	 * Returns the charge of FreeAtom
	 * 
	 * @return int (number of charges)
	 */
	public int getCharge() {
		return this.charge;
	}

	/**
	 * Sets the radical boolean value of the FreeAtom
	 * 
	 * @param radical
	 *            boolean value
	 */
	public void setRadical(boolean radical) {
		this.radical = radical;
	}

	/**
	 * Retrieves the boolean value of radical
	 * 
	 * @return boolean radical value
	 */
	public boolean getRadical() {
		return this.radical;
	}

}
