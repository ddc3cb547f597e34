package edu.uga.glydeII.search.utility;

/**
 * Exception thrown when components cannot be sorted
 */
public class SortingException extends Exception {

	/**
	 * Creates an exception without a message
	 */
	public SortingException() {
		super();
	}

	/**
	 * Creates an exception with the given message
	 */
	public SortingException(String msg) {
		super(msg);
	}
}
