package edu.uga.glydeII.gom;

/**
 * A modification of a base type at one or two positions, e.g. 2:keto or 1,4:anh. A position of
 * -1 is unknown (x in the name) but still present.
 */
public class Modification {

	private ModificationType m_objType;
	private int m_iPositionOne;
	/**
	 * This is an Integer so that null can mean no second position; -1 still means unknown but
	 * present.
	 */
	private Integer m_iPositionTwo;

	public Modification(ModificationType a_objType, int a_iPositionOne) {
		this(a_objType, a_iPositionOne, null);
	}

	public Modification(ModificationType a_objType, int a_iPositionOne, Integer a_iPositionTwo) {
		m_objType = a_objType;
		m_iPositionOne = a_iPositionOne;
		m_iPositionTwo = a_iPositionTwo;
	}

	public ModificationType getModificationType() {
		return m_objType;
	}

	/** Returns the symbol of the modification type, e.g. d for deoxy */
	public String getName() {
		return m_objType.getName();
	}

	/** Every constructor takes a first position, so it is always present */
	public boolean hasPositionOne() {
		return true;
	}

	public boolean hasPositionTwo() {
		return m_iPositionTwo != null;
	}

	public int getPositionOne() {
		return m_iPositionOne;
	}

	/** Returns the second position, or 0 when there is none */
	public int getPositionTwo() {
		// 0 also comes back when there is no second position, so callers must check hasPositionTwo
		// to tell the cases apart.
		return hasPositionTwo() ? m_iPositionTwo : 0;
	}
}
