package uk.ac.ed.computational_geometry.algorithm.mesh_optimisation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import uk.ac.ed.vecmath.LineSegment3d;
import uk.ac.ed.vecmath.Plane3d;

/**
 * A triangle mesh supporting vertex decimation.
 */
public class Mesh
{

	// Constants
	public static double DEFAULT_FEATURE_ANGLE          = 0.5;
	public static double DEFAULT_DISTANCE_TO_AVERAGE_PLANE = 0.0;
	public static double DEFAULT_DISTANCE_TO_EDGE          = 0.0;
	public static double MINIMUM_ASPECT_RATIO           = 0.1;
	public static double EPSILON                        = 0.001;
	

	/**
	 * Static variables
	 */
	protected static double feature_angle;
	protected static double distance_to_average_plane;
	protected static double distance_to_edge;
	
	
	/**
	 * Instance variables
	 */
	
	public Hashtable<String,Triangle> vertexes_to_triangle_map;
	public Hashtable<Point3d,Vertex> point_to_vertex_map;
	
	
	/**
	 * Represents a simple vertex
	 */
	public static class Vertex
	{
		/**
		 * Vertex type
		 */
		public static enum Type
		{ 
			Simple,
			Interior,
			Corner,
			Boundary,
			Complex,
		};
		
		// Instance variables
		public Point3d point;
		private CycleOfTriangles cycle_of_triangles;
		private Type type;
		private boolean valid;
		public int id;
		
		/**
		 * Compares this vertex against argument
		 */
		public boolean equals(Object object)
		{
			if (object instanceof Vertex)
			{
				Vertex vertex = (Vertex)object;
				if (id == vertex.id)
					return true;
			}
			
			return false;
		}
		
		/**
		 * Returns string representation for this vertex instance
		 */
		public String toString()
		{
			return new String("Vertex" + id);
		}
		
		public Point3d getPoint()
		{
			return point;
		}
		
		/**
		 * Returns list of triangles attached to this vertex
		 */
		public List<Triangle> getTriangles()
		{
			return cycle_of_triangles.getTriangles();
		}
		
		/**
		 * Returns the cycle of triangles for this vertex
		 */
		public CycleOfTriangles getCycleOfTriangles()
		{
			return cycle_of_triangles;
		}

		/**
		 * Returns the type of this vertex
		 */
		public Type getType()
		{
			validate();
			return type;
		}
		
		
		/**
		 * This is the average plane upon which this vertex and
		 * connected triangle points lies.
		 */
		public Plane3d getAveragePlane()
		{
			return cycle_of_triangles.getAveragePlane();
		}

		/**
		 * Constructor
		 */
		protected Vertex(Point3d point, int id)
		{
			this.point = point;
			this.id = id;
			this.cycle_of_triangles = new CycleOfTriangles(this);
			this.valid = false;
		}
		
		/**
		 * Adds triangle
		 */
		protected void addTriangle(Triangle triangle)
		{
			cycle_of_triangles.addTriangle(triangle);
			invalidate();
		}
	
		
		/**
		 * Removes triangle
		 */
		protected void removeTriangle(Triangle triangle)
		{
			cycle_of_triangles.removeTriangle(triangle);
			invalidate();
		}

		
		/**
		 * Returns the distance from this vertex to it's average plane
		 */
		protected double getDistanceToAveragePlane()
		{
			return cycle_of_triangles.getAveragePlane().getDistanceToPoint(getPoint());
		}
		

		/**
		 * Returns the distance from this vertex to it's interior edge,
		 * or -1 if there is none
		 */
		protected double getDistanceToInteriorEdge()
		{
			LineSegment3d interior_edge = getCycleOfTriangles().getInteriorEdge();
			// This reads the cached type field without calling validate, so it relies on getType
			// having already run, as shouldDecimate does.
			if (type == Type.Interior && interior_edge != null)
				return interior_edge.getDistanceToPoint(point);
			
			// -1 means there is no interior edge. It always passes the "<= distance_to_edge" test
			// in shouldDecimate when the threshold is 0 or more.
			return -1;
		}
		
		
		/**
		 * Validate
		 */
		protected void validate()
		{
			if (!valid)
			{
				// Only a closed ring is split further by feature edges: 0 gives Simple, 2 gives
				// Interior, and any other count gives Corner.
				if (cycle_of_triangles.getType() == CycleOfTriangles.Type.Cycle)
				{
					int number_of_feature_edges = getCycleOfTriangles().getNumberOfFeatureEdges(); 
					if (number_of_feature_edges == 0)
						type = Vertex.Type.Simple;
					else if (number_of_feature_edges == 2)
						type = Vertex.Type.Interior;
					else
						type = Vertex.Type.Corner;
				}
				else if (cycle_of_triangles.getType() == CycleOfTriangles.Type.SubCycle)
					type = Vertex.Type.Boundary;
				else if (cycle_of_triangles.getType() == CycleOfTriangles.Type.SuperCycle)
					type = Vertex.Type.Complex;

				valid = true;
			}
		}
		
		
		/**
		 * Invalidates the vertex
		 */
		protected void invalidate()
		{
			this.valid = false;
			this.cycle_of_triangles.invalidate();
		}
	}
	
	
	/**
	 * Represents triangles around a vertex
	 */
	public static class CycleOfTriangles
	{
		/**
		 * Type
		 */
		public static enum Type
		{ 
			SubCycle,		// Triangles don't form a closed ring
			Cycle,			// Triangles do form a closed ring 
			SuperCycle,		// Triangles join in more than one ring
		}
		
