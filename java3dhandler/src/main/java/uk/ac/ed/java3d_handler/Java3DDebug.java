/*
 * Builds small Java3D scene-graph pieces for visual debugging: single points, line segments,
 * axis-aligned boxes, spheres, coordinate-axis markers and lit triangle meshes, plus a conversion
 * from a rotation matrix to a quaternion. Every method is static and the class has no fields, so
 * calls share no state and can be made in any order. Each render method creates a fresh
 * BranchGroup that allows its children to be read, often labels it through its user data, attaches
 * an Appearance and geometry, and returns it for the caller to add to a scene. The overloads
 * taking Point3d or Tuple3d copy into Vector3d and delegate.
 */
package uk.ac.ed.java3d_handler;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.picking.PickTool;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

public class Java3DDebug {

	/**
	 * Reads the rotation in m and writes the matching quaternion into quat, leaving m unchanged.
	 * It uses the trace when that is positive and otherwise builds from the largest diagonal
	 * element, so it never divides by a small number.
	 */
	public static void setQuatToMatrix(Quat4d quat, Matrix3d m) {
		// Scratch storage indexed x=0, y=1, z=2, w=3, so the fallback branch can address
		// components by a computed axis index.
		final double[] q = new double[4];
		// cyclic successor of each axis index
		final int[] next_axis = { 1, 2, 0 };

		// For a pure rotation the trace equals 4w²-1, so w = sqrt(tr+1)/2, as the next branch
		// computes.
		double tr = m.m00 + m.m11 + m.m22;

		// Worked case: the identity gives tr=3, s=2, w=1, then s=0.25 and every off-diagonal
		// difference is 0, so x=y=z=0.
		if (tr > 0.0) {
			double s = Math.sqrt(tr + 1.0);
			quat.w = s / 2.0;
			// s becomes 1/(4w): each off-diagonal difference such as m21-m12 equals 4wx, so
			// multiplying by s yields x, y and z.
			s = 0.5 / s;
			quat.x = (m.m21 - m.m12) * s;
			quat.y = (m.m02 - m.m20) * s;
			quat.z = (m.m10 - m.m01) * s;
		} else {
			// Trace not positive means w may be near zero, so the largest of m00, m11 and m22
			// chooses which of x, y or z to solve first. Worked case: a half turn about x,
			// diag(1,-1,-1), gives tr=-1 and i=0.
			int i = 0;

			if (m.m11 > m.m00)
				i = 1;

			if (m.m22 > m.getElement(i, i))
				i = 2;

			// Cyclic successors keep (i,j,k) as (0,1,2), (1,2,0) or (2,0,1), so one set of
			// formulas has the right signs for every choice of i.
			int j = next_axis[i];
			int k = next_axis[j];
			// Continuing the half turn about x: sqrt(1-(-1-1)+1)=2, so q[0]=1, and with s=0.25
			// every other component is 0, giving (1,0,0,0).
			double s = Math.sqrt(m.getElement(i, i)
					- (m.getElement(j, j) + m.getElement(k, k)) + 1.0);

			q[i] = s * 0.5;

			// s is zero only when the square-root argument is zero; keeping it at zero makes the
			// later products zero instead of dividing by zero.
			if (s != 0.0)
				s = 0.5 / s;

			// w comes from a difference of mirrored elements, the other two components from sums.
			q[3] = (m.getElement(k, j) - m.getElement(j, k)) * s;
			q[j] = (m.getElement(j, i) + m.getElement(i, j)) * s;
			q[k] = (m.getElement(k, i) + m.getElement(i, k)) * s;

			quat.x = q[0];
			quat.y = q[1];
			quat.z = q[2];
			quat.w = q[3];
		}

		return;
	}

