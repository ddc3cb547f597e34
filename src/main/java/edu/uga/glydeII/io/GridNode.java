/*
 * Lays out a tree of labelled nodes on an integer pixel grid. Nodes are added parent first: each
 * gets a rank one past its parent's and an x one radius to the left of it, except nodes whose
 * label contains "Fuc" or "Xyl", which keep the parent's rank and x. render puts every node on the
 * root's row, then repeatedly finds nodes of the same rank whose rows are less than two apart and
 * moves whole branches up or down by half a radius per row. Finally it shifts everything so no
 * coordinate is below residueSize/2+border. The bounding box fields are shared by all of these
 * steps and only ever widened, except when update recomputes them.
 */
package edu.uga.glydeII.io;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * This class contains a number of methods for laying out a glycan tree for SNFG 
 * representation.
 * */
public class GridNode {

	private final int radius;
	private final int residueSize;
	private final int border;
	
	/**
	 * Index is the rank. Collision checks in expRender compare nodes only within one of these
	 * lists.
	 */
	private List<List<Node>> ranks = new ArrayList<List<Node>>();
	private Node root = null;
	/**
	 * All four bounds start at 0 and are widened with min/max, so the box always contains the
	 * origin.
	 */
	private int minY;
	private int maxY;
	private int minX;
	private int maxX;
	
	public GridNode(int radius, int residueSize, int border) {
		this.radius = radius;
		this.residueSize = residueSize;
		this.border = border;
		minY=0;maxY=0;minX=0;maxX=0;
	}
	
	/**
	 * Recomputes the bounds from the current node coordinates, starting again from 0 so the origin
	 * stays inside.
	 */
	public void update() {
		minX=0;maxX=0;
		minY=0;maxY=0;
		for(List<Node> rank : ranks) {
			for(Node node : rank) {
				minX = minX > node.x() ? node.x() : minX; 
				maxX = maxX < node.x() ? node.x() : maxX;
				minY = minY > node.y() ? node.y() : minY;
				maxY = maxY < node.y() ? node.y() : maxY;
			}
		}
	}
	
	// Fucose and xylose nodes keep the rank of their parent node.
	private boolean sameRank(Node node) {
		// Plain substring test, so any label containing "Fuc" or "Xyl" anywhere counts.
		return (node.label.contains("Fuc") || node.label.contains("Xyl"));
	}
	
	public Node getRoot() {
		return root;
	}
	
	public int getMinX() {
		return minX;
	}
	
	public int getMinY() {
		return minY;
	}
	
	public int getMaxX() {
		return maxX;
	}
	
	public int getMaxY() {
		return maxY;
	}
	
	// Keeps nodes from negative offset, e.g if x=-5, move everything 5 pixels
	// to the right so that x=0.
	private void shiftNodes(int x, int y) {
		for(List<Node> rank : ranks) {
			for(Node node : rank) {
				int newX = node.x+x;
				int newY = node.y+y;
				node.setCoords(newX, newY);
				minY = minY > newY ? newY : minY; 
				minX = minX > newX ? newX : minX;
				maxY = maxY < newY ? newY : maxY;
				maxX = maxX < newX ? newX : maxX;
			}
		}
	}
	
	// Adds a node to the tree structure.
	public void addNode(Node node) {
		// The parent must already have been added, because its rank and x are read here. With
		// radius 40 and a parent at x=-40 in rank 1, a plain child goes to x=-80 in rank 2, while
		// a Fuc child stays at x=-40 in rank 1.
		Node parent = node.parent;
		node.x = 0;
		int rank = 0;
		if (parent!=null) {
			boolean keepRank = sameRank(node);
			rank = keepRank ? parent.rank : parent.rank+1;
			node.x = keepRank ? parent.x : parent.x-radius;
			node.setCoords(node.x , parent.y);
		} else {
			root = node;
			node.setCoords(node.x, 0);
		}
		node.rank = (short)rank;
		// Only one list is appended, which is enough because a child's rank is at most one past a
		// rank that already exists.
		if(rank>ranks.size()-1) {
			ranks.add(new ArrayList<Node>());
		}
		ranks.get(rank).add(node);
		minY = minY > node.y ? node.y : minY;
		minX = minX > node.x ? node.x : minX;
		maxY = maxY < node.y ? node.y : maxY;
		maxX = maxX < node.x ? node.x : maxX;
	}
	
	// Removes a node from the tree structure.
	public void removeNode(Node node) {
		// Only the rank list is changed; the parent's outgoing set still holds the node.
		List<Node> rank = ranks.get(node.rank);
		rank.remove(node);
	}
	
	// Brings all nodes of the tree to row 0.
	private void flattenTree() {
		// Every node, the root included, gets the root's y and row 0, so render starts from one
		// collinear row.
		for(List<Node> rank : ranks) {
			for(Node node : rank) {
				node.setCoords(node.x, root.y);
				node.row = 0;
			}
		}
	}
	