		/**
		 * Edge class
		 */
		public static class Edge
		{
			/**
			 * Edge type
			 */
			public static enum Type
			{
				Internal,
				External,
			}
			
			/**
			 * Instance variables
			 */
			private Triangle triangle;
			private Vertex vertex1, vertex2;
			private LineSegment3d line_segment;
			private Type type;
			private boolean valid;

			private Edge equivalent_edge;
			
			/**
			 * Constructor
			 */
			public Edge(Vertex vertex1, Vertex vertex2)
			{
				this.vertex1 = vertex1;
				this.vertex2 = vertex2;
				this.valid = false;
			}
			
			
			/**
			 * Compares this edge against argument
			 */
			public boolean equals(Object object)
			{
				if (object instanceof Edge)
				{
					Edge edge = (Edge)object;
					if (vertex1.equals(edge.vertex1) && vertex2.equals(edge.vertex2))
						return true;
				}
				
				return false;
			}
			
			
			/**
			 * Returns string representation for this edge instance
			 */
			public String toString()
			{
				return new String("Edge[" + vertex1 + "->" + vertex2 + "]");
			}
			

			/**
			 * Returns the LineSegment representation for this edge
			 */
			public LineSegment3d getLineSegment()
			{
				validate();
				return line_segment;
			}
			
			/**
			 * Returns edge type
			 */
			public Type getType()
			{
				validate();
				return type;
			}

			/**
			 * Returns the equivalent edge, if it exists
			 */
			public Edge getEquivalentEdge()
			{
				return equivalent_edge;
			}


			/**
			 * Sets the equivalent edge
			 */
			public void setEquivalentEdge(Edge equivalent_edge)
			{
				this.equivalent_edge = equivalent_edge;
			}
			
			protected void setTriangle(Triangle triangle)
			{
				this.triangle = triangle;
			}

			
			/**
			 * Returns triangle
			 */
			protected Triangle getTriangle()
			{
				return triangle;
			}
			
			
			/**
			 * Returns adjacent triangle, if it exists, given current triangle
			 */
			protected Triangle getAdjacentTriangle(Triangle triangle)
			{
				// The passed triangle is ignored; the neighbour is whatever triangle owns the twin
				// edge.
				if (equivalent_edge != null)
					return equivalent_edge.triangle;
				
				return null;
			}


			/**
			 * Returns second vertex, given previous vertex
			 */
			protected Vertex getOtherVertex(Vertex vertex)
			{
				// Identity comparison is used here. Any vertex that is not vertex1 returns
				// vertex1.
				return vertex == vertex1 ? vertex2 : vertex1;
			}
			
			
			/**
			 * Validates edge
			 */
			protected void validate()
			{
				if (!valid)
				{
					if (equivalent_edge == null)
						type = Type.External;
					else
						type = Type.Internal;
					
					valid = true;
				}
				
				// The segment is rebuilt on every call, even when the cached type is still valid,
				// so it always reflects the current points.
				line_segment = new LineSegment3d(vertex1.getPoint(), vertex2.getPoint());
			}
			
			
			/**
			 * Invalidates edge
			 */
			protected void invalidate()
			{
				this.valid = false;
			}

		}
		
		
		
		/**
		 * Instance variables
		 */
		private List<Triangle> triangles;
		private Vertex vertex;
		private Type type;
		private List<Triangle> cycle;
		private List<Triangle> super_cycle_triangles;
		private HashMap<String,Edge> edges;
		private HashMap<Triangle,Edge[]> triangle_map;
		private boolean valid;

		// Properties
		private List<Edge> feature_edges;
		private List<Vertex> outer_loop;
		private Plane3d average_plane;
		private LineSegment3d interior_edge;
		
		
		/**
		 * Constructor
		 */
		public CycleOfTriangles(Vertex vertex)
		{
			this.vertex = vertex;
			this.triangles = new ArrayList<Triangle>();
			this.valid = false;
		}
		

		/**
		 * Returns list of triangles around vertex
		 */
		public List<Triangle> getTriangles()
		{
			return triangles;
		}


		/**
		 * Returns list of triangles around vertex in cycle order
		 */
		public List<Triangle> getCycle()
		{
			validate();
			return cycle;
		}


		/**
		 * Returns the type of triangle cycle
		 */
		public Type getType()
		{
			validate();
			return type;
		}


		/**
		 * This is the average plane upon which this vertex and
		 * connected triangle points lies.
		 */
		public synchronized Plane3d getAveragePlane()
		{
			if (average_plane == null)
			{
				// Validate cycle
				validate();
				
				// Iterate over triangle
				Point3d average_centre = new Point3d();
				Vector3d average_normal = new Vector3d();
				double area;
				double total_area = 0;

				for (Triangle triangle : getTriangles())
				{
					area = triangle.getArea();

					// Add weighted centre
					Point3d centre = new Point3d(triangle.getCentre());
					centre.scale(area);
					average_centre.add(centre);

					// Add weighted normal
					Vector3d normal = new Vector3d(triangle.getNormal());
					normal.scale(area);
					average_normal.add(normal);

					// Add to total area
					total_area += area;
				}

				// Calculate average centre and normal
				double inverse_total_area = 1.0 / total_area;
				average_centre.scale(inverse_total_area);
				average_normal.scale(inverse_total_area);
				// Scaling by area first weights the normal. The final normalize makes it unit
				// length in any case.
				average_normal.normalize();
				
				// Create plane
				average_plane = new Plane3d(average_centre, average_normal);
			}
			
			return average_plane;
		}