	/**
	 * Same algorithm as the Matrix3d overload, reading only the upper-left 3x3 block, so
	 * translation and the bottom row have no effect. The result is a unit quaternion only when
	 * that block is a pure rotation without scale.
	 */
	public static void setQuatToMatrix(Quat4d quat, Matrix4d m) {
		final double[] q = new double[4];
		// cyclic successor of each axis index
		final int[] next_axis = { 1, 2, 0 };

		double tr = m.m00 + m.m11 + m.m22;

		if (tr > 0.0) {
			double s = Math.sqrt(tr + 1.0);
			quat.w = s / 2.0;
			s = 0.5 / s;
			quat.x = (m.m21 - m.m12) * s;
			quat.y = (m.m02 - m.m20) * s;
			quat.z = (m.m10 - m.m01) * s;
		} else {
			int i = 0;

			if (m.m11 > m.m00)
				i = 1;

			if (m.m22 > m.getElement(i, i))
				i = 2;

			int j = next_axis[i];
			int k = next_axis[j];
			double s = Math.sqrt(m.getElement(i, i)
					- (m.getElement(j, j) + m.getElement(k, k)) + 1.0);

			q[i] = s * 0.5;

			if (s != 0.0)
				s = 0.5 / s;

			q[3] = (m.getElement(k, j) - m.getElement(j, k)) * s;
			q[j] = (m.getElement(j, i) + m.getElement(i, j)) * s;
			q[k] = (m.getElement(k, i) + m.getElement(i, k)) * s;

			quat.x = q[0];
			quat.y = q[1];
			quat.z = q[2];
			quat.w = q[3];
		}

		return;
	}

	/**
	 * Returns a group holding one four-pixel point at position, lit with a material derived from
	 * colour.
	 */
	public static BranchGroup renderDebugPoint(Vector3d position,
			Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		// The label joins the tuple's text form, for example "Debug Point: (1.0, 2.0, 3.0)", so a
		// node found while walking the scene can be identified.
		branch_group.setUserData("" + "Debug Point: " + position);

		ColoringAttributes coloring_attributes = new ColoringAttributes(colour,
				ColoringAttributes.SHADE_FLAT);

		PointAttributes point_attributes = new PointAttributes();
		point_attributes.setPointSize(4.0f);

		// Ambient and specular use colour itself, emission is black and diffuse is 15% of colour;
		// shininess 128 is the top of Java3D's allowed range.
		Material material = new Material(colour, new Color3f(0.0f, 0.0f, 0.0f),
				new Color3f(colour.x * 0.15f, colour.y * 0.15f, colour.z * 0.15f),
				colour, 128.0f);
		material.setLightingEnable(true);

		Appearance appearance = new Appearance();
		appearance.setMaterial(material);
		appearance.setColoringAttributes(coloring_attributes);
		appearance.setPointAttributes(point_attributes);

		// One vertex, so the vertex count works out to 3/3 = 1.
		double[] vertexes = { position.x, position.y, position.z };

		// COORDINATES is a GeometryArray constant reached through LineArray, so it is equally
		// valid here: positions only, no colours or normals.
		PointArray geometry = new PointArray(vertexes.length / 3,
				LineArray.COORDINATES);
		geometry.setCoordinates(0, vertexes);

		Shape3D shape = new Shape3D(geometry, appearance);

		branch_group.addChild(shape);

		return branch_group;
	}

	public static BranchGroup renderDebugPoint(Point3d position, Color3f colour) {
		return renderDebugPoint(new Vector3d(position), colour);
	}

