/*
 * Base for a link between two part entities; each link takes a distinct id from one static counter
 * shared by all subclasses, starting at 0.
 */
package edu.uga.glydeII.gom;

import java.io.Serializable;

public abstract class ChemicalLink<T extends PartEntity> implements Serializable{
  
	private static int idAutoIncrementValue = 0;
	private static int getNewId() {
		return idAutoIncrementValue++;
	}	
	
	
private String label;
	
	private int id;
	private T from;
	private T to;
	
	//CONSTRUCTOR
	public ChemicalLink() {
		id = getNewId();
		label = null;
	}
	
	
	//METHODS
	public int getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public T getFrom() {
		return from;
	}
	
	public T getTo() {
		return to;
	}
	
	protected void setEnds(T from, T to) throws GlydeException {
		this.from = from;
		this.to = to;
		if (from != null) {
			from.setLinkOut(this);
		}
		if (to != null) {
			to.addLinkIn(this);
		}
	}
	
	/**
	 * The ends call back into disconnect only while still holding this link, so the mutual calls
	 * stop once both have dropped it.
	 */
	public void disconnect() throws GlydeException {
		from.setLinkOut(null);
		to.removeLinkIn(this);
	}
}