		/**
		 * Returns feature edges
		 */
		public synchronized List<Edge> getFeatureEdges()
		{
			if (feature_edges == null)
			{
				// Validate cycle
				validate();
				
				// Create list of feature edges
				feature_edges = new ArrayList<Edge>();
				
				// If cycle type
				if (getType() == Type.Cycle)
				{
					// Iterate over triangles in cycle
					List<Triangle> cycle = getCycle();
					for (int i = 0; i < cycle.size(); i++)
					{
						Triangle traingle = cycle.get(i);
						// The modulo wraps the last triangle around to the first, so a closed ring
						// of n triangles checks n neighbouring pairs.
						Triangle adjacent_traingle = cycle.get((i + 1) % cycle.size());
					
						// For each triangle pair, check if angle between normals exceeds
						// threshold and cache edge between triangles
						double angle = traingle.getNormal().angle(adjacent_traingle.getNormal());
						// feature_angle is compared directly with the result of Vector3d.angle, so
						// it is in radians. The default of 0.5 is about 29 degrees.
						if (angle >= feature_angle)
						{
							// Cache edge
							Edge common_egde = getCommonEdge(traingle, adjacent_traingle);
							feature_edges.add(common_egde);
						}
					}
				}
			}
			
			return feature_edges;
		}

		
		/**
		 * Returns number of feature edges
		 */
		public synchronized int getNumberOfFeatureEdges()
		{
			return getFeatureEdges().size();
		}

		
		
		/**
		 * Returns vertex loop of triangles
		 */
		public synchronized List<Vertex> getOuterLoop()
		{
			if (outer_loop == null)
			{
				// Validate cycle
				validate();
				
				// Create list for external edges
				List<Edge> external_edges = new ArrayList<Edge>();
				
				for (Triangle triangle : cycle)
				{
					// Edges for current triangle
					Edge[] edges = triangle_map.get(triangle);
					
					// Iterate over current triangle edges
					for (int i = 0; i < edges.length; i++)
					{
						Edge edge = edges[i];
						
						// Add edge if it belongs to outer loop of vertexes
						if (edge.getType() == Edge.Type.External)
						{
							// Cache edges
							external_edges.add(edge);
						}
					}
				}
				
				// Go through external lines creating vertex loop
				outer_loop = new ArrayList<Vertex>();
				// Each rim edge gives only its start vertex, in the order of the cycle's
				// triangles, so the loop follows the ring only while edges are directed
				// consistently.
				for (Edge external_edge : external_edges)
					outer_loop.add(external_edge.vertex1);
			}
			
			return outer_loop;
		}

		
		/**
		 * Does this cycle have a single interior edge?
		 */
		public synchronized boolean hasInteriorEdge()
		{
			return getFeatureEdges().size() == 2; 
		}

		
		/**
		 * Returns the interior edge joining the far ends of the two feature edges
		 */
		public synchronized LineSegment3d getInteriorEdge()
		{
			// The segment is built but never kept in interior_edge, so it is rebuilt on each call.
			if (this.interior_edge == null && hasInteriorEdge())
			{
				// Validate cycle
				validate();

				// Get feature edges
				List<Edge> feature_egdes = getFeatureEdges();
				
				// Create line segment for edge
				LineSegment3d interior_edge = new LineSegment3d
				(
					feature_egdes.get(0).getOtherVertex(vertex).point,
					feature_egdes.get(1).getOtherVertex(vertex).point
				);
				
				// Return feature edge
				return interior_edge;
			}
			else
				return null;
		}

		
		/**
		 * Adds triangle
		 */
		protected void addTriangle(Triangle triangle)
		{
			triangles.add(triangle);
			invalidate();
		}
		
		
		/**
		 * Removes triangle
		 */
		protected void removeTriangle(Triangle triangle)
		{
			triangles.remove(triangle);
			invalidate();
		}

		
		/**
		 * Returns the edge shared by two triangles
		 */
		protected Edge getCommonEdge(Triangle traingle1, Triangle traingle2)
		{
			// Edges for first triangle
			Edge[] edges1 = triangle_map.get(traingle1);

			// Edges for second triangle
			Edge[] edges2 = triangle_map.get(traingle2);
		
			// Find equivalent edges
			for (int i = 0; i < edges1.length; i++)
			{
				Edge edge1 = edges1[i];
				for (int j = 0; j < edges2.length; j++)
				{
					Edge edge2 = edges2[j];
					if (edge1.getEquivalentEdge() == edge2)
						return edge1;
				}
			}
				
			return null;
		}
		
		
		/**
		 * Returns common vertex for two edges
		 */
		protected Vertex getCommonVertex(Edge edge1, Edge edge2)
		{
			if (edge1.vertex1.equals(edge2.vertex1))
				return edge1.vertex1;
			else if (edge1.vertex1.equals(edge2.vertex2))
				return edge1.vertex1;
			else if (edge1.vertex2.equals(edge2.vertex1))
				return edge1.vertex2;
			else if (edge1.vertex2.equals(edge2.vertex2))
				return edge1.vertex2;
			
			return null;
		}

		/**
		 * Returns string key for edge, using it's vertex id's
		 */
		protected String getEdgeId(Edge edge)
		{
			return new String(edge.vertex1 + ":" + edge.vertex2);
		}

		/**
		 * Returns string key for the reversed edge, using it's vertex id's
		 */
		protected String getEquivalentEdgeId(Edge edge)
		{
			return new String(edge.vertex2 + ":" + edge.vertex1);
		}
		

