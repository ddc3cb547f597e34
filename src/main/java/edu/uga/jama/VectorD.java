package edu.uga.jama;

import java.io.Serializable;

/**
 * VectorD class implements a vector of <code>double</code> values with
 * element-wise arithmetic and a dot product.
 * 
 */
public class VectorD implements Cloneable, Serializable{

	/* ------------------------
	Class variables
	 * ------------------------ */

	/** Array for internal storage of Vector */
	private final double[] v;

	/** The length of the Vector */
	private final int n;

	/** Denotes a column or row Vector */
	private boolean isColumn;

	/* ------------------------
	Constructors
	 * ------------------------ */

	/** Constructs an <i>initially</i> column Vector of
  		length n consisting of zeros.
	 @param n the dimension of the VectorD.
	 */
	public VectorD(int n) {
		this.n = n;
		isColumn = true;
		v = new double[n];
	}

	
	/** Constructs an <i>initially</i> column Vector of
    length n consisting of given scalar.
	@param n the dimension of the VectorD.
    @param s the scalar value to set all elements of the Vector to.
	 */
	public VectorD(int n, double s) {
		this.n = n;
		isColumn = true;
		v = new double[n];
		for (int i = 0; i < n; i++) {
			v[i] = s;
		}
	}

	/** Constructs an <i>initially</i> column VectorD backed by
	    the double array <code>dv</code> (the array is not copied).
	 @param dv the double array to initialize the initial VectorD.
	 */
	public VectorD(double[] dv) {
		this.n = dv.length;
		isColumn = true;
		// The array is shared, not copied: later writes through dv or through this VectorD are
		// seen by both, and n is fixed at construction even though the array could be replaced
		// elsewhere only by a new VectorD.
		this.v = dv;
	}


	/* ------------------------
	Public Methods
	 * ------------------------ */

	/** Returns a (<code><i>deep</i></code>) copy of this VectorD.
	 @return a clone of this VectorD.
	 */
	public VectorD copy() {
		VectorD u = new VectorD(n);
		for (int i = 0; i < n; i++) {
			u.v[i] = this.v[i];
		}
		return u;
	}

	/** Returns a <code>clone()</code> (<code><i>deep</i></code> copy) of this VectorD.
	 <b>Note: </b> you will need to cast the result before using it.
	 @return a clone of this VectorD.
	 */
	public Object clone() {
		return this.copy();
	}

	/** Returns the dimension of this VectorD
	 @return the dimension of this VectorD.
	 */
	public int getDimension() {
		return n;
	}

	/** Returns a <code>boolean</code> indicating whether this VectorD is column or not
	 @return <code>true==column</code>, <code>false==row</code>.
	 */
	public boolean getIsColumn() {
		return isColumn;
	}

	/** getValue - Get the value of this VectorD.
	 @param i the <code>int</code> index of the VectorD.
	 @return the value at vector index <code>i</code>
	 @exception ArrayIndexOutOfBoundsException
	 */
	public double get(int i) {
		return v[i];
	}


	/** getArray - Get the internal array of the VectorD (not a copy).
	 @return the internal 1D array of the VectorD.
	 */
	public double[] getArray() {
		return v;
	}

	/** getVector - Get a subVector from the VectorD.
	 @param i0 the <code>int</code> start index of the subVector to extract.
	 @param i1 the <code>int</code> end index of the subVector to extract.
	 @return a new Vector that is a subset of this Vector.
	 @exception ArrayIndexOutOfBoundsException
	 */
	public VectorD getVector(int i0, int i1) {
		// Both bounds are inclusive, so getVector(1, 3) yields length 3; i1 < i0 - 1 makes a
		// negative length and throws NegativeArraySizeException before the try block is entered.
		VectorD u = new VectorD(i1 - i0 + 1);
		try {
			for (int i = i0; i <= i1; i++) {
				u.v[i - i0] = v[i];
			}
		} catch (ArrayIndexOutOfBoundsException e){
			// Only the index failure is rethrown with a message; the partly filled result is
			// discarded.
			throw new ArrayIndexOutOfBoundsException("Subvector indices");
		}
		return u;
	}

