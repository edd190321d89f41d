/*
 * Models one grid cell of a marching-cubes grid: the cell's eight corner points, and whether the
 * surface passes through it. The nested enums describe the cube's topology as bitmasks. Each
 * Vertex owns one bit, each Edge ORs two vertex bits and each Face ORs four, so shared corners can
 * be found with bitwise AND. A Cube takes its grid indices and cell size from the owning
 * MarchingCubes and builds its corner points. On its first type query it asks the grid whether
 * each corner is inside the shape, records the answers and caches the result. Neighbours are
 * looked up through the same grid object.
 */
package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Represents a cube (i.e. indexed position in the grid) within the marching
 * cubes spatial grid. 
 */
public class Cube
{
	/** Whether this cube is on the surface (i.e. some points are on one side of the surface, and some on the other) */
	public enum Type 
	{ 
		/**
		 * SURFACE means the corners disagree, at least one inside and at least one outside.
		 */
		SURFACE,
		INSIDE,
		OUTSIDE,
		/**
		 * Sentinel meaning calculateType() has not run yet; it is the only value calculateType()
		 * overwrites.
		 */
		UNKNOWN
	}
	
	/** The list of six faces on a cube as bitmasks. */
	public static enum Face 
	{
		/**
		 * Each mask is the OR of the face's four corner bits: TOP = 0x10|0x20|0x40|0x80 = 0xF0,
		 * BOTTOM = 0x0F, FRONT = 0xCC, BACK = 0x33, LEFT = 0x99, RIGHT = 0x66. ANDing two adjacent
		 * faces gives their shared edge's mask, e.g. TOP & FRONT = 0xC0 = TOP_FRONT.
		 */
		TOP(Vertex.TOP_FRONT_RIGHT.getMask() | Vertex.TOP_FRONT_LEFT.getMask() | Vertex.TOP_BACK_RIGHT.getMask() | Vertex.TOP_BACK_LEFT.getMask()),
		BOTTOM(Vertex.BOTTOM_FRONT_RIGHT.getMask() | Vertex.BOTTOM_FRONT_LEFT.getMask() | Vertex.BOTTOM_BACK_RIGHT.getMask() | Vertex.BOTTOM_BACK_LEFT.getMask()),
		FRONT(Vertex.TOP_FRONT_RIGHT.getMask() | Vertex.TOP_FRONT_LEFT.getMask() | Vertex.BOTTOM_FRONT_RIGHT.getMask() | Vertex.BOTTOM_FRONT_LEFT.getMask()),
		BACK(Vertex.TOP_BACK_RIGHT.getMask() | Vertex.TOP_BACK_LEFT.getMask() | Vertex.BOTTOM_BACK_RIGHT.getMask() | Vertex.BOTTOM_BACK_LEFT.getMask()),
		LEFT(Vertex.TOP_FRONT_LEFT.getMask() | Vertex.TOP_BACK_LEFT.getMask() | Vertex.BOTTOM_FRONT_LEFT.getMask() | Vertex.BOTTOM_BACK_LEFT.getMask()),
		RIGHT(Vertex.TOP_FRONT_RIGHT.getMask() | Vertex.TOP_BACK_RIGHT.getMask() | Vertex.BOTTOM_FRONT_RIGHT.getMask() | Vertex.BOTTOM_BACK_RIGHT.getMask());
		
		private int mask;
		/**
		 * Lazily filled cache for getVertexes(); enum constants are singletons, so every caller
		 * gets this same array.
		 */
		private Vertex[] vertexes;
		private int number_of_vertexes;
		/**
		 * Lazily built caches for the clockwise accessors; each is the same list instance on every
		 * call, so changes made by one caller are seen by all.
		 */
		List<Edge> clockwise_edges;
		List<Vertex> clockwise_vertexes;

        /**
         * Only an exact match counts: the mask must have precisely the four bits of one face, so
         * 0xF1 or a single vertex bit gives null.
         */
        public static Face getFace(int mask)
        {
            if (mask == Face.TOP.mask) { return Face.TOP; }
            else
            if (mask == Face.BOTTOM.mask) { return Face.BOTTOM; }
            else
            if (mask == Face.FRONT.mask) { return Face.FRONT; }
            else
            if (mask == Face.BACK.mask) { return Face.BACK; }
            else
            if (mask == Face.LEFT.mask) { return Face.LEFT; }
            else
            if (mask == Face.RIGHT.mask) { return Face.RIGHT; }
            else
            { 
                return null;
            }            
        }
		