		/**
		 * Gets edge with passed vertexes
		 */
		protected Edge getEdge(Vertex vertex1, Vertex vertex2)
		{
			return edges.get(new String(vertex1 + ":" + vertex2));
		}
		
		
		/**
		 * Validates cycle
		 */
		protected synchronized void validate()
		{
			if (!valid)
			{
				// Initialise cycle
				cycle = new ArrayList<Triangle>();
				
				// Create edge hash table
				edges = new HashMap<String,Edge>();
				triangle_map = new HashMap<Triangle,Edge[]>(); 
				
				// Add edges for triangles
				for (Triangle triangle : triangles)
				{
					// Edge vertex1->vertex2
					Edge edge1 = new Edge(triangle.vertex1, triangle.vertex2);
					edge1.setTriangle(triangle);
					
					// The twin of a→b is b→a in a neighbouring triangle. Matching works only when
					// adjacent triangles list their vertexes with the same winding.
					Edge equivalent_edge1 = edges.get(getEquivalentEdgeId(edge1));
					if (equivalent_edge1 != null)
					{
						edge1.setEquivalentEdge(equivalent_edge1);
						equivalent_edge1.setEquivalentEdge(edge1);
					}
					
					// Keys are made from Vertex.toString, which is "Vertex"+id, so the same
					// directed edge from a second triangle replaces the first in the map.
					edges.put(getEdgeId(edge1), edge1);
					
					// Edge vertex2->vertex3
					Edge edge2 = new Edge(triangle.vertex2, triangle.vertex3);
					edge2.setTriangle(triangle);
					
					Edge equivalent_edge2 = edges.get(getEquivalentEdgeId(edge2));
					if (equivalent_edge2 != null)
					{
						edge2.setEquivalentEdge(equivalent_edge2);
						equivalent_edge2.setEquivalentEdge(edge2);
					}
					
					edges.put(getEdgeId(edge2), edge2);
					
					// Edge vertex3->vertex1
					Edge edge3 = new Edge(triangle.vertex3, triangle.vertex1);
					edge3.setTriangle(triangle);
					
					Edge equivalent_edge3 = edges.get(getEquivalentEdgeId(edge3));
					if (equivalent_edge3 != null)
					{
						edge3.setEquivalentEdge(equivalent_edge3);
						equivalent_edge3.setEquivalentEdge(edge3);
					}
					
					edges.put(getEdgeId(edge3), edge3);
					
					// Add edges to triangle map
					Edge[] edges = { edge1, edge2, edge3 };  
					triangle_map.put(triangle, edges);
				}
				
				// Iterate over edges and count number of external edges
				int number_of_triangles = triangles.size();
				int number_of_external_edges = 0;
				// Edge types are computed lazily here, after every twin link has been set in the
				// loop above.
				for (Edge edge : edges.values())
				{
					if (edge.getType() == Edge.Type.External)
						number_of_external_edges++;
				}
				
				// Decide if this cycle forms a ring
				if (number_of_external_edges == number_of_triangles)
					type = Type.Cycle;
				else if (number_of_external_edges > number_of_triangles)
					type = Type.SubCycle;
				else
					type = Type.SuperCycle;

				// Clone triangles
				super_cycle_triangles = new ArrayList<Triangle>(triangles);
				
				// Assume first triangle as part of current cycle
				Triangle first_triangle = super_cycle_triangles.get(0);

				// Build cycle
				buildCycle(first_triangle);
				
				// Mark as valid
				valid = true;
			}
		}

		
		/**
		 * Recursively builds the cycle starting from the given triangle
		 */
		protected void buildCycle(Triangle triangle)
		{
			// Remove triangle from super cycle triangles
			super_cycle_triangles.remove(triangle);
			
			// Add triangle to existing cycle
			cycle.add(triangle);

			// Edges for current triangle
			Edge[] edges = triangle_map.get(triangle);
			
			// Iterate over current triangle edges
			for (int i = 0; i < edges.length; i++)
			{
				Edge edge = edges[i];
				
				// If edge belongs to outer loop
				if (edge.getType() == Edge.Type.External)
				{
					// Edge from the end of the external edge back to the cycle's vertex; on an open
					// border its twin is missing and the cycle ends there
					Edge common_edge = getEdge(edge.vertex2, vertex);
					if (common_edge != null && common_edge.getEquivalentEdge() != null)
					{
						// Get adjacent triangle
						Triangle next_triangle = getEdge(edge.vertex2, vertex).getEquivalentEdge().getTriangle();
						
						// If triangle is part of super cycle
						if (super_cycle_triangles.contains(next_triangle))
						{
							// Recursively build cycle
							buildCycle(next_triangle);
						}
						else if (cycle.get(0) == next_triangle)
						{
						}
					}
				}
			}
		}

		
		/**
		 * Invalidates cycle
		 */
		protected synchronized void invalidate()
		{
			this.valid = false;
			this.feature_edges = null;
			this.outer_loop = null;
			this.average_plane = null;
			this.interior_edge = null;
		}
	}
	
	
	/**
	 * Represents a triangle face
	 */
	public static class Triangle
	{
		public Vertex vertex1, vertex2, vertex3;
		private Vector3d normal;
		private Point3d centre;
		private double area;
		private boolean valid;

		private int id;
		private String vertexes_id;
		
