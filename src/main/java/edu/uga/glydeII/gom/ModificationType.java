package edu.uga.glydeII.gom;

/**
 * Modification types commonly used in the field of glycomics
 */
public enum ModificationType {
	// DEOXYGENATION
	DEOXY("d"),
	// ADDITION OF CARBOXYL / ONSET OF ACIDIC FORM
	ACID("a"),
	// KETO GROUP
	KETO("keto"),
	// ONSET OF POLY-HYDROXY FORM
	ALDI("aldi");

	/** Symbol of the modification e.g. d for deoxy */
	private String m_strSymbol = "";

	/**
	 * Constructor
	 * 
	 * @param a_strSymbol
	 */
	ModificationType(String a_strSymbol) {
		m_strSymbol = a_strSymbol;
	}

	/**
	 * Finds modification type by its string symbol
	 * 
	 * @param a_strModi
	 * @return modification type
	 * @throws GOMException
	 */
	public static ModificationType forName(String a_strModi)
			throws GOMException {
		// Linear scan over the symbols, compared case-insensitively, so "D" and "d" both give
		// DEOXY and "KETO" gives KETO.
		for (ModificationType a : ModificationType.values()) {
			if (a_strModi.equalsIgnoreCase(a.m_strSymbol)) {
				return a;
			}
		}
		// No match throws; a null argument throws NullPointerException before any comparison.
		throw new GOMException("Invalid value for modification type");
	}

	/**
	 * Returns the symbol of an enum value
	 * 
	 * @return the symbol of the modification
	 */
	public String getName() {
		return m_strSymbol;
	}
}