	/** setValue - Set the value of this VectorD.
	 @param i the <code>int</code> index of the VectorD.
	 @param s the scalar <code>double</code> value to set element to.
	 @exception ArrayIndexOutOfBoundsException
	 */
	public void set(int i, double s) {
		v[i] = s;
	}

	/** setVector - Set a subVector in the VectorD.
	 @param i0 the <code>int</code> start index of the subVector.
	 @param i1 the <code>int</code> end index of the subVector.
	 @param u the new Vector to set as subset of this Vector.
	 @exception ArrayIndexOutOfBoundsException
	 */
	public void setVector(int i0, int i1, VectorD u) {
		try {
			// Bounds are inclusive and u must have at least i1 - i0 + 1 elements; elements before
			// the failing index are already written when the exception is thrown, so a failed call
			// leaves this vector partly updated.
			for (int i = i0; i <= i1; i++) {
				this.v[i] = u.v[i - i0];
			}
		} catch (ArrayIndexOutOfBoundsException e){
			throw new ArrayIndexOutOfBoundsException("Subvector indices");
		}
	}

	
	/** transpose - Returns a row Vector copy of this Vector.
     @return a copy of this VectorD with its <code>isColumn</code> flag set to <code>false</code>.
	 */
	public VectorD transpose() {
		VectorD u = this.copy();
		// Only the copy's flag changes; no arithmetic method reads isColumn, so a row vector still
		// adds to or multiplies with a column vector of equal length.
		u.isColumn = false;
		return u;
	}

	/** VectorD plus - Adds the given Vector <code>u</code> with  
	    this Vector <code>this.v</code>and returns the new VectorD.
	 @param u the Vector to add with this Vector.
     @return a copy of this VectorD with added vector values.
	 */
	public VectorD plus(VectorD u) {
		// Only lengths are compared; a row and a column vector of equal length are accepted.
		this.checkVectorDimensions(u);
		VectorD w = new VectorD(n);
		for (int i = 0; i < n; i++) {
			w.v[i] = this.v[i] + u.v[i];
		}
		return w;
	}

	/** Essentially performs plusEquals, this Vector is updated with the values
	    of the passed in Vector <code>u</code>.
	    @return a reference to the updated VectorD.
	 */
	public VectorD plusEquals(VectorD u) {
		this.checkVectorDimensions(u);
		// Passing this vector as u is allowed and doubles every element, since each index is read
		// before it is written.
		for (int i = 0; i < n; i++) {
			this.v[i] = this.v[i] + u.v[i];
		}
		return this;
	}

	/** minus - Subtracts the given Vector <code>u</code> from
		this Vector <code>this.v</code> and returns the new VectorD.
		@param u the Vector to subtract from this Vector.
		@return a copy of this VectorD with subtracted vector values.
		@exception IllegalArgumentException
	 */
	public VectorD minus(VectorD u) {
		this.checkVectorDimensions(u);
		VectorD w = new VectorD(n);
		for (int i = 0; i < n; i++) {
			w.v[i] = this.v[i] - u.v[i];
		}
		return w;
	}

	/** Essentially performs minusEquals, this Vector is updated with result of
	    subtraction of the passed in Vector <code>u</code> to the passed in Vector
	 @param u successively subtracted from this.v[i]
     @return a reference to the updated VectorD.
	 */
	public VectorD minusEquals(VectorD u) {
		this.checkVectorDimensions(u);
		for (int i = 0; i < n; i++) {
			this.v[i] = this.v[i] - u.v[i];
		}
		return this;
	}

	/** times - Multiplies this Vector v by the corresponding elements in the passed in Vector 
	 <code>u</code>.
	 @param u the <code>VectorD</code> to multiply (element-wise) by.
	 @return a new <code>VectorD</code> with the multiplied values of 
	          <code>this.v[i]*u.v[i]</code>.
	 @exception IllegalArgumentException.
	 @see VectorD#product
	 */
	public VectorD times(VectorD u) {
		this.checkVectorDimensions(u);
		VectorD w = new VectorD(n);
		for (int i = 0; i < n; i++) {
			w.v[i] = this.v[i] * u.v[i];
		}
		return w;
	}

