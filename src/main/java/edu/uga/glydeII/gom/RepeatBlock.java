/*
 * RepeatBlock is a block of residues and residue links that repeats between a minimum and a
 * maximum count. Blocks can nest other blocks. All three collections are sorted sets, so adding an
 * element that is already present returns false and leaves the set unchanged.
 */
package edu.uga.glydeII.gom;

import java.util.SortedSet;
import java.util.TreeSet;

public class RepeatBlock implements Comparable<RepeatBlock> {
    /**
     * These are sentinel counts: UNKNOWN (-2) means the count was never set, and N (-1) is a
     * separate marker that callers may store as a bound.
     */
    public static final int UNKNOWN = -2;
    public static final int N = -1;
    
    private int repeatNumberMin;
    private int repeatNumberMax;
    private SortedSet<ResidueLink> hasRepLink;
    private SortedSet<Residue> hasResidue;
    private SortedSet<RepeatBlock> hasRptBlk;
    // creation order, which orders the blocks in the sorted sets that hold them
    private static int created = 0;
    /**
     * Each new block takes the current counter value and then bumps it. For example, the first
     * three blocks get orders 0, 1 and 2.
     */
    private final int order = created++;
    
    public RepeatBlock(){
    	// Both bounds start as UNKNOWN, so a caller can tell an unset bound apart from any real
    	// count.
    	repeatNumberMin = UNKNOWN;
    	repeatNumberMax = UNKNOWN;
    	hasRepLink = new TreeSet<ResidueLink>();
    	hasResidue = new TreeSet<Residue>();
    	hasRptBlk = new TreeSet<RepeatBlock>();
    }
    
    /**
     * Orders blocks by creation, so only the same block compares as 0.
     */
    public int compareTo(RepeatBlock rb){
        // A block created third (order 2) compared with one created first (order 0) returns a
        // positive value.
        return Integer.compare(order, rb.order);
    }
    
    public boolean addResidue(Residue r){
    	return hasResidue.add(r);
    }
    
    public SortedSet<Residue> getResidues(){
    	return hasResidue;
    }
    public boolean addRepeatBlock(RepeatBlock rb){
    	return hasRptBlk.add(rb);
    }
    public SortedSet<RepeatBlock> getRepeatBlocks(){
    	return hasRptBlk;
    }
    
    public boolean addLink(ResidueLink link){
    	return hasRepLink.add(link);
    }
    
    public SortedSet<ResidueLink> getLinks(){
    	return hasRepLink;
    }
    
    public void setRepeatNumberMin(int rn) {
        repeatNumberMin = rn;
    }
    
    public void setRepeatNumberMax(int rn) {
        repeatNumberMax = rn;
    }
    
    public int getRepeatNumberMin() {
        return repeatNumberMin;
    }
    
    public int getRepeatNumberMax() {
        return repeatNumberMax;
    }
}