		/**
		 * For every face, edge i joins vertex i and vertex (i+1) mod 4 of getVertexesClockwise().
		 * For TOP, TOP_LEFT joins TOP_FRONT_LEFT and TOP_BACK_LEFT, and TOP_FRONT closes the loop
		 * back to TOP_FRONT_LEFT. Any reordering here must be mirrored there to keep that pairing.
		 */
		public List<Edge> getEdgesClockwise()
		{
		    // Built on first call only; later calls return the cached list unchanged.
		    if (clockwise_edges == null)
		    {
		        clockwise_edges = new ArrayList<Edge>();
                switch (this)
                {
                case TOP: 
                    {                        
                        clockwise_edges.add(Edge.TOP_LEFT);
                        clockwise_edges.add(Edge.TOP_BACK);
                        clockwise_edges.add(Edge.TOP_RIGHT);
                        clockwise_edges.add(Edge.TOP_FRONT);
                        break;
                    }
                
                case BOTTOM: 
                {                        
                    clockwise_edges.add(Edge.BOTTOM_FRONT);
                    clockwise_edges.add(Edge.BOTTOM_RIGHT);
                    clockwise_edges.add(Edge.BOTTOM_BACK);
                    clockwise_edges.add(Edge.BOTTOM_LEFT);
                    break;
                }
                
                case FRONT: 
                {                        
                    clockwise_edges.add(Edge.TOP_FRONT);
                    clockwise_edges.add(Edge.FRONT_RIGHT);
                    clockwise_edges.add(Edge.BOTTOM_FRONT);
                    clockwise_edges.add(Edge.FRONT_LEFT);
                    break;
                }
                
                case BACK:
                {                        
                    clockwise_edges.add(Edge.BACK_LEFT);
                    clockwise_edges.add(Edge.BOTTOM_BACK);
                    clockwise_edges.add(Edge.BACK_RIGHT);
                    clockwise_edges.add(Edge.TOP_BACK);
                    break;
                }
                
                case LEFT:
                {                        
                    clockwise_edges.add(Edge.FRONT_LEFT);
                    clockwise_edges.add(Edge.BOTTOM_LEFT);
                    clockwise_edges.add(Edge.BACK_LEFT);
                    clockwise_edges.add(Edge.TOP_LEFT);
                    break;
                }
                
                case RIGHT:
                {                        
                    clockwise_edges.add(Edge.TOP_RIGHT);
                    clockwise_edges.add(Edge.BACK_RIGHT);
                    clockwise_edges.add(Edge.BOTTOM_RIGHT);
                    clockwise_edges.add(Edge.FRONT_RIGHT);
                    break;
                }
                default:
                    break;
                }
		    }
		    return clockwise_edges;
		}
		
