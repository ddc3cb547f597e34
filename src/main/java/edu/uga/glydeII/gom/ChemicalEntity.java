package edu.uga.glydeII.gom;

import edu.uga.jama.MatrixD;
import edu.uga.jama.VectorD;

import java.io.Serializable;
import java.net.URI;
import java.util.Iterator;

/**
 * This class catches the features that are common to each class of the 
 * Linked Components of Glycochemistry. It is an abstract class
 */
public abstract class ChemicalEntity implements Serializable{
	
	private String name;
	private VectorD locCoords;
	private VectorD globCoords;
	private VectorD euler;
	private MatrixD locRot;
	private MatrixD globRot;
	private URI uri;
	
	/**
	 * Creates a new <code>ChemicalEntity</code> 
	 */
	protected ChemicalEntity () {
		// Vectors are 3 long and matrices 3x3, so fixGeometry can use them before any setter runs.
		name = null;
		locCoords = new VectorD(3);
		globCoords = new VectorD(3);
		euler = new VectorD(3);
		locRot = new MatrixD(3, 3);
		globRot = new MatrixD(3, 3);
	}
	
	
	//METHODS
	
	/** sets the name of the <code>ChemicalEntity</code> */
	public void setName(String name) {
		this.name = name;
	}
	
	/** returns the name of the <code>ChemicalEntity</code> */
	public String getName() {
		return name;
	}
	
	/** returns the class name of the <code>ChemicalEntity</code> */
	public String getClassName () {
		return getClass().getSimpleName();
	}
	
	/** sets the local coordinates of the ChemicalEntity*/
	public void setLocalCoords(double[] coords) {
		locCoords = new VectorD(coords);
	}
	
	/** sets the global coordinates of the ChemicalEntity*/
	public void setGlobalCoords(double[] coords) {
		globCoords = new VectorD(coords);
	}
	
	/** returns the local coordinates */
	public VectorD getLocalCoords() {
		return locCoords;
	}
	
	/** return the global coordinates */
	public VectorD getGlobalCoords() {
		return globCoords;
	}
	
	/** returns the local rotationmatrix */
	public MatrixD getLocalRotation() {
		return locRot;
	}
	
	/** returns the global rotationmatrix */
	public MatrixD getGlobalRotation() {
		return globRot;
	}
	
	/** sets the local rotation (locRot) of the ChemicalEntity via Euler angles
	 */
	public void setLocalRotation(double a, double b, double c) {
		
		// Builds Rz(c)·Rx(b)·Rz(a). With a=b=c=0 this gives the identity, and with b=0 it is a
		// rotation about z by a+c.
		locRot.set(0, 0, Math.cos(a) * Math.cos(c) - Math.sin(a) * Math.cos(b) * Math.sin(c));
		locRot.set(0, 1, -Math.sin(a) * Math.cos(c) - Math.cos(a) * Math.cos(b) * Math.sin(c));
		locRot.set(0, 2, Math.sin(b) * Math.sin(c));
		locRot.set(1, 0, Math.cos(a) * Math.sin(c) + Math.sin(a) * Math.cos(b) * Math.cos(c));
		locRot.set(1, 1, -Math.sin(a) * Math.sin(c) + Math.cos(a) * Math.cos(b) * Math.cos(c));
		locRot.set(1, 2, -Math.sin(b) * Math.cos(c));
		locRot.set(2, 0, Math.sin(a) * Math.sin(b));
		locRot.set(2, 1, Math.cos(a) * Math.sin(b));
		locRot.set(2, 2, Math.cos(b));
	}
	
	/** getter for euler */
	public VectorD getEuler() {
		return euler;
	}
	
	/** setter for euler */
	public void setEuler(double[] euler) {
		this.euler = new VectorD(euler);
	}
	
	
	/** The method fixGeometry sets the global geometry of a ChemicalEntity. 
	 * It also recursively fixes the geometries of its parts and the
	 * geometry of a possible archetype Molecule
	 * 
	 * @param parent	the parent of the <code>ChemicalEntity</code>. This is given, because only <code>PartEntity</code>
	 * 						has a reference to its parent
	 */
	public void fixGeometry(Partonomic parent) {
		// A PartEntity ignores the argument and uses its own parent; every other entity relies on
		// the argument.
		Molecule archetype = null;
		
		if(this instanceof PartEntity) {
			PartEntity pn = (PartEntity)this;
			parent = pn.getParent();
			if(pn.hasArchetype()) {
				archetype = pn.getArchetype();
			}
		}
		
		// Top-level entities use their local position as their global one.
		if(parent == null) { //top
			double[] loc = locCoords.getArray();
			this.setGlobalCoords(loc);
		} else if (parent instanceof ChemicalEntity){
			ChemicalEntity par = (ChemicalEntity)parent;
			MatrixD pGlobRot = par.getGlobalRotation();
			// Global position is the parent's global rotation times the local coordinates, plus
			// the parent's global position. A parent at (1,0,0) with identity rotation and local
			// (0,2,0) gives (1,2,0).
			double[] loc = pGlobRot.times(locCoords).plus(par.getGlobalCoords()).getArray();
			this.setGlobalCoords(loc);
		}
		
		// BoundAtoms get only a position: no rotation and no recursion.
		if(!(this instanceof BoundAtom)) {
		
			//compute local rotation
			double[] eArray = euler.getArray();	   //sets the local rotation
			setLocalRotation(eArray[0], eArray[1], eArray[2]);
			
			//compute global rotation
			if(parent == null) { //top
				// Copied because setLocalRotation overwrites locRot in place on the next call.
				globRot = locRot.copy();
			} else if (parent instanceof ChemicalEntity){
				ChemicalEntity par = (ChemicalEntity)parent;
				MatrixD pGlobRot = par.getGlobalRotation();
				// The parent's global rotation must already be fixed, which the top-down recursion
				// guarantees.
				globRot = pGlobRot.times(locRot);
			}
			
			//recurse
			if (this instanceof Partonomic) {
				Partonomic pn = (Partonomic)this;
				try {
					Iterator i = pn.getParts().iterator();
					while(i.hasNext()) {
						Object obj = i.next();
						if(obj instanceof ChemicalEntity) {
							((ChemicalEntity)obj).fixGeometry(null);
						}
					}
				} catch (GlydeException ge) {
					// A failure is printed and swallowed, and the remaining parts keep their old
					// geometry.
					ge.printStackTrace();
				}
			}
			
			if(archetype != null) { //if an archetype exists, fix its geometry as well.
				// The archetype is positioned relative to this entity. The cast throws if this
				// entity is not Partonomic.
				archetype.fixGeometry((Partonomic)this);
			}
		}
	}

	/**
	 * @return the uri
	 */
	public URI getUri() {
		return uri;
	}


	/**
	 * @param uri the uri to set
	 */
	public void setUri(URI uri) {
		this.uri = uri;
	}	
	
	

}