	/**
	 * Returns a group holding one segment from position1 to position2 with the given width in
	 * pixels.
	 */
	public static BranchGroup renderDebugLine(Tuple3d position1,
			Tuple3d position2, float line_width, Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		branch_group.setUserData("" + "Debug line: " + position1 + " to "
				+ position2);

		ColoringAttributes coloring_attributes = new ColoringAttributes(colour,
				ColoringAttributes.SHADE_FLAT);

		LineAttributes line_attributes = new LineAttributes();
		line_attributes.setLineWidth(line_width);

		Material material = new Material(colour, new Color3f(0.0f, 0.0f, 0.0f),
				new Color3f(colour.x * 0.15f, colour.y * 0.15f, colour.z * 0.15f),
				colour, 128.0f);
		material.setLightingEnable(true);

		Appearance appearance = new Appearance();
		appearance.setMaterial(material);
		appearance.setColoringAttributes(coloring_attributes);
		appearance.setLineAttributes(line_attributes);

		double[] line = { position1.x, position1.y, position1.z, position2.x,
				position2.y, position2.z };

		// Six values make two vertices, which LineArray treats as a single segment.
		LineArray geometry = new LineArray(line.length / 3, LineArray.COORDINATES);
		geometry.setCoordinates(0, line);

		Shape3D shape = new Shape3D(geometry, appearance);
		branch_group.addChild(shape);

		return branch_group;
	}

	/**
	 * Copies both tuples into Vector3d and uses a one-pixel width.
	 */
	public static BranchGroup renderDebugLine(Tuple3d position1,
			Tuple3d position2, Color3f colour) {
		return renderDebugLine(new Vector3d(position1), new Vector3d(position2),
				1.0f, colour);
	}

