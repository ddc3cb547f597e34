package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.visitor.GlycanVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;

/**
 * Traverses through glycan and counts number of base residues
 * 
 */
public class GlycanVisitorNumberOfBase extends GlycanVisitor {

	private int numberOfBaseResidue = 0;
	
	public int getNumberOfBaseResidue() {
		return numberOfBaseResidue;
	}

	public void setNumberOfBaseResidue(int numberOfBaseResidue) {
		this.numberOfBaseResidue = numberOfBaseResidue;
	}

	/**
	 * Increment the NumberofBaseResidue Variable
	 */
	private void incrementNumberOfBaseResidue(){
		// Only BaseType visits increase the count; clear resets it to zero.
		this.numberOfBaseResidue = this.numberOfBaseResidue+1;
	}

	@Override
	public void clear() {
		this.setNumberOfBaseResidue(0);
	}

	/** Counts every visited base residue*/
	public void visit(BaseType bt) throws VisitorException {

		this.incrementNumberOfBaseResidue();
		
	}
    /** Substituents are not counted*/
	public void visit(Substituent sbstnt) throws VisitorException {
		
	}

}
