package edu.uga.glydeII.gom;

/**
 * Class to create custom exception types
 * 
 * 
 */
public class GlydeException extends Exception {
	/**
	 * The no-argument form still carries a non-null message.
	 */
	public GlydeException() {
		super("Unknown GlydeException");
	}

	public GlydeException(String msg) {
		super(msg);
	}
}