	/**
	 * Draws the frame described by matrix: unit axes placed by a TransformGroup, so the gizmo
	 * shows where the matrix moves the origin and which way it points the axes.
	 */
	public static BranchGroup renderDebugMatrix(Matrix4d matrix, Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		branch_group.setUserData("" + "Debug Matrix: " + matrix);

		// Every shape is added under this TransformGroup, so all coordinates below are local to
		// the matrix frame.
		Transform3D transform = new Transform3D(matrix);

		TransformGroup transformGroup = new TransformGroup();
		transformGroup.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		transformGroup.setTransform(transform);

		branch_group.addChild(transformGroup);

		// Each attribute object is shared by several appearances; changing one changes every shape
		// that uses it.
		LineAttributes thick_line_attributes = new LineAttributes();
		thick_line_attributes.setLineWidth(3.0f);

		LineAttributes thin_line_attributes = new LineAttributes();
		thin_line_attributes.setLineWidth(2.0f);

		{
			// Three segments from the origin to -1 on each axis, drawn thin in the caller's colour
			// to mark the negative halves.
			double[] line = { 0.0, 0.0, 0.0, -1.0, 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, -1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, -1.0 };

			Appearance appearance = new Appearance();

			ColoringAttributes coloring_attributes = new ColoringAttributes(
					colour, ColoringAttributes.SHADE_FLAT);
			appearance.setColoringAttributes(coloring_attributes);
			appearance.setLineAttributes(thin_line_attributes);

			LineArray geometry = new LineArray(line.length / 3,
					LineArray.COORDINATES);

			geometry.setCoordinates(0, line);

			Shape3D shape = new Shape3D(geometry, appearance);
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			transformGroup.addChild(shape);
		}

		{
			// The positive axes are drawn thick in fixed red, green and blue for x, y and z,
			// whatever colour is passed.
			double[] x_axis_line = { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };

			Appearance x_axis_appearance = new Appearance();

			ColoringAttributes x_axis_coloring_attributes = new ColoringAttributes(
					new Color3f(1.0f, 0.0f, 0.0f),
					ColoringAttributes.SHADE_FLAT);

			x_axis_appearance.setColoringAttributes(x_axis_coloring_attributes);
			x_axis_appearance.setLineAttributes(thick_line_attributes);

			LineArray x_axis_geometry = new LineArray(x_axis_line.length / 3,
					LineArray.COORDINATES);

			x_axis_geometry.setCoordinates(0, x_axis_line);

			Shape3D x_axis_shape = new Shape3D(x_axis_geometry,
					x_axis_appearance);
			transformGroup.addChild(x_axis_shape);
		}

		{
			double[] y_axis_line = { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };

			Appearance y_axis_appearance = new Appearance();

			ColoringAttributes y_axis_coloring_attributes = new ColoringAttributes(
					new Color3f(0.0f, 1.0f, 0.0f),
					ColoringAttributes.SHADE_FLAT);

			y_axis_appearance.setColoringAttributes(y_axis_coloring_attributes);
			y_axis_appearance.setLineAttributes(thick_line_attributes);

			LineArray y_axis_geometry = new LineArray(y_axis_line.length / 3,
					LineArray.COORDINATES);

			y_axis_geometry.setCoordinates(0, y_axis_line);

			Shape3D y_axis_shape = new Shape3D(y_axis_geometry,
					y_axis_appearance);
			transformGroup.addChild(y_axis_shape);
		}

		{
			double[] z_axis_line = { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

			Appearance z_axis_appearance = new Appearance();

			ColoringAttributes z_axis_coloring_attributes = new ColoringAttributes(
					new Color3f(0.0f, 0.0f, 1.0f),
					ColoringAttributes.SHADE_FLAT);

			z_axis_appearance.setColoringAttributes(z_axis_coloring_attributes);
			z_axis_appearance.setLineAttributes(thick_line_attributes);

			LineArray z_axis_geometry = new LineArray(z_axis_line.length / 3,
					LineArray.COORDINATES);

			z_axis_geometry.setCoordinates(0, z_axis_line);

			Shape3D z_axis_shape = new Shape3D(z_axis_geometry,
					z_axis_appearance);
			transformGroup.addChild(z_axis_shape);
		}

		return branch_group;
	}

	/**
	 * Like renderDebugMatrix but draws only a half-unit segment along the frame's local +z in the
	 * caller's colour, showing just the direction the matrix gives that axis.
	 */
	public static BranchGroup renderDebugZAxis(Matrix4d matrix, Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		branch_group.setUserData("" + "Debug Matrix: " + matrix);

		Transform3D transform = new Transform3D(matrix);

		TransformGroup transformGroup = new TransformGroup();
		transformGroup.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		transformGroup.setTransform(transform);

		branch_group.addChild(transformGroup);

		LineAttributes thick_line_attributes = new LineAttributes();
		thick_line_attributes.setLineWidth(3.0f);

		LineAttributes thin_line_attributes = new LineAttributes();
		thin_line_attributes.setLineWidth(2.0f);

		{
			double[] z_axis_line = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.5 };

			Appearance z_axis_appearance = new Appearance();

			ColoringAttributes z_axis_coloring_attributes = new ColoringAttributes(
					colour, ColoringAttributes.SHADE_FLAT);

			z_axis_appearance.setColoringAttributes(z_axis_coloring_attributes);
			z_axis_appearance.setLineAttributes(thick_line_attributes);

			LineArray z_axis_geometry = new LineArray(z_axis_line.length / 3,
					LineArray.COORDINATES);

			z_axis_geometry.setCoordinates(0, z_axis_line);

			Shape3D z_axis_shape = new Shape3D(z_axis_geometry,
					z_axis_appearance);
			transformGroup.addChild(z_axis_shape);
		}

		return branch_group;
	}

	/**
	 * Returns a group holding a sphere of radius 0.1, in the units of whatever frame the group is
	 * attached to, centred at position.
	 */
	public static BranchGroup renderDebugSphere(Vector3d position,
			Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		branch_group.setUserData("" + "Debug Point: " + position);

		Transform3D transform = new Transform3D();
		// Only the translation is set, so the sphere is moved but neither rotated nor scaled.
		transform.setTranslation(position);

		TransformGroup transformGroup = new TransformGroup();
		transformGroup.setTransform(transform);

		branch_group.addChild(transformGroup);

		ColoringAttributes coloring_attributes = new ColoringAttributes(colour,
				ColoringAttributes.SHADE_FLAT);

		PointAttributes point_attributes = new PointAttributes();
		point_attributes.setPointSize(2.0f);

		Material material = new Material(colour, new Color3f(0.0f, 0.0f, 0.0f),
				new Color3f(colour.x * 0.15f, colour.y * 0.15f, colour.z * 0.15f),
				colour, 128.0f);
		material.setLightingEnable(true);

		Appearance appearance = new Appearance();
		appearance.setMaterial(material);
		appearance.setColoringAttributes(coloring_attributes);
		appearance.setPointAttributes(point_attributes);

		Sphere sphere = new Sphere(0.1f, appearance);
		transformGroup.addChild(sphere);

		return branch_group;
	}

