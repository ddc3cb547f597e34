package edu.uga.glydeII.gom;

/**
 * 
 * This exception class is the general exception object for the GOM
*/
public class GOMException extends Exception {

    /**
     * Fixed serial version, so serialized instances stay readable while the class fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a GOMException
     * 
     * @param a_strMessage
     * @param a_objThrow
     */
    public GOMException(String a_strMessage, Throwable a_objThrow) {
        super(a_strMessage, a_objThrow);
    }

    /**
     * Creates a GOMException
     * 
     * @param a_strMessage
     */
    public GOMException(String a_strMessage) {
        super(a_strMessage);
    }
}