	// Moves a branch in the tree structure up or down by a number of rows.
	private void moveTree(Node node, int numRows) {
		Set<Node> children = node.getOutgoing();
		// Integer division: with radius 25 and numRows 1, y grows by 12 and row drops by 1. A
		// negative numRows moves the node up.
		node.setCoords(node.x, node.y+((numRows*radius)/2));
		node.row = node.row-numRows;
		Node parent = node.parent;
		// A same-rank node is turned 90 degrees when it sits above its parent and -90 otherwise.
		if(parent!=null && sameRank(node)) {
			if(parent.y>node.y) {
				node.rotation = 90;
			}
			else {
				node.rotation = -90;
			}
		}
		// Recursion moves the whole subtree the same distance, keeping each branch rigid.
		for(Node child : children) {
			moveTree(child, numRows);
		}
		minY = minY > node.y ? node.y : minY;
		minX = minX > node.x ? node.x : minX;
		maxY = maxY < node.y ? node.y : maxY;
		maxX = maxX < node.x ? node.x : maxX;
	}
	
	// Begins layout.
	public void render() {
		flattenTree();
		// Each pass fixes the collisions of the first rank that has any, so passes are repeated
		// until none remain, up to 1000.
		boolean col = expRender(0);
		int iteration = 0;
		while(col && iteration<1000) {
			col = expRender(0);
			iteration++;
		}
		// With minX=-80, residueSize 20 and border 5, every x grows by 95, so the leftmost node
		// lands at 15.
		shiftNodes(Math.abs(minX)+residueSize/2+border,Math.abs(minY)+residueSize/2+border);
	}
	
	// Recursively called layout algorithm.
	private boolean expRender(int rank) {
		boolean collision = false;
		if(rank<ranks.size()) {
			List<Node> nodes = ranks.get(rank);
			for(int i=0;i<nodes.size();i++) {
				Node node1 = nodes.get(i);
				for(int j=i+1;j<nodes.size();j++) {
					Node node2 = nodes.get(j);
					// Two nodes of one rank collide unless their rows differ by at least 2; one
					// move of each by one row in opposite directions is enough to separate them.
					if(!node1.equals(node2) && Math.abs(node1.row-node2.row)<2) {
						adjustNodes(node1,node2);
						collision = true;
					}
				}
			}
			// Deeper ranks are checked only once this rank is free of collisions.
			collision = collision ? collision : expRender(rank+1);
			return collision;
		}		
		return collision;
	}
	
	// Finds the common ancestor of 2 nodes, as well as the most compact route back up
	// to that ancestor.
	private Node[] commonAncestor(Node n1, Node n2) {
		// Holds the node on n1's side just below the meeting point, the node on n2's side, and the
		// meeting point itself.
		Node[] anc = new Node[3];
		anc[0] = n1;
		anc[1] = n2;
		anc[2] = n1;
		if(n1.parent==n2) {
			anc[2] = n2;
			return anc;
		}
		else if(n2.parent==n1) {
			anc[2] = n1;
			return anc;
		}
		else {
			// First climbs out of chains of same-rank nodes, so the later lockstep climb compares
			// nodes of matching rank.
			while(n1.parent!=null && n1.parent.rank==n1.rank) {	
				anc[0] = n1;
				n1 = n1.parent;
				anc[2] = n1;
			}
			while(n2.parent!=null && n2.parent.rank==n2.rank) {
				anc[1] = n2;
				n2 = n2.parent;
				anc[2] = n2;
			}
			while(n1!=n2) {
				anc[0] = n1;
				anc[1] = n2;
				if(n1.parent==n2) {
					n1 = n1.parent;
					anc[2] = n2;
				}
				else if(n2.parent==n1) {
					n2 = n2.parent;
					anc[2] = n1;
				}
				else {
					n1 = n1.parent;
					n2 = n2.parent;
					anc[2] = n1;
				}
			}
		}
		return anc;
	}
	
	// Moves the branches of 2 colliding nodes apart.
	private void adjustNodes(Node n, Node m) {
		int rows = 1;
		Node[] anc = commonAncestor(n, m);
		Node a1 = anc[0];
		Node a2 = anc[1];
		Node a = anc[2];
		// When one side hangs off a same-rank node that is the meeting point itself, only that
		// side moves: up when the deciding link exceeds 3, else down.
		if(sameRank(a1) && a==a2) {
			if(sameRank(a)) {
				if(a.link>3) 
					moveTree(a1,-rows);
				else
					moveTree(a1,rows);
			} else {
				if(a1.link>3)
					moveTree(a1,-rows);
				else
					moveTree(a1,rows);
			}
		}
		else if(sameRank(a2) && a==a1) {
			if(sameRank(a)) {
				if(a.link>3)
					moveTree(a2,-rows);
				else
					moveTree(a2,rows);
			} else {
				if(a2.link>3)
					moveTree(a2,-rows);
				else
					moveTree(a2,rows);
			}
		}
		else if(sameRank(a1)) {
			if(a1.link>3)
				moveTree(a1, -rows);
			else
				moveTree(a1,rows);
		} 
		else if(sameRank(a2)) {
			if(a2.link>3)
				moveTree(a2, -rows);
			else
				moveTree(a2,rows);
		}
		else {
			// Otherwise both branches move apart: with links 6 and 3, the first moves up half a
			// radius and the second down half a radius, leaving their rows two apart.
			if(a1.link>a2.link) {
				moveTree(a1, -rows);
				moveTree(a2, rows);
			} else {
				moveTree(a1, rows);
				moveTree(a2, -rows);
			}
		}
	}
	
