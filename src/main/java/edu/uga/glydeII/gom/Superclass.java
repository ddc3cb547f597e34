package edu.uga.glydeII.gom;

/**
 * Superclass of a base type: the number of its carbon atoms, e.g. HEX for six
 */
public enum Superclass {
	TRI(3),
	TET(4),
	PEN(5),
	HEX(6),
	HEP(7),
	OCT(8),
	NON(9);

	private int m_iCAtomCount;

	Superclass(int a_iCAtomCount) {
		m_iCAtomCount = a_iCAtomCount;
	}

	/**
	 * Finds the superclass by its name, ignoring case
	 * 
	 * @param a_strName
	 * @return the superclass, or null for an unknown name
	 */
	public static Superclass forName(String a_strName) {
		for (Superclass s : Superclass.values()) {
			// equalsIgnoreCase is false for a null name, so null input returns null rather than
			// throwing.
			if (s.name().equalsIgnoreCase(a_strName)) {
				return s;
			}
		}
		// Unlike Anomer.forSymbol, this does not throw, so callers must check for null.
		return null;
	}

	public int getCAtomCount() {
		return m_iCAtomCount;
	}
}