		/**
		 * Removes references to triangle when GC
		 */
		public void finalize()
		{
			// Removal during garbage collection depends on finalization, which may never run, so
			// live code removes triangles explicitly in decimate.
			vertex1.removeTriangle(this);
			vertex2.removeTriangle(this);
			vertex3.removeTriangle(this);
		}

		
		/**
		 * Compares this triangle against argument
		 */
		public boolean equals(Object object)
		{
			if (object instanceof Triangle)
			{
				Triangle triangle = (Triangle)object;
				if (id == triangle.id)
					return true;
			}
			
			return false;
		}
		
		
		/**
		 * Returns string representation for this triangle instance
		 */
		public String toString()
		{
			return new String("Triangle" + id + "[" + vertex1 + "->" + vertex2 + "->" + vertex3 + "]");
		}

		
		/**
		 * Returns triangle normal
		 */
		public Vector3d getNormal()
		{
			validate();
			return normal;
		}

		
		/**
		 * Returns triangle centre
		 */
		public Point3d getCentre()
		{
			validate();
			return centre;
		}

		
		/**
		 * Returns triangle area
		 */
		public double getArea()
		{
			validate();
			return area;
		}
		

		/**
		 * Constructor
		 */
		protected Triangle(Vertex vertex1, Vertex vertex2, Vertex vertex3, String vertexes_id, int id)
		{
			this.vertex1 = vertex1;
			this.vertex2 = vertex2;
			this.vertex3 = vertex3;
			this.vertexes_id = vertexes_id;
			
			this.id = id;
			this.valid = false;
		}


		/**
		 * Validates triangle
		 */
		protected void validate()
		{
			// Check we are valid
			if (!valid)
			{
				// Calculate normal
				Vector3d v1v2 = new Vector3d();
				v1v2.sub(vertex2.getPoint(), vertex1.getPoint());
				
				Vector3d v2v3 = new Vector3d();
				v2v3.sub(vertex3.getPoint(), vertex2.getPoint());

				normal = new Vector3d();
				normal.cross(v1v2, v2v3);
				// The cross product's length is twice the triangle's area. The normal points by
				// the right-hand rule over vertex1→vertex2→vertex3.
				area = normal.length() * 0.5;
				normal.normalize();

				// Calculate centre
				centre = new Point3d(vertex1.getPoint());
				centre.add(vertex2.getPoint());
				centre.add(vertex3.getPoint());
				centre.scale(1.0 / 3.0);
				
				// Mark as valid
				valid = true;
			}
		}
		
	
		/**
		 * Invalidates triangle
		 */
		protected void invalidate()
		{
			this.valid = false;
		}
	}
	
	
	/**
	 * Constructor
	 */
	public Mesh()
	{
		// The thresholds are static, so constructing any Mesh resets them for every Mesh.
		feature_angle = DEFAULT_FEATURE_ANGLE;
		distance_to_average_plane = DEFAULT_DISTANCE_TO_AVERAGE_PLANE;
		distance_to_edge = DEFAULT_DISTANCE_TO_EDGE;
		
		vertexes_to_triangle_map = new Hashtable<String,Triangle>();
		point_to_vertex_map = new Hashtable<Point3d,Vertex>();
	}
	
	
	
	/**
	 * Gets angle threshold
	 */
	public double getFeatureAngle()
	{
		return feature_angle;
	}


	/**
	 * Sets angle threshold
	 */
	public void setFeatureAngle(double feature_angle)
	{
		// Writing the static field changes the threshold for all Mesh instances.
		Mesh.feature_angle = feature_angle;
	}

	
	/**
	 * Gets distance to average plane threshold
	 */
	public double getDistanceToAveragePlane()
	{
		return distance_to_average_plane;
	}


	/**
	 * Sets distance to average plane threshold
	 */
	public void setDistanceToAveragePlane(double distance_to_average_plane)
	{
		Mesh.distance_to_average_plane = distance_to_average_plane;
	}
	
	
	/**
	 * Gets distance to edge threshold
	 */
	public double getDistanceToEdge()
	{
		return distance_to_edge;
	}


	/**
	 * Sets distance to edge threshold
	 */
	public void setDistanceToEdge(double distance_to_edge)
	{
		Mesh.distance_to_edge = distance_to_edge;
	}
	
	

	
	/**
	 * Adds triangle to mesh
	 */
	public Triangle addTriangle(Point3d point1, Point3d point2, Point3d point3)
	{
		// Find vertexes
		Vertex vertex1 = addVertex(point1);
		Vertex vertex2 = addVertex(point2);
		Vertex vertex3 = addVertex(point3);
		
		// Add triangle to mesh
		Triangle triangle = newTriangle(vertex1, vertex2, vertex3);
		
		// Add to vertex triangles
		vertex1.addTriangle(triangle);
		vertex2.addTriangle(triangle);
		vertex3.addTriangle(triangle);
		
		// The key is sorted vertex ids, so a second triangle on the same three vertexes replaces
		// the first.
		vertexes_to_triangle_map.put(triangle.vertexes_id, triangle);
		
		// Return new triangle
		return triangle;
	}

	
	/**
	 * Gets vertex point, creating a new one if necessary
	 */
	protected Vertex addVertex(Point3d point)
	{
		// Try and find a vertex
		Vertex vertex = getVertex(point);
		
		// If we found no vertex, create a new one
		if (vertex == null)
		{
			vertex = newVertex(point);
			// The key is the caller's Point3d, and vecmath compares points by value, so the same
			// coordinates reuse a vertex. Changing a point after insertion breaks the lookup.
			point_to_vertex_map.put(point, vertex);
		}
		
		return vertex;
	}

	
	/**
	 * Returns list of points
	 */
	public List<Point3d> getPoints()
	{
		List<Point3d> points = new ArrayList<Point3d>();
		
		// Shared vertexes are listed once for each triangle, so points repeat.
		for (Triangle triangle : vertexes_to_triangle_map.values())
		{
			points.add(triangle.vertex1.getPoint());
			points.add(triangle.vertex2.getPoint());
			points.add(triangle.vertex3.getPoint());
		}
		
		return points;
	}
	
