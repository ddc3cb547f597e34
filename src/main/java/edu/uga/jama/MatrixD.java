package edu.uga.jama;

import java.io.Serializable;

/**
 * MatrixD class implements a matrix of <code>double</code> values with
 * matrix-matrix and matrix-vector products.
 * 
 */
public class MatrixD implements Serializable{

	/* ------------------------
	Class variables
	 * ------------------------ */

	/** Array for internal storage of the MatrixD, by rows */
	private final double[][] A;

	/** The row and column dimensions of the MatrixD */
	private final int m, n;

	/* ------------------------
	Constructors
	 * ------------------------ */

	/** Constructs an m-by-n MatrixD of zeros.
	 @param m the number of rows.
	 @param n the number of columns.
	 */
	public MatrixD(int m, int n) {
		this.m = m;
		this.n = n;
		// Java fills a new double array with zeros.
		A = new double[m][n];
	}

	/** Constructs a MatrixD backed by the 2D array <code>A</code> (the array is not copied).
	 @param A the array of rows, all of the same length.
	 */
	public MatrixD(double[][] A) {
		this.m = A.length;
		// At least one row is needed, because an empty array throws here. Only the first row's
		// length is read, and the other rows are not checked.
		this.n = A[0].length;
		// The array is shared, so set() writes show in the caller's array, and the caller's writes
		// show here.
		this.A = A;
	}

	/* ------------------------
	Public Methods
	 * ------------------------ */

	/** Returns a (<code><i>deep</i></code>) copy of this MatrixD.
	 @return a copy of this MatrixD.
	 */
	public MatrixD copy() {
		// New rows are allocated, so changes to the copy never reach this matrix.
		MatrixD B = new MatrixD(m, n);
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				B.A[i][j] = A[i][j];
			}
		}
		return B;
	}

	/** set - Set a single element.
	 @param i the row index.
	 @param j the column index.
	 @param s the value to set the element to.
	 @exception ArrayIndexOutOfBoundsException
	 */
	public void set(int i, int j, double s) {
		A[i][j] = s;
	}

	/** times - Linear algebraic product of this MatrixD and <code>B</code>.
	 @param B another MatrixD.
	 @return the MatrixD product <code>this * B</code>.
	 @exception IllegalArgumentException if the inner dimensions do not agree.
	 */
	public MatrixD times(MatrixD B) {
		// Columns of this must equal rows of B; for example, 2x3 times 3x4 gives 2x4.
		if (B.m != n) {
			throw new IllegalArgumentException("MatrixD inner dimensions must agree.");
		}
		MatrixD C = new MatrixD(m, B.n);
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < B.n; j++) {
				// The sum restarts at zero for every cell of C.
				double s = 0;
				for (int k = 0; k < n; k++) {
					s += A[i][k] * B.A[k][j];
				}
				C.A[i][j] = s;
			}
		}
		return C;
	}

	/** times - Product of this MatrixD and the column VectorD <code>u</code>.
	 @param u a VectorD of dimension n.
	 @return the VectorD product <code>this * u</code>.
	 @exception IllegalArgumentException if the dimensions do not agree.
	 */
	public VectorD times(VectorD u) {
		// u needs n entries, and the result has m entries.
		if (u.getDimension() != n) {
			throw new IllegalArgumentException("MatrixD and VectorD dimensions must agree.");
		}
		VectorD w = new VectorD(m);
		for (int i = 0; i < m; i++) {
			double s = 0;
			for (int k = 0; k < n; k++) {
				s += A[i][k] * u.get(k);
			}
			w.set(i, s);
		}
		return w;
	}
}