		/**
		 * Corners are listed in the same cyclic order used by getEdgesClockwise(), starting from a
		 * fixed corner of each face.
		 */
		public List<Vertex> getVertexesClockwise()
        {
            if (clockwise_vertexes == null)
            {
                clockwise_vertexes = new ArrayList<Vertex>();
                switch (this)
                {
                case TOP: 
                    {                        
                        clockwise_vertexes.add(Vertex.TOP_FRONT_LEFT);
                        clockwise_vertexes.add(Vertex.TOP_BACK_LEFT);
                        clockwise_vertexes.add(Vertex.TOP_BACK_RIGHT);
                        clockwise_vertexes.add(Vertex.TOP_FRONT_RIGHT);
                        break;
                    }
                
                case BOTTOM: 
                {                        
                    clockwise_vertexes.add(Vertex.BOTTOM_FRONT_LEFT);
                    clockwise_vertexes.add(Vertex.BOTTOM_FRONT_RIGHT);
                    clockwise_vertexes.add(Vertex.BOTTOM_BACK_RIGHT);
                    clockwise_vertexes.add(Vertex.BOTTOM_BACK_LEFT);
                    break;
                }
                
                case FRONT: 
                {                        
                    clockwise_vertexes.add(Vertex.TOP_FRONT_LEFT);
                    clockwise_vertexes.add(Vertex.TOP_FRONT_RIGHT);
                    clockwise_vertexes.add(Vertex.BOTTOM_FRONT_RIGHT);
                    clockwise_vertexes.add(Vertex.BOTTOM_FRONT_LEFT);
                    break;
                }
                
                case BACK:
                {                        
                    clockwise_vertexes.add(Vertex.TOP_BACK_LEFT);
                    clockwise_vertexes.add(Vertex.BOTTOM_BACK_LEFT);
                    clockwise_vertexes.add(Vertex.BOTTOM_BACK_RIGHT);
                    clockwise_vertexes.add(Vertex.TOP_BACK_RIGHT);
                    break;
                }
                
                case LEFT:
                {                        
                    clockwise_vertexes.add(Vertex.TOP_FRONT_LEFT);
                    clockwise_vertexes.add(Vertex.BOTTOM_FRONT_LEFT);
                    clockwise_vertexes.add(Vertex.BOTTOM_BACK_LEFT);
                    clockwise_vertexes.add(Vertex.TOP_BACK_LEFT);
                    break;
                }
                
                case RIGHT:
                {                        
                    clockwise_vertexes.add(Vertex.TOP_FRONT_RIGHT);
                    clockwise_vertexes.add(Vertex.TOP_BACK_RIGHT);
                    clockwise_vertexes.add(Vertex.BOTTOM_BACK_RIGHT);
                    clockwise_vertexes.add(Vertex.BOTTOM_FRONT_RIGHT);
                    break;
                }
                default:
                    break;
                }
            }
            return clockwise_vertexes;
        }
		
		Face(int mask)
		{
			this.mask = mask;
			// Every face has four corners; this count sizes the array built by getVertexes().
			this.number_of_vertexes = 4;
		}
		
		public int getMask() { return mask; }
		/**
		 * True when the vertex's single bit is set in this face's mask.
		 */
		public boolean containsVertex(Vertex vertex) { return (vertex.getMask() & mask) != 0; }
		/**
		 * Corners come out in Vertex declaration order, not clockwise order: TOP yields
		 * TOP_BACK_LEFT, TOP_BACK_RIGHT, TOP_FRONT_RIGHT, TOP_FRONT_LEFT. Use
		 * getVertexesClockwise() when order around the face matters.
		 */
		public Vertex[] getVertexes() 
		{ 
			if (vertexes == null)
			{
				// The array has room for exactly number_of_vertexes entries; each face mask has
				// four bits set, so index ends at 4.
				vertexes = new Vertex[number_of_vertexes];
				int index = 0;
				for (Vertex vertex : EnumSet.allOf(Vertex.class))
				{
					if (containsVertex(vertex))
					{
						vertexes[index] = vertex;
						index++;
					}
				}
			}
			return vertexes;
		}
		public int getNumberOfVertexes() { return number_of_vertexes; }
	};

	/** The set of 12 edges of the cube. */
	public enum Edge
	{		
		/**
		 * Each mask ORs the two endpoint bits, e.g. BOTTOM_BACK = 0x01|0x02 = 0x03 and FRONT_LEFT
		 * = 0x80|0x08 = 0x88.
		 */
		BOTTOM_BACK(Vertex.BOTTOM_BACK_LEFT.getMask() | Vertex.BOTTOM_BACK_RIGHT.getMask()),
		BOTTOM_RIGHT(Vertex.BOTTOM_FRONT_RIGHT.getMask() | Vertex.BOTTOM_BACK_RIGHT.getMask()),		
		BOTTOM_FRONT(Vertex.BOTTOM_FRONT_LEFT.getMask() | Vertex.BOTTOM_FRONT_RIGHT.getMask()),
		BOTTOM_LEFT(Vertex.BOTTOM_FRONT_LEFT.getMask() | Vertex.BOTTOM_BACK_LEFT.getMask()),		
		TOP_BACK(Vertex.TOP_BACK_LEFT.getMask() | Vertex.TOP_BACK_RIGHT.getMask()),
		TOP_RIGHT(Vertex.TOP_FRONT_RIGHT.getMask() | Vertex.TOP_BACK_RIGHT.getMask()),		
		TOP_FRONT(Vertex.TOP_FRONT_LEFT.getMask() | Vertex.TOP_FRONT_RIGHT.getMask()),
		TOP_LEFT(Vertex.TOP_FRONT_LEFT.getMask() | Vertex.TOP_BACK_LEFT.getMask()),
		BACK_LEFT(Vertex.TOP_BACK_LEFT.getMask() | Vertex.BOTTOM_BACK_LEFT.getMask()),
		BACK_RIGHT(Vertex.TOP_BACK_RIGHT.getMask() | Vertex.BOTTOM_BACK_RIGHT.getMask()),
		FRONT_RIGHT(Vertex.TOP_FRONT_RIGHT.getMask() | Vertex.BOTTOM_FRONT_RIGHT.getMask()),
		FRONT_LEFT(Vertex.TOP_FRONT_LEFT.getMask() | Vertex.BOTTOM_FRONT_LEFT.getMask());
		
