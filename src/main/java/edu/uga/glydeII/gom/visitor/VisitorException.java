package edu.uga.glydeII.gom.visitor;

/**
 * Thrown when a visitor cannot handle the entity or residue type it visits.
 */
public class VisitorException extends Exception {

    /**
     * Exception is Serializable, so a fixed serialVersionUID keeps the serial form stable.
     */
    private static final long serialVersionUID = 1L;

    public VisitorException(String a_strMessage, Throwable a_objThrow) {
        super(a_strMessage, a_objThrow);
    }

    public VisitorException(String a_strMessage) {
        super(a_strMessage);
    }
}