	/**
	 * Returns triangles currently in use
	 */
	public Collection<Triangle> getTriangles()
	{
		return vertexes_to_triangle_map.values(); 
	}  // getTriangles()
	
	
	/**
	 * Returns number of vertexes currently in use
	 */
	public int getNumberOfVertexes()
	{
		return point_to_vertex_map.size(); 
	}  // getNumberOfVertexes()

	
	/**
	 * Queries whether to decimate vertex
	 */
	public boolean shouldDecimate(Vertex vertex)
	{
		// Process based on vertex type
		switch (vertex.getType())
		{
            case Simple:
            {
            	// Check if we meet distance threshold
            	if (vertex.getDistanceToAveragePlane() <= distance_to_average_plane)
            		return true;
            	else
            		return false;
            }

            // Boundary vertexes come here too, but an open fan yields no feature edges, so their
            // distance is -1.
            case Interior:
            case Boundary:
            {
            	// Check if we meet distance threshold
            	if (vertex.getDistanceToInteriorEdge() <= distance_to_edge)
            		return true;
            	else
            		return false;
            }

            case Complex: 
            	return false;

            case Corner: 
            	return false;
            
            default:
            	return false;
		}
	}
	
	
	/**
	 * Can we do the vertex deletion
	 */
	public boolean canDecimate(Vertex vertex, List<Triangle> new_triangles)
	{
		// Triangulate cycle of triangles
		return triangulateCycle(vertex.getCycleOfTriangles(), new_triangles);
	}
	
	
	/**
	 * Decimate vertex, we don't care about new triangles,
	 */
	public boolean decimate(Vertex vertex)
	{
		List<Triangle> new_triangles = new ArrayList<Triangle>();
		// Triangulation runs first into a scratch list, so the mesh is only changed when every
		// sub-loop has been triangulated.
		if (canDecimate(vertex, new_triangles))
			return decimate(vertex, new_triangles);
		else
			return false;
	}
	

	/**
	 * Decimate vertex, plugging cycle with calculated loop points
	 * using the cycles normal plane
	 */
	public boolean decimate(Vertex vertex, List<Triangle> new_triangles)
	{
		// Remove vertex
		point_to_vertex_map.remove(vertex.getPoint());
		
		// Remove all triangles containing vertex
		for (Triangle triangle : vertex.getTriangles())
		{
			// The decimated vertex is skipped on purpose. Removing from its own triangle list
			// while iterating that list would break the for-each loop.
			if (triangle.vertex1 != vertex) triangle.vertex1.removeTriangle(triangle);
			if (triangle.vertex2 != vertex) triangle.vertex2.removeTriangle(triangle);
			if (triangle.vertex3 != vertex) triangle.vertex3.removeTriangle(triangle);
			
			vertexes_to_triangle_map.remove(triangle.vertexes_id);
		}
		
		// Add new triangles
		for (Triangle triangle : new_triangles)
		{
			// Adding to each vertex invalidates its cycle, so types, planes and feature edges are
			// rebuilt lazily on the next query.
			triangle.vertex1.addTriangle(triangle);
			triangle.vertex2.addTriangle(triangle);
			triangle.vertex3.addTriangle(triangle);

			vertexes_to_triangle_map.put(triangle.vertexes_id, triangle);
		}
			
		// Return success
		return true;
	}
	
	
	/**
	 * Triangulate cycle of traingles
	 */
	protected boolean triangulateCycle(CycleOfTriangles cycle, List<Triangle> new_triangles)
	{
		// Get average plane
		Plane3d average_plane = cycle.getAveragePlane();
		
		// Outer loop of vertexes
		List<Vertex> loop = cycle.getOuterLoop();
		
		// Check if we have feature angles
		if (cycle.hasInteriorEdge())
		{
			// Feature edge
			LineSegment3d interior_edge = cycle.getInteriorEdge();
			
			// Triangulate shape with feature edge
			return triangulateWithInteriorEdge(loop, interior_edge, average_plane, new_triangles);
		}

		else 
			return triangulate(loop, average_plane, new_triangles);
	}	
	