		private int mask;
		private Vertex[] vertexes;
		/**
		 * An edge always has two endpoints; getCentrePoint() reads indices 0 and 1 of the
		 * resulting array.
		 */
		private int number_of_vertexes = 2;

        /**
         * Matches only a mask with exactly one edge's two bits; getEdge(0x03) gives BOTTOM_BACK,
         * while 0x05 (two corners not sharing an edge) or 0x00 fall through.
         */
        public static Edge getEdge(int mask)
        {
            if (mask == Edge.TOP_FRONT.mask) { return Edge.TOP_FRONT; }
            else
            if (mask == Edge.TOP_BACK.mask) { return Edge.TOP_BACK; }
            else
            if (mask == Edge.TOP_LEFT.mask) { return Edge.TOP_LEFT; }
            else
            if (mask == Edge.TOP_RIGHT.mask) { return Edge.TOP_RIGHT; }
            else
            if (mask == Edge.BOTTOM_FRONT.mask) { return Edge.BOTTOM_FRONT; }
            else
            if (mask == Edge.BOTTOM_BACK.mask) { return Edge.BOTTOM_BACK; }
            else
            if (mask == Edge.BOTTOM_LEFT.mask) { return Edge.BOTTOM_LEFT; }
            else
            if (mask == Edge.BOTTOM_RIGHT.mask) { return Edge.BOTTOM_RIGHT; }
            else
            if (mask == Edge.FRONT_LEFT.mask) { return Edge.FRONT_LEFT; }
            else
            if (mask == Edge.FRONT_RIGHT.mask) { return Edge.FRONT_RIGHT; }
            else
            if (mask == Edge.BACK_LEFT.mask) { return Edge.BACK_LEFT; }
            else
            if (mask == Edge.BACK_RIGHT.mask) { return Edge.BACK_RIGHT; }
            else
            { 
                // Unmatched masks are reported on standard output as well as returning null.
                System.out.println("mask=" + mask + " does not map to an edge");
                return null;
            }            
        }
		
		Edge(int mask)
		{
			this.mask = mask;
		}
		
		public int getMask() { return mask; }
		public boolean containsVertex(Vertex vertex) { return (vertex.getMask() & mask) != 0; }
		/**
		 * Endpoints are stored in Vertex declaration order: TOP_FRONT yields TOP_FRONT_RIGHT
		 * (0x40) before TOP_FRONT_LEFT (0x80).
		 */
		public Vertex[] getVertexes() 
		{ 
			if (vertexes == null)
			{
				vertexes = new Vertex[number_of_vertexes];
				int index = 0;
				for (Vertex vertex : EnumSet.allOf(Vertex.class))
				{
					if (containsVertex(vertex))
					{
						vertexes[index] = vertex;
						index++;
					}
				}
			}
			return vertexes;
		}
		public int getNumberOfVertexes() { return number_of_vertexes; }
	};
	
	/** The set of 8 vertexes (i.e. points) making up the cube  */
	public enum Vertex
	{		
		/**
		 * One bit per corner, so any set of corners fits in the low eight bits of an int.
		 */
		BOTTOM_BACK_LEFT(0x0001),
		BOTTOM_BACK_RIGHT(0x0002),
		BOTTOM_FRONT_RIGHT(0x0004),
		BOTTOM_FRONT_LEFT(0x0008),
		TOP_BACK_LEFT(0x0010),
		TOP_BACK_RIGHT(0x0020),
		TOP_FRONT_RIGHT(0x0040),
		TOP_FRONT_LEFT(0x0080);
		
		private final int mask;
		
