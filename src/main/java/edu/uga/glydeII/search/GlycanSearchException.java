package edu.uga.glydeII.search;

/**
 * This class is used for exception thrown when something wrong in the 
 * search process.
 *   
 */
public class GlycanSearchException extends Exception {

    public GlycanSearchException() {
        super();
    }

    public GlycanSearchException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so its stack trace travels with the search failure.
     */
    public GlycanSearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