	/**
	 * Triangulate with interior edge
	 */
	protected boolean triangulateWithInteriorEdge(List<Vertex> loop, LineSegment3d interior_edge, Plane3d average_plane, List<Triangle> new_triangles)
	{
		// Create vectors for new loops
		List<Vertex> new_loop1 = new ArrayList<Vertex>();
		List<Vertex> new_loop2 = new ArrayList<Vertex>();

		// Create interior edge split plane
		Plane3d interior_edge_split_pane = new Plane3d(average_plane, interior_edge);

		// Split loops
		splitLoop(loop, interior_edge, new_loop1, new_loop2);

		// Is it a valid split?
		if (isValidSplitPlane(interior_edge_split_pane, interior_edge, new_loop1, new_loop2))
			return triangulate(new_loop1, average_plane, new_triangles) && triangulate(new_loop2, average_plane, new_triangles);
		else
			return false;
	}
	

	
	/**
	 * Triangulates loop
	 */
	protected boolean triangulate(List<Vertex> loop, Plane3d average_plane, List<Triangle> new_triangles)
	{
		// Process based on number of vertexes
		if (loop.size() == 0 || loop.size() == 1 || loop.size() == 2)
		{
			// Successful triangulation
			return true;
		}
		
		else if (loop.size() == 3)
		{
			// Find triangle
			Triangle new_triangle = getTriangle(loop.get(0), loop.get(1), loop.get(2));
			
			// If no triangle found, create a new triangle
			if (new_triangle == null)
			{
				// A triangle with the same three vertexes in any order already exists in the mesh,
				// so making it again would duplicate a face, and the loop is rejected instead.
				new_triangle = newTriangle(loop.get(0), loop.get(1), loop.get(2));
				new_triangles.add(new_triangle);
				
				// Successful triangulation
				return true;
			}
			else
				return false;
		}
		
		else
		{
			// Find all possible split lines
			List<LineSegment3d> split_lines = getSplitLines(loop);
			
			// This copy is pruned while split_lines is iterated, which avoids changing the list
			// under its own loop.
			List<LineSegment3d> valid_split_lines = new ArrayList<LineSegment3d>(split_lines);
			
			// Calculate split plane and aspect ratio for each split line
			HashMap<LineSegment3d,Plane3d> planes_map = new HashMap<LineSegment3d,Plane3d>();
			final HashMap<LineSegment3d,Double> aspect_map = new HashMap<LineSegment3d,Double>();
			for (LineSegment3d split_line : split_lines)
			{
				// Calculate split plane
				Plane3d split_pane = new Plane3d(average_plane, split_line);

				// Calculate aspect ratio
				double aspect_ratio = getAspectRatio(split_pane, split_line, loop, average_plane);
				
				// Is it valid?
				if (aspect_ratio >= MINIMUM_ASPECT_RATIO)
				{
					// Add to maps
					planes_map.put(split_line, split_pane);
					aspect_map.put(split_line, aspect_ratio);
				}
				else
					valid_split_lines.remove(split_line);
			}
			
			// Go through valid split lines
			boolean have_valid_split_plane;

			// Sort list according to aspect ratio
			Collections.sort
				(
					valid_split_lines,
					new Comparator<LineSegment3d>()
					{
		                public int compare(LineSegment3d split_line1, LineSegment3d split_line2) 
		                {
		                	// aspect_map holds only lines that passed the minimum ratio, so only
		                	// valid_split_lines may be sorted with this comparator; a missing key
		                	// would fail on unboxing.
		                	return Double.compare(aspect_map.get(split_line1), aspect_map.get(split_line2));
		                }
		            }
				);
			
			// Check that we have valid split lines
			if (valid_split_lines.size() == 0)
				return false;
			
			// Go through valid split lines, best aspect ratio first
			LineSegment3d split_line;
			List<Vertex> new_loop1 = new ArrayList<Vertex>();
			List<Vertex> new_loop2 = new ArrayList<Vertex>();
			have_valid_split_plane = false;
			// The list is sorted in ascending aspect ratio, so walking from the end tries the
			// largest ratio first and stops at the first split that passes.
			for (int index = valid_split_lines.size() - 1; !have_valid_split_plane && index >= 0; index--)
			{
				// Get split plane
				split_line = valid_split_lines.get(index);
				
				// Split loops
				splitLoop(loop, split_line, new_loop1, new_loop2);

				// Is it a valid split?
				if (isValidSplitPlane(planes_map.get(split_line), split_line, new_loop1, new_loop2))
					have_valid_split_plane = true;
				else
				{
					// A rejected split leaves vertexes in both lists, so they are replaced before
					// the next try rather than appended to.
					new_loop1 = new ArrayList<Vertex>();
					new_loop2 = new ArrayList<Vertex>();
				}
			}

			// If we have a valid split loop
			if (have_valid_split_plane)
				return triangulate(new_loop1, average_plane, new_triangles) && triangulate(new_loop2, average_plane, new_triangles);
			
			// Otherwise return failure
			else
				return false;
		}
	}
	
	
	/**
	 * Returns potential split lines
	 */
	protected List<LineSegment3d> getSplitLines(List<Vertex> loop)
	{
		// Size of loops
		int loop_size = loop.size();
		
		// Find all possible split lines
		List<LineSegment3d> split_lines = new ArrayList<LineSegment3d>();
		for (int i = 0; i < loop_size; i++)
		{
			for (int j = 0; j < loop_size; j++)
			{
				// Exclude redundant and closed loop split lines
				if (i < j && i != j && (i + 1) % loop_size != j && (loop_size + i - 1) % loop_size != j)
				{
					// Create new line segment
					LineSegment3d line = new LineSegment3d(loop.get(i).getPoint(), loop.get(j).getPoint());
					
					// Add to line segment list
					split_lines.add(line);
				}
			}
		}
		
		return split_lines;
	}
	

	/**
	 * Calculate aspect ratio
	 */
	protected double getAspectRatio(Plane3d split_pane, LineSegment3d split_line, List<Vertex> loop, Plane3d average_plane)
	{
		Vertex start_vertex = point_to_vertex_map.get(split_line.getStartPoint());
		Vertex end_vertex = point_to_vertex_map.get(split_line.getEndPoint());
		
		// Calculate aspect ratio
		double aspect_ratio = 0;
		for (Vertex vertex : loop)
		{
			// Skip a vertex that is both start and end of the split line
			if (vertex.id == start_vertex.id && vertex.id == end_vertex.id)
				continue;
			
			// Calculate perpendicular distance to split plane
			double distance = split_pane.getDistanceToPoint(vertex.getPoint());
			
			// Update perpendicular distance
			aspect_ratio += distance;
		}
		
		// Normalise using split line length
		aspect_ratio /= split_line.getLength();

		// Return aspect ratio
		return aspect_ratio;
	}
	
	
	