		// Returns null if there is no such Vertex value! 
        public static Vertex getVertex(int mask)
        {
            // Only a value with exactly one of the eight bits set maps to a vertex; 0x03 or 0x100
            // return null.
            if (mask == Vertex.TOP_FRONT_LEFT.mask) { return Vertex.TOP_FRONT_LEFT; }
            else
            if (mask == Vertex.TOP_FRONT_RIGHT.mask) { return Vertex.TOP_FRONT_RIGHT; }
            else
            if (mask == Vertex.TOP_BACK_LEFT.mask) { return Vertex.TOP_BACK_LEFT; }
            else
            if (mask == Vertex.TOP_BACK_RIGHT.mask) { return Vertex.TOP_BACK_RIGHT; }
            else
            if (mask == Vertex.BOTTOM_FRONT_LEFT.mask) { return Vertex.BOTTOM_FRONT_LEFT; }
            else
            if (mask == Vertex.BOTTOM_FRONT_RIGHT.mask) { return Vertex.BOTTOM_FRONT_RIGHT; }
            else
            if (mask == Vertex.BOTTOM_BACK_LEFT.mask) { return Vertex.BOTTOM_BACK_LEFT; }
            else
            if (mask == Vertex.BOTTOM_BACK_RIGHT.mask) { return Vertex.BOTTOM_BACK_RIGHT; }
            else
            { 
                return null;
            }            
        }

		Vertex(int mask)
		{
			this.mask = mask;
		}
		
		public int getMask() { return mask; }
	};
	
	/**
	 * Cached classification, UNKNOWN until calculateType() runs.
	 */
	protected Type type;
	protected int index_x;
	protected int index_y;
	protected int index_z;
	/**
	 * Corner positions in world space, fixed at construction from the grid indices and cell size.
	 */
	protected EnumMap<Vertex, Point3d> vertexes;
	/**
	 * Per-corner inside flags; empty until calculateType() runs, and then holds all eight corners.
	 */
	protected EnumMap<Vertex, Boolean> insides;
	protected MarchingCubes marching_cubes;
	/**
	 * Plain flag that starts false; nothing else in this class reads or changes it.
	 */
	protected boolean visited;
	
	public Cube(MarchingCubes marching_cubes, int index_x, int index_y, int index_z)
	{	
		this.marching_cubes = marching_cubes;
		this.index_x = index_x;
		this.index_y = index_y;
		this.index_z = index_z;
		// Cell size per axis; corner coordinates are index times size, with +1 on an index for the
		// far side.
		Vector3d cube_size = marching_cubes.getCubeSize();
		
		// Calculate vertexes.
		vertexes = new EnumMap<Vertex, Point3d>(Vertex.class);
		// x grows to RIGHT, y to TOP, z to FRONT. With indices (1,2,3) and size 0.5 on each axis,
		// BOTTOM_BACK_LEFT is (0.5,1.0,1.5) and TOP_FRONT_RIGHT is (1.0,1.5,2.0).
		vertexes.put(Vertex.TOP_BACK_LEFT, new Point3d(index_x * cube_size.x, (index_y + 1) * cube_size.y, index_z * cube_size.z));
		vertexes.put(Vertex.TOP_BACK_RIGHT, new Point3d((index_x + 1) * cube_size.x, (index_y + 1) * cube_size.y, index_z * cube_size.z));
		vertexes.put(Vertex.TOP_FRONT_RIGHT, new Point3d((index_x + 1) * cube_size.x, (index_y + 1) * cube_size.y, (index_z + 1) * cube_size.z));
		vertexes.put(Vertex.TOP_FRONT_LEFT, new Point3d(index_x * cube_size.x, (index_y + 1) * cube_size.y, (index_z + 1) * cube_size.z));
		vertexes.put(Vertex.BOTTOM_BACK_LEFT, new Point3d(index_x * cube_size.x, index_y * cube_size.y, index_z * cube_size.z));
		vertexes.put(Vertex.BOTTOM_FRONT_LEFT, new Point3d(index_x * cube_size.x, index_y * cube_size.y, (index_z + 1) * cube_size.z));
		vertexes.put(Vertex.BOTTOM_FRONT_RIGHT, new Point3d((index_x + 1) * cube_size.x, index_y * cube_size.y, (index_z + 1) * cube_size.z));
		vertexes.put(Vertex.BOTTOM_BACK_RIGHT, new Point3d((index_x + 1) * cube_size.x, index_y * cube_size.y, index_z * cube_size.z));
		
		// Empty map, filled in for every vertex when calculateType() first runs.
		insides = new EnumMap<Vertex, Boolean>(Vertex.class);
		
		type = Type.UNKNOWN;
		
		// Not visited
		setVisited(false);
	}
	
