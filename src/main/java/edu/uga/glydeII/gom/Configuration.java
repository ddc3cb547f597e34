package edu.uga.glydeII.gom;

/**
 * Stereo configuration field of a GlycoCT name: d, l or x followed by a stem, e.g. dglc or
 * lgal. Two configurations with the same code are equal.
 */
public class Configuration {

	/**
	 * matches() tests the whole string, so a valid code is exactly four characters: one prefix and
	 * one stem.
	 */
	private static final String PATTERN = "[dlx](?:gro|ery|thr|rib|ara|xyl|lyx|all|alt|glc|man|gul|ido|gal|tal)";

	private String m_strName;

	private Configuration(String a_strName) {
		m_strName = a_strName;
	}

	/**
	 * Finds the configuration for a code such as dglc
	 * 
	 * @param a_strName
	 * @return configuration
	 * @throws GOMException
	 *             for an unknown code
	 */
	public static Configuration forName(String a_strName) throws GOMException {
		// The code is lowercased before matching and stored lowercased, so DGLC and dglc give
		// equal configurations.
		String t_strName = a_strName.toLowerCase();
		if (!t_strName.matches(PATTERN)) {
			throw new GOMException("Invalid value for configuration: " + a_strName);
		}
		return new Configuration(t_strName);
	}

	@Override
	public boolean equals(Object a_obj) {
		return (a_obj instanceof Configuration) && ((Configuration) a_obj).m_strName.equals(m_strName);
	}

	@Override
	public int hashCode() {
		return m_strName.hashCode();
	}
}