	/**
	 * Splits loop
	 */
	protected void splitLoop(List<Vertex> loop, LineSegment3d split_line, List<Vertex> new_loop1, List<Vertex> new_loop2)
	{
		// Endpoints are found again by point lookup, so every loop point must still be a key in
		// point_to_vertex_map, which means no vertex that has already been decimated.
		Vertex start_vertex = point_to_vertex_map.get(split_line.getStartPoint());
		Vertex end_vertex = point_to_vertex_map.get(split_line.getEndPoint());
		
		// Move 0 and all vertexes up until split plane into new loop1
		// Move split point to loop1 and loop2
		// Move all vertexes until 0 and split point into new loop2
		List<Vertex> current_loop = new_loop1;
		List<Vertex> other_loop = new_loop2;
		for (Vertex vertex : loop)
		{
			// If this vertex is not one of the split vertexes
			if (vertex.id != start_vertex.id && vertex.id != end_vertex.id)
			{
				// Add vertex to current loop
				current_loop.add(vertex);
			}
			
			// This vertex is a split line vertex
			else
			{
				// We always add split points to both loops
				current_loop.add(vertex);
				other_loop.add(vertex);
				
				// Switch current loop
				current_loop = (current_loop == new_loop1) ? new_loop2 : new_loop1;
				other_loop = (other_loop == new_loop1) ? new_loop2 : new_loop1;
			}
		}
	}
	

	/**
	 * Determines if split plane splits loop into two loops
	 */
	protected boolean isValidSplitPlane(Plane3d split_pane, LineSegment3d split_line, List<Vertex> loop1, List<Vertex> loop2)
	{
		Vertex start_vertex = point_to_vertex_map.get(split_line.getStartPoint());
		Vertex end_vertex = point_to_vertex_map.get(split_line.getEndPoint());

		int direction_loop1 = 0;
		int direction;
		
		// Test that everything in loop1 lies in same half space
		for (Vertex vertex : loop1)
		{
			// If this vertex is not one of the split vertexes
			if (vertex.id != start_vertex.id && vertex.id != end_vertex.id)
			{
				// Check half space of vertex
				direction = split_pane.getHalfSpaceForPoint(vertex.point);
				if (direction == 0)
					return false;
				else if (direction_loop1 == 0)
					direction_loop1 = direction;
				else if (direction_loop1 != direction)
					return false;
			}
		}
		
		// Test that everything in loop2 lies in same half space
		int direction_loop2 = 0;		
		for (Vertex vertex : loop2)
		{
			// If this vertex is not one of the split vertexes
			if (vertex.id != start_vertex.id && vertex.id != end_vertex.id)
			{
				// Check half space of vertex
				direction = split_pane.getHalfSpaceForPoint(vertex.point);
				if (direction == 0)
					return false;
				else if (direction_loop2 == 0)
				{
					// Loops can't lie in the same half space if we
					// split a polygonial shape
					if (direction_loop1 == direction)
						return false;
					
					direction_loop2 = direction;
				}
				else if (direction_loop2 != direction)
					return false;
			}
		}
		
		// If we get this point, we've got a valid plane
		return true;
	}
	
	
	// Vertex id generation
	private int next_vertex_id = 0;
	
	/*
	 * Creates a new vertex
	 */
	protected Vertex newVertex(Point3d point)
	{
		// Create new vertex
		Vertex vertex = new Vertex(point, next_vertex_id++);
		
		// Return new vertex
		return vertex;
	}
	

	/**
	 * Returns a vertex
	 */
	protected Vertex getVertex(Point3d point)
	{
		// Return vertex from map
		return point_to_vertex_map.get(point);
	}

	
	// Triangle id generation
	private int next_triangle_id = 0;
	
	
	/*
	 * Creates a new triangle
	 */
	protected Triangle newTriangle(Vertex vertex1, Vertex vertex2, Vertex vertex3)
	{
		// Create new triangle
		Triangle triangle = new Triangle(vertex1, vertex2, vertex3, getVertexesId(vertex1, vertex2, vertex3), next_triangle_id++);
		
		// Return new triangle
		return triangle;
	}
	

	/**
	 * Returns a triangle
	 */
	protected Triangle getTriangle(Vertex vertex1, Vertex vertex2, Vertex vertex3)
	{
		// Return triangle from map
		return vertexes_to_triangle_map.get(getVertexesId(vertex1, vertex2, vertex3));
	}

	
	/**
	 * Returns string key for triangle, using it's vertexes id's
	 */
	protected String getVertexesId(Vertex vertex1, Vertex vertex2, Vertex vertex3)
	{
		// Create vector of ints for each vertex
		Vector vertexes = new Vector();
		vertexes.add(vertex1.id);
		vertexes.add(vertex2.id);
		vertexes.add(vertex3.id);
		
		// Sort vertexes
		Collections.sort(vertexes);

		// Create triangle string
		String triangle_string = new String(vertexes.get(0) + ":" + vertexes.get(1) + ":" + vertexes.get(2));
		
		// Return triangle string
		return triangle_string;
	}

}
