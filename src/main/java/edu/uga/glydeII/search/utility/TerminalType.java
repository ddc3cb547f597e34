/*
 * Maps each terminal kind to a one-character code and back.
 */
package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.search.GlycanSearchException;

public enum TerminalType {
	NOT_TERMINAL('N'), UNIVERSAL('U'), EXISTENTIAL('E');

    private char type;

    TerminalType(char type)
    {
           this.type = type;
    }

    public char getType()
    {
           return type;
    }

    /**
     * Looks up the constant by exact character, so 'U' gives UNIVERSAL, while 'u' or any other
     * unlisted character throws GlycanSearchException.
     */
    public static TerminalType forName(char a_terminalChoice) throws GlycanSearchException
    {
           for(TerminalType terminalType : TerminalType.values())
           {
                  if(a_terminalChoice == terminalType.type) return terminalType;
           }
           throw new GlycanSearchException("Invalid value for a linkagetype");
    }
	
}