	/** timesEquals - Multiplies this Vector v by the corresponding elements 
	    in the passed in Vector <code>u</code>.
	 @param u the <code>VectorD</code> to multiply (element-wise) by.
	 @return a <code>VectorD</code> reference with the updated multiplied values of
	           <code>this.v[i]*u.v[i]</code>.
	 @exception IllegalArgumentException.
	 */
	public VectorD timesEquals(VectorD u) {
		this.checkVectorDimensions(u);
		for (int i = 0; i < n; i++) {
			// Passing this vector as u squares each element in place.
			this.v[i] = this.v[i] * u.v[i];
		}
		return this;
	}

	/** times - Multiplies this Vector v elementwise with given scalar.
	 @param s the scalar <code>double</code> to multiply by this Vector's elements.
	 @return a <code>VectorD</code> with multiplied values.
	 */
	public VectorD times(double s) {
		VectorD w = new VectorD(n);
		for (int i = 0; i < n; i++) {
			w.v[i] = this.v[i] * s;
		}
		return w;
	}

	/** timesEquals - Multiplies this Vector v elementwise with given scalar.
	 @param s the scalar <code>double</code> to multiply by this Vector's elements.
	 @return a <code>VectorD</code> reference with multiplied values.
	 */
	public VectorD timesEquals(double s) {
		for (int i = 0; i < n; i++) {
			this.v[i] = this.v[i] * s;
		}
		return this;
	}

	/** divide - Divides this Vector element-wise by the
	 	corresponding elements in the given Vector.
	 @param u the Vector to divide this Vector by.
	 @return a new VectorD with divided values.
	 @exception IllegalArgumentException
	 */
	public VectorD divide(VectorD u) {
		this.checkVectorDimensions(u);
		VectorD w = new VectorD(n);
		for (int i = 0; i < n; i++) {
			// A zero element in u gives Infinity or NaN rather than an exception, following IEEE
			// double division.
			w.v[i] = this.v[i] / u.v[i];
		}
		return w;
	}

	/** product - Finds the dot product of two Vectors.
	 @param u the Vector to product with this Vector.
	 @return the <code>double</code> product value.
	 @exception IllegalArgumentException
	 */
	public double product(VectorD u) {
		this.checkVectorDimensions(u);
		// For length zero the loop does not run and the dot product is 0.0.
		double sum = 0.0;
		for (int i = 0; i < n; i++) {
			// With v1 = {1,2,3} and v2 = {3,2,1} the sum is 3 + 4 + 3 = 10.0.
			sum += this.v[i] * u.v[i];
		}
		return sum;
	}

	/** 
    toString - Prints out the values of the VectorD.
	 @return a <code>String</code> object containing this Vector's values.
	 Does NOT print a <code>newline</code> character afterwards.
	 */
	public String toString() {
		String s = "VectorD [";
		// Each value is preceded by a space, so {1,2,3} prints as "VectorD [ 1.0 2.0 3.0 ]".
		for (double x : v) {
			s+= " "+ x;
		}
		s += " ]";
		return s;
	}

	/** checkVectorDimensions - Vector dimensions must agree.
	 @param b another Vector to check against.
	 @exception IllegalArgumentException if <b>b</b>'s dimension is different from 
	            this Vector's dimension.
	 */
	private void checkVectorDimensions(VectorD b) {
		// A null argument fails here with NullPointerException before any element is touched.
		if (this.n != b.n) {
			throw new IllegalArgumentException("VectorD dimensions must agree.");
		}
	}

	
	/* ------------------------
	Test harness
	 * ------------------------ */

	public static void main(String[] args){
		double s = 5.0;
		VectorD v1 = new VectorD(new double[]{1,2,3});
		VectorD v2 = new VectorD(new double[]{3,2,1});
		
		MatrixD A = new MatrixD(new double[][]{{2,4,6},{3,5,7},{4,6,8}});
		System.out.println("plus:    v1 + v2 = " + v1.plus(v2));
		System.out.println("minus:   v1 - v2 = " + v1.minus(v2));
		System.out.println("times:   v1 * v2 = " + v1.times(v2));
		System.out.println("times:   v1 * s  = " + v1.times(s));
		System.out.println("product: v1 * v2 = " + v1.product(v2));
		
		// Passes a length-3 vector to a 3x3 matrix so the dimensions of the product agree.
		System.out.println("times:   A * v1  = " + (A.times(v1)));		
	}

}