	/**
	 * Copies the point into a Vector3d for the translation.
	 */
	public static BranchGroup renderDebugSphere(Point3d position, Color3f colour) {
		return renderDebugSphere(new Vector3d(position), colour);
	}

	/**
	 * Same axis marker as renderDebugMatrix but untransformed and with white negative halves, so
	 * it marks the frame of whatever node the group is added to.
	 */
	public static BranchGroup renderDebugOrigin() {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		branch_group.setUserData("" + "Debug Origin:");

		LineAttributes thick_line_attributes = new LineAttributes();
		thick_line_attributes.setLineWidth(3.0f);

		LineAttributes thin_line_attributes = new LineAttributes();
		thin_line_attributes.setLineWidth(2.0f);

		{
			double[] line = { 0.0, 0.0, 0.0, -1.0, 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, -1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, -1.0 };

			Appearance appearance = new Appearance();

			ColoringAttributes coloring_attributes = new ColoringAttributes(
					Java3DColours.COLOUR_WHITE,
					ColoringAttributes.SHADE_FLAT);
			appearance.setColoringAttributes(coloring_attributes);
			appearance.setLineAttributes(thin_line_attributes);

			LineArray geometry = new LineArray(line.length / 3,
					LineArray.COORDINATES);

			geometry.setCoordinates(0, line);

			Shape3D shape = new Shape3D(geometry, appearance);
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			branch_group.addChild(shape);
		}

		{
			double[] x_axis_line = { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };

			Appearance x_axis_appearance = new Appearance();

			ColoringAttributes x_axis_coloring_attributes = new ColoringAttributes(
					new Color3f(1.0f, 0.0f, 0.0f),
					ColoringAttributes.SHADE_FLAT);

			x_axis_appearance.setColoringAttributes(x_axis_coloring_attributes);
			x_axis_appearance.setLineAttributes(thick_line_attributes);

			LineArray x_axis_geometry = new LineArray(x_axis_line.length / 3,
					LineArray.COORDINATES);

			x_axis_geometry.setCoordinates(0, x_axis_line);

			Shape3D x_axis_shape = new Shape3D(x_axis_geometry,
					x_axis_appearance);
			branch_group.addChild(x_axis_shape);
		}

		{
			double[] y_axis_line = { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };

			Appearance y_axis_appearance = new Appearance();

			ColoringAttributes y_axis_coloring_attributes = new ColoringAttributes(
					new Color3f(0.0f, 1.0f, 0.0f),
					ColoringAttributes.SHADE_FLAT);

			y_axis_appearance.setColoringAttributes(y_axis_coloring_attributes);
			y_axis_appearance.setLineAttributes(thick_line_attributes);

			LineArray y_axis_geometry = new LineArray(y_axis_line.length / 3,
					LineArray.COORDINATES);

			y_axis_geometry.setCoordinates(0, y_axis_line);

			Shape3D y_axis_shape = new Shape3D(y_axis_geometry,
					y_axis_appearance);
			branch_group.addChild(y_axis_shape);
		}

		{
			double[] z_axis_line = { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

			Appearance z_axis_appearance = new Appearance();

			ColoringAttributes z_axis_coloring_attributes = new ColoringAttributes(
					new Color3f(0.0f, 0.0f, 1.0f),
					ColoringAttributes.SHADE_FLAT);

			z_axis_appearance.setColoringAttributes(z_axis_coloring_attributes);
			z_axis_appearance.setLineAttributes(thick_line_attributes);

			LineArray z_axis_geometry = new LineArray(z_axis_line.length / 3,
					LineArray.COORDINATES);

			z_axis_geometry.setCoordinates(0, z_axis_line);

			Shape3D z_axis_shape = new Shape3D(z_axis_geometry,
					z_axis_appearance);
			branch_group.addChild(z_axis_shape);
		}

		return branch_group;
	}

	/**
	 * Returns a wireframe of the axis-aligned box whose opposite corners are low_point and
	 * high_point, drawn as three-pixel lines.
	 */
	public static BranchGroup renderDebugBox(Point3d low_point,
			Point3d high_point, Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		branch_group.setUserData("" + "Debug Box: " + low_point + " to "
				+ high_point);

		ColoringAttributes coloring_attributes = new ColoringAttributes(colour,
				ColoringAttributes.SHADE_FLAT);

		LineAttributes line_attributes = new LineAttributes();
		line_attributes.setLineWidth(3.0f);

		Material material = new Material(colour, new Color3f(0.0f, 0.0f, 0.0f),
				new Color3f(colour.x * 0.15f, colour.y * 0.15f, colour.z * 0.15f),
				colour, 128.0f);
		material.setLightingEnable(true);

		Appearance appearance = new Appearance();
		appearance.setMaterial(material);
		appearance.setColoringAttributes(coloring_attributes);
		appearance.setLineAttributes(line_attributes);

		// 72 values give 24 vertices, so 12 edges: four for the rectangle at low y, four for the
		// one at high y, then four vertical edges joining their corners. Swapping a coordinate
		// between the two points yields the same box, since only the corners are listed.
		double[] line = { low_point.x, low_point.y, low_point.z, low_point.x,
				low_point.y, high_point.z, low_point.x, low_point.y,
				high_point.z, high_point.x, low_point.y, high_point.z,
				high_point.x, low_point.y, high_point.z, high_point.x,
				low_point.y, low_point.z, high_point.x, low_point.y,
				low_point.z, low_point.x, low_point.y, low_point.z,
				low_point.x, high_point.y, low_point.z, low_point.x,
				high_point.y, high_point.z, low_point.x, high_point.y,
				high_point.z, high_point.x, high_point.y, high_point.z,
				high_point.x, high_point.y, high_point.z, high_point.x,
				high_point.y, low_point.z, high_point.x, high_point.y,
				low_point.z, low_point.x, high_point.y, low_point.z,
				low_point.x, low_point.y, low_point.z, low_point.x,
				high_point.y, low_point.z, low_point.x, low_point.y,
				high_point.z, low_point.x, high_point.y, high_point.z,
				high_point.x, low_point.y, high_point.z, high_point.x,
				high_point.y, high_point.z, high_point.x, low_point.y,
				low_point.z, high_point.x, high_point.y, low_point.z };

		LineArray geometry = new LineArray(line.length / 3, LineArray.COORDINATES);
		geometry.setCoordinates(0, line);

		Shape3D shape = new Shape3D(geometry, appearance);
		branch_group.addChild(shape);

		return branch_group;
	}

	/**
	 * Draws independent segments from consecutive pairs: for vectors a, b, c, d it draws a-b and
	 * c-d, not b-c. The array length should be even, because LineArray consumes vertices two at a
	 * time.
	 */
	public static BranchGroup renderDebugLines(Vector3d[] vectors,
			Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		ColoringAttributes coloring_attributes = new ColoringAttributes(colour,
				ColoringAttributes.SHADE_FLAT);

		LineAttributes line_attributes = new LineAttributes();
		line_attributes.setLineWidth(3.0f);

		Material material = new Material(colour, new Color3f(0.0f, 0.0f, 0.0f),
				new Color3f(colour.x * 0.15f, colour.y * 0.15f, colour.z * 0.15f),
				colour, 128.0f);
		material.setLightingEnable(true);

		Appearance appearance = new Appearance();
		appearance.setMaterial(material);
		appearance.setColoringAttributes(coloring_attributes);
		appearance.setLineAttributes(line_attributes);

		// Flattens the vectors into x, y, z triples in array order; next always equals 3*i at the
		// start of each pass.
		double[] lines = new double[vectors.length * 3];
		int next = 0;
		for (int i = 0; i < vectors.length; i++) {
			Vector3d vector = vectors[i];

			lines[next++] = vector.x;
			lines[next++] = vector.y;
			lines[next++] = vector.z;
		}

		LineArray geometry = new LineArray(lines.length / 3, LineArray.COORDINATES);
		geometry.setCoordinates(0, lines);

		Shape3D shape = new Shape3D(geometry, appearance);
		branch_group.addChild(shape);

		return branch_group;
	}

	/**
	 * Same pairing rule as the Vector3d overload, with one-pixel lines instead of three.
	 */
	public static BranchGroup renderDebugLines(Point3d[] points, Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		ColoringAttributes coloring_attributes = new ColoringAttributes(colour,
				ColoringAttributes.SHADE_FLAT);

		LineAttributes line_attributes = new LineAttributes();
		line_attributes.setLineWidth(1.0f);

		Material material = new Material(colour, new Color3f(0.0f, 0.0f, 0.0f),
				new Color3f(colour.x * 0.15f, colour.y * 0.15f, colour.z * 0.15f),
				colour, 128.0f);
		material.setLightingEnable(true);

		Appearance appearance = new Appearance();
		appearance.setMaterial(material);
		appearance.setColoringAttributes(coloring_attributes);
		appearance.setLineAttributes(line_attributes);

		double[] lines = new double[points.length * 3];
		int next = 0;
		for (int i = 0; i < points.length; i++) {
			Point3d point = points[i];

			lines[next++] = point.x;
			lines[next++] = point.y;
			lines[next++] = point.z;
		}

		LineArray geometry = new LineArray(lines.length / 3, LineArray.COORDINATES);
		geometry.setCoordinates(0, lines);

		Shape3D shape = new Shape3D(geometry, appearance);
		branch_group.addChild(shape);

		return branch_group;
	}

	/**
	 * Returns a solid lit mesh in which each run of three points is one triangle, so the array
	 * length should be a multiple of three.
	 */
	public static BranchGroup renderDebugTriangles(Point3d[] triangles, Color3f colour) {
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		GeometryInfo geometry_info = new GeometryInfo(
				GeometryInfo.TRIANGLE_ARRAY);
		geometry_info.setCoordinates(triangles);

		// Normals are computed from the triangles before stripifying, giving the lighting from the
		// material below per-vertex normals.
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(geometry_info);

		Stripifier stripifier = new Stripifier();
		// Turns the triangle list into strips; getGeometryArray then builds the final geometry
		// from the processed info.
		stripifier.stripify(geometry_info);

		Shape3D shape = new Shape3D(geometry_info.getGeometryArray());
		// These capabilities let code read the appearance and read or replace its override after
		// the shape becomes live.
		shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
		shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
		// Sets the capabilities picking needs to intersect against the full geometry of the shape.
		PickTool.setCapabilities(shape, PickTool.INTERSECT_FULL);

		
		Material material = Java3DColours.generateMaterial(colour);
		material.setLightingEnable(true);
		
		PolygonAttributes polygon_attributes = new PolygonAttributes();
		// Back faces are culled, so a triangle is invisible from behind; winding order decides
		// which side shows.
		polygon_attributes.setCullFace(PolygonAttributes.CULL_BACK);
		
		Appearance appearance = new Appearance();
		// Allows the material to be read and replaced later, for example to recolour the mesh
		// without rebuilding it.
		appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		appearance.setMaterial(material);
		appearance.setPolygonAttributes(polygon_attributes);
		
		shape.setAppearance(appearance);

		branch_group.addChild(shape);
		
		return branch_group;		
	}
}
