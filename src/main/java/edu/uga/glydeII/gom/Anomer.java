package edu.uga.glydeII.gom;

/**
 * Anomer of a base type, given by the first field of a GlycoCT name
 */
public enum Anomer {
	/**
	 * Each symbol must be a single, distinct character, because forSymbol compares only the first
	 * character.
	 */
	Alpha("a"),
	Beta("b"),
	Unknown("x"),
	OpenChain("o");

	/** Symbol of the anomer e.g. a for alpha */
	private String m_strSymbol = "";

	Anomer(String a_strSymbol) {
		m_strSymbol = a_strSymbol;
	}

	/**
	 * Finds the anomer by its symbol
	 * 
	 * @param a_cSymbol
	 * @return anomer
	 * @throws GOMException
	 *             for an unknown symbol
	 */
	public static Anomer forSymbol(char a_cSymbol) throws GOMException {
		for (Anomer a : Anomer.values()) {
			// The first value whose symbol matches is returned.
			if (a.m_strSymbol.charAt(0) == a_cSymbol) {
				return a;
			}
		}
		throw new GOMException("Invalid value for anomer: " + a_cSymbol);
	}

	/**
	 * Returns the symbol of an enum value
	 * 
	 * @return the symbol of the anomer
	 */
	public String getName() {
		return m_strSymbol;
	}
}