	// Represents a piece of a glycan tree
	public static class Node {
		
		private int row;
		private short rank;
		private String label;
		private Node parent;
		private Set<Node> outgoing;
		private int x = 0;
		private int y = 0;
		private short link;
		/**
		 * Position of this node among its parent's children that share its link, counting from 1;
		 * the root gets 0.
		 */
		public final short sort;
		private short rotation;
		public final Node.Shape shape;
		public final Node.Color color;
		public final Node.Anomer anomer;
		private String lowerLabel;
		private String upperLabel;
		
		/**
		 * Each pattern is a regular expression anchored at the end with \z; CIRCLE and BLACK match
		 * any label.
		 */
		public enum Shape {
			CIRCLE(".*"),
			STAR(".*Xyl[pf]\\z"),
			TRIANGLE(".*Fuc[pf]\\z"),
			SQUARE(".*NAc\\z"),
			DIAMOND(".*(?:Neu[pf].*|KDN[pf]?)\\z"),
			BISECTEDSQUARE(".*N\\z"),
			BISECTEDDIAMOND(".*A\\z");
			
			private final String pattern;
			
			private Shape(String pattern) {
				this.pattern = pattern;
			}
			
			public String getPattern() {
				return pattern;
			}
		}
		
		public enum Anomer {
			UNDEFINED("\u03C7"),
			ALPHA("\u03B1"),
			BETA("\u03B2");
			
			private final String code;
			
			private Anomer(String code) {
				this.code = code;
			}
			
			public String getCode() {
				return code;
			}
		}
		
		public enum Color {
			BLACK(".*", "#000000"),
			BLUE(".*Glc[pf].*","#0000fa"),
			GREEN(".*(?:Man[pf].*|KDN[pf]?)","#00c832"),
			YELLOW(".*Gal[pf].*","#ffff00"),
			ORANGE(".*Xyl[pf]\\z","#faead5"),
			RED(".*Fuc[pf]\\z","#fa0000"),
			WHITE(".*Neu[pf]\\z","#ffffff"),
			PURPLE(".*Neu[pf].*5Ac\\z","#c800c8"),
			LIGHTBLUE(".*Neu[pf].*5Gc\\z","#e9ffff");
			private final String pattern;
			private final String hash;
			
			private Color(String pattern, String hash) {
				this.pattern = pattern;
				this.hash = hash;
			}
			
			public String getHash() {
				return hash;
			}
			
			public String getPattern() {
				return pattern;
			}
		}
		
		public Node(Node parent, Short link, String label, Anomer anomer, Node.Shape shape, Node.Color color) {
			row = 0;
			rank = 0;
			// A null link defaults to 4, which adjustNodes treats as greater than 3.
			this.link = link==null ? 4 : link;
			this.anomer = anomer;
			this.label = label;
			this.shape = shape;
			this.color = color;
			lowerLabel = null;
			upperLabel = null;
			rotation = 0;
			this.parent = parent;
			if(parent!=null) {
				parent.addOutgoing(this);
				// Counts the siblings sharing this node's link position
				short sortNum = 0;
				// The node was added to its parent just before, so it counts itself: the first
				// child at link 4 gets sort 1, the next one 2.
				for(Node child : parent.outgoing) {
					if(child.link==this.link) {
						sortNum++;
					}
				}
				sort = sortNum;
			} else {
				sort = 0;
			}
			// Created only after registering with the parent, since the parent's set, not this
			// one, is used above.
			outgoing = new HashSet<Node>(); 
		}
		
		public Set<Node> getOutgoing() {
			return this.outgoing;
		}
		
		public void addOutgoing(Node node) {
			this.outgoing.add(node);
		}
		
		public void removeOutgoing(Node node) {
			this.outgoing.remove(node);
		}
		
		public int x() {
			return x;
		}
		
		public int y() {
			return y;
		}
		
		public void setCoords(int x, int y) {
			this.x = x;
			this.y = y;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}
		
		public void setLink(short link) {
			this.link = link;
		}
		
		public short getLink() {
			return link;
		}
		
		public void setRotation(short rotation) {
			this.rotation = rotation;
		}
		
		public short getRotation() {
			return rotation;
		}
		
		public void addToUpperLabel(String lbl) {
			if(upperLabel==null) upperLabel = lbl;
			else 
				upperLabel+=lbl;
		}
		
		public void addToLowerLabel(String lbl) {
			if(lowerLabel==null) lowerLabel = lbl;
			else
				lowerLabel+=lbl;
		}
		
		public String getUpperLabel() {
			return upperLabel;
		}
		
		public String getLowerLabel() {
			return lowerLabel;
		}
	}
}