	/**
	 * Each of these triggers calculateType(), so the first call queries the grid eight times and
	 * later calls use the cached type.
	 */
	public boolean isOnSurface() { return calculateType() == Type.SURFACE; }
	public boolean isInsideSurface() { return calculateType() == Type.INSIDE; }
	public boolean isOutsideSurface() {	return calculateType() == Type.OUTSIDE;	}
	public boolean isVisited() { return visited; }
	
	public void setVisited(boolean visited)
	{
	    this.visited = visited;
	}
	
	public String toString()
	{
		return "Cube[" + index_x + "," + index_y + "," + index_z + "]";
	}
	
	public Point3d getPoint(Vertex vertex)
	{
		return vertexes.get(vertex);
	}
	
	/**
	 * Returns a new point halfway along the edge. With size 2 and indices (0,0,0), TOP_FRONT runs
	 * from (2,2,2) to (0,2,2), giving (1,2,2).
	 */
	public Point3d getCentrePoint(Edge edge)
	{		
		Point3d centre_point = new Point3d();
		Vertex[] vertexes = edge.getVertexes();
		Point3d end_points1 = getPoint(vertexes[0]);
		Point3d end_points2 = getPoint(vertexes[1]);		
		centre_point.add(end_points1, end_points2);
		centre_point.scale(0.5);
		return centre_point;
	}
	
	/** @return Whether this vertex is inside the surface of the shape (assumes the type of this cube has already been calculated) */
	public boolean isInside(Vertex vertex)
	{
		// Before calculateType() has run, the map has no entry, get returns null and unboxing
		// throws NullPointerException. Call one of the is…Surface methods first.
		return insides.get(vertex).booleanValue();
	}
	
	/** @return The cube adjacent to this one across the given face, as returned by the grid. */
	public Cube getAdjacentCube(Face face)
	{
		// Offsets match the corner layout: TOP is y+1, FRONT is z+1 and RIGHT is x+1, with the
		// opposite faces at −1. A null face makes the switch throw NullPointerException.
		switch (face)
		{
		case TOP:		return marching_cubes.getCube(index_x, index_y + 1, index_z);
		case BOTTOM:	return marching_cubes.getCube(index_x, index_y - 1, index_z);
		case FRONT:		return marching_cubes.getCube(index_x, index_y, index_z + 1);
		case BACK:		return marching_cubes.getCube(index_x, index_y, index_z - 1);
		case LEFT:		return marching_cubes.getCube(index_x - 1, index_y, index_z);
		case RIGHT:		return marching_cubes.getCube(index_x + 1, index_y, index_z);			
		}
		// Reached only if a Face constant has no case above.
		return null;
	}
	
	/**
	 * Returns the cached value without computing it, so this is UNKNOWN until an is…Surface call
	 * or calculateType() has run.
	 */
	public Type getType()
	{
	    return type;
	}
	
	protected Type calculateType()
	{
		// Runs at most once per cube; afterwards the stored type and the insides map are reused.
		if (type == Type.UNKNOWN)
		{
			boolean all_in = true;
			boolean all_out = true;
			// Visits all eight corners, so insides is complete after the first run and isInside()
			// works for every vertex.
			for (Vertex vertex : EnumSet.allOf(Vertex.class))
			{
				// The grid's isInside decides which side of the surface this corner point lies on;
				// that answer drives the whole classification.
				boolean inside = marching_cubes.isInside(vertexes.get(vertex));
				insides.put(vertex, inside);
				// all_in stays true only if every corner is inside, and all_out only if none is.
				// With three corners inside and five outside, both become false.
				all_in &= inside;
				all_out &= !inside;
			}
			
			// Both flags false means a mixed cube, which lands in the final SURFACE branch. Both
			// cannot be true, since each corner is either inside or not.
			if (all_in)
			{
			    type = Type.INSIDE;
			}
			else 
			if (all_out)
            {
                type = Type.OUTSIDE;
            }
			else
			{
                type = Type.SURFACE;
            }
		}
		return type;
	}
}
