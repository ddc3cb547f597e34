/*
 * Holds one substituent name and the position it links at, and lets two such pairs be compared.
 */
package edu.uga.glydeII.search.utility;

public class Substitution { 

	private String substituentName="";
	private int substituentLinkagePosition=0;
	
	public Substitution(String substituent,int linkagePosition) {
		substituentName=substituent;
		substituentLinkagePosition=linkagePosition;
	}
	
	public int getSubstituentLinkagePosition() {
		return substituentLinkagePosition;
	}

	public void setSubstituentLinkagePosition(int substituentLinkagePosition) {
		this.substituentLinkagePosition = substituentLinkagePosition;
	}

	public String getSubstituentName() {
		return substituentName;
	}

	public void setSubstituentName(String substituentName) {
		this.substituentName = substituentName;
	}

	/**
	 * Two substitutions are equal only when both the name, compared case-sensitively, and the
	 * position match. For example, ("sulfate", 6) equals ("sulfate", 6) but not ("sulfate", 3).
	 * SpecificComponentMatcher uses this comparison to pair substitutions.
	 */
	public boolean equal(Substitution givenSubstitution){
		String givenSubstitutionName = givenSubstitution.getSubstituentName();
		String thisSubstitutionName = substituentName;
		int givenSubstitutionLinkPos=givenSubstitution.getSubstituentLinkagePosition();
		int thisSubstitutionLinkPos=substituentLinkagePosition;
		return (thisSubstitutionName.equals(givenSubstitutionName) && thisSubstitutionLinkPos==givenSubstitutionLinkPos);
	}
}
