/*
 * Builds Java3D scene-graph branches for a 3D brain atlas. It makes three kinds of branch:
 * coloured arrows (a line plus a cone) between the centres of mass of two features, camera-facing
 * text labels placed where such a cone sits, and a pair of stereotaxic grids framing the loaded
 * morphology's bounding box. Every scene-building method returns a new BranchGroup that is not yet
 * live, with its capabilities set in advance so a caller can later detach it, read or extend its
 * children, or replace appearances. Connection colour and line width come from a density string,
 * "0" to "3", and any other value is drawn grey. The grid builders turn centred model coordinates
 * back into atlas readings using Model.origin_center, the Constants scale, shifts and getBregma,
 * then pass each reading to one shared label builder.
 */
package uk.ac.ed.paxinos3d;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Primitive;

import java.awt.Font;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import uk.ac.ed.java3d_handler.Java3DColours;
import uk.ac.ed.morphml_handler.ComplexFeature;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.Morphology;

/**
 * Builds the Java3D scene graph parts used to visualise connectivity and the stereotaxic grid.
 */
public class DataVisualisation {

    String acronym;

    /**
     * draws a line from point a up to the base of the cone which points at b
     */
    private static Shape3D drawLine3D(javax.vecmath.Point3d a, Point3d b, String density) {
        // Builds one segment from a to a point on ab that lies half a cone height (2.5 units) back
        // from b. That is the same point renderCone uses as the cone's centre, so the line ends
        // inside the cone instead of running out past its tip. Example: a=(0,0,0), b=(10,0,0)
        // gives ab=10, ratio=0.25 and an end point of (7.5,0,0).
        javax.vecmath.Point3d[] coordinates = new javax.vecmath.Point3d[2];
        double abx = a.x - b.x;
        double aby = a.y - b.y;
        double abz = a.z - b.z;
        double ab = Math.sqrt(abx * abx + aby * aby + abz * abz);
        // This height must match the one in renderCone; changing only one makes the line end short
        // of, or beyond, the cone's centre.
        double cone_height = 5.0d;
        double half_height = cone_height / 2.0d;
        double ratio = half_height / ab;
        javax.vecmath.Point3d location = new javax.vecmath.Point3d(b.x + ratio * (a.x - b.x),
                b.y + ratio * (a.y - b.y),
                b.z + ratio * (a.z - b.z));
        coordinates[0] = a;
        coordinates[1] = location;
        // A LineArray treats each consecutive pair of vertices as a separate segment, so two
        // vertices give exactly one line.
        LineArray geometry = new LineArray(2,
                GeometryArray.COORDINATES);
        geometry.setCoordinates(0,
                coordinates);

        Appearance appc = new Appearance();
        Color3f colour = new Color3f();
        LineAttributes la = new LineAttributes();
        // set density colour
        if (density.equals("0")) {
            colour = Java3DColours.COLOUR_BLUE;
            la.setLineWidth(2.0f);
        } else if (density.equals("1")) {
            colour = Java3DColours.COLOUR_YELLOW;
            la.setLineWidth(4.0f);
        } else if (density.equals("2")) {
            colour = Java3DColours.COLOUR_ORANGE;
            la.setLineWidth(6.0f);
        } else if (density.equals("3")) {
            colour = Java3DColours.COLOUR_RED;
            la.setLineWidth(8.0f);
        } else {
            colour = Java3DColours.COLOUR_GREY;
            la.setLineWidth(4.0f);
        }
        // The shape has no Material, so its colour comes only from these ColoringAttributes; both
        // vertices get the same colour, so the line is one uniform colour.
        ColoringAttributes ca = new ColoringAttributes(colour,
                ColoringAttributes.SHADE_GOURAUD);
        appc.setLineAttributes(la);
        appc.setColoringAttributes(ca);

        Shape3D shape = new Shape3D(geometry,
                appc);
        // Java3D refuses capability changes once a node is live or compiled, so they are set now
        // to let callers read or replace this line's appearance after the group is attached.
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        return shape;
    }

    /**
     * renders a cone which points from a to b of 3D model
     */
    private static BranchGroup renderCone(javax.vecmath.Point3d a, Point3d b, String density) {
        // ALLOW_DETACH lets a caller remove the arrow from a live scene, and ENABLE_PICK_REPORTING
        // makes this group show up in pick paths; visualiseConnection later overwrites the "cone"
        // user data with its connection id.
        BranchGroup branch_group = new BranchGroup();
        branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        branch_group.setCapability(BranchGroup.ALLOW_DETACH);
        branch_group.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        branch_group.setUserData(new String("cone"));

        // A Cone primitive is centred on its local origin with its axis along +Y and its apex at
        // +height/2, which is why the translation below sits half the height back from b.
        float radius = 1.25f;
        float height = 5.0f;
        double alphaz, alphax;
        double abx = a.x - b.x, aby = a.y - b.y, abz = a.z - b.z;
        double abxy = Math.sqrt(abx * abx + aby * aby);
        double ab = Math.sqrt(abx * abx + aby * aby + abz * abz);

        // Two rotations turn the cone's +Y axis onto the direction from a to b. rotX by alphax
        // tilts it so its z component becomes -abz/ab, then rotZ by alphaz turns it about z, which
        // needs sin(alphaz)=abx/abxy and cos(alphaz)=-aby/abxy. asin alone returns only angles
        // with a non-negative cosine, so when aby>0 the cosine must be negative and pi minus the
        // angle picks the other quadrant. Example: a=(0,10,0), b=(0,0,0) gives aby=10 and
        // alphaz=pi, which flips the apex to point down at b.
        if (aby > 0) {
            alphaz = Math.PI - Math.asin(abx / abxy);
        } else {
            alphaz = Math.asin(abx / abxy);
        }
        alphax = -Math.asin(abz / ab);

        // rotate ends as Rz times Rx, so on the cone's vertices Rx acts first and Rz second;
        // swapping the two multiplications would aim the cone in a different direction.
        Transform3D temp = new Transform3D();
        Transform3D rotate = new Transform3D();
        temp.rotZ(alphaz);
        rotate.set(temp);
        temp.rotX(alphax);
        rotate.mul(temp);

        double half_height = height / 2.0d;
        double ratio = half_height / ab;
        // The centre sits on ab 2.5 units from b, so the apex (centre plus 2.5 along the rotated
        // axis) lands exactly on b. Example: a=(0,0,0), b=(0,10,0) gives ab=10, ratio=0.25, centre
        // (0,7.5,0) and apex (0,10,0). setTranslation keeps the rotation already stored in rotate.
        javax.vecmath.Point3d location = new javax.vecmath.Point3d(b.x + ratio * (a.x - b.x),
                b.y + ratio * (a.y - b.y),
                b.z + ratio * (a.z - b.z));
        rotate.setTranslation(new Vector3d(location));
        TransformGroup transform_group = new TransformGroup(rotate);
        // Transform read and write capabilities let the cone be moved or re-aimed after the group
        // is live.
        transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        branch_group.addChild(transform_group);

        //cone material depends on the connection density
        Material material = new Material();
        // For each density key the ambient colour takes the dark variant and the diffuse colour
        // the full one, matching the line colours in drawLine3D. A black emissive colour means the
        // cone gives no light of its own, and a white specular colour with shininess 100 gives a
        // small, sharp highlight.
        material.setEmissiveColor(Java3DColours.COLOUR_BLACK);
        material.setSpecularColor(Java3DColours.COLOUR_WHITE);
        material.setShininess(100.0f);
        if (density.equals("0")) {
            material.setAmbientColor(Java3DColours.COLOUR_DARK_BLUE);
            material.setDiffuseColor(Java3DColours.COLOUR_BLUE);
        } else if (density.equals("1")) {
            material.setAmbientColor(Java3DColours.COLOUR_DARK_YELLOW);
            material.setDiffuseColor(Java3DColours.COLOUR_YELLOW);
        } else if (density.equals("2")) {
            material.setAmbientColor(Java3DColours.COLOUR_DARK_ORANGE);
            material.setDiffuseColor(Java3DColours.COLOUR_ORANGE);
        } else if (density.equals("3")) {
            material.setAmbientColor(Java3DColours.COLOUR_DARK_RED);
            material.setDiffuseColor(Java3DColours.COLOUR_RED);
        } else {
            material.setAmbientColor(Java3DColours.COLOUR_DARK_GREY);
            material.setDiffuseColor(Java3DColours.COLOUR_GREY);
        }
        // GENERATE_NORMALS, passed to the Cone below, supplies the normals that lit shading with
        // this Material needs.
        material.setLightingEnable(true);

        Appearance appearance = new Appearance();
        // These capabilities let a caller read or replace the cone's material and colouring after
        // it is live.
        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
        appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        appearance.setMaterial(material);
        // The cone uses 50 divisions around its circumference and 2 along its height.
        // ENABLE_GEOMETRY_PICKING lets picks hit the actual triangles, and
        // ENABLE_APPEARANCE_MODIFY keeps the primitive's appearance changeable.
        Cone cone = new Cone(radius, height,
                Primitive.GENERATE_NORMALS | Primitive.ENABLE_GEOMETRY_PICKING | Primitive.ENABLE_APPEARANCE_MODIFY,
                50, 2, appearance);
        transform_group.addChild(cone);
        return branch_group;
    }

    /**
     * combine cone and line in the connectivity visualisation
     */
    protected static BranchGroup visualiseConnection(Feature f_selected, Feature f_retrieved, boolean afferent, String density) {
        // The group and shape created here are only placeholders, replaced by the results of
        // renderCone and drawLine3D. Both ends of the arrow are feature centres of mass, computed
        // through a new Model instance.
        BranchGroup bg = new BranchGroup();
        Shape3D s3d = new Shape3D();
        Model model = new Model();
        javax.vecmath.Point3d selected = model.getCentreOfMass(f_selected);
        javax.vecmath.Point3d retrieved = model.getCentreOfMass(f_retrieved);

        // When afferent is true the arrow runs from the retrieved feature to the selected one;
        // otherwise it runs from selected to retrieved. Cone and line get the same arguments, so
        // the line ends at the cone's centre.
        if (afferent) {
            bg = renderCone(retrieved, selected, density);
            s3d = drawLine3D(retrieved, selected, density);
        } else {
            bg = renderCone(selected, retrieved, density);
            s3d = drawLine3D(selected, retrieved, density);
        }

        // The line becomes a sibling of the cone's TransformGroup under one BranchGroup, so
        // detaching that group removes the whole arrow.
        bg.addChild(s3d);
        // The id joins both "acronym" property values, the direction flag and the density.
        // Example: selected "CA1", retrieved "DG", afferent true and density "2" give
        // "CA1_DG-true2". It replaces renderCone's "cone" tag so a caller can find or detach this
        // connection by id.
        String connection_id = f_selected.getProperty("acronym").getValue() + "_"
                + f_retrieved.getProperty("acronym").getValue() + "-" + afferent + density;
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bg.setCapability(BranchGroup.ALLOW_DETACH);
        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        bg.setUserData(connection_id);

        return bg;
    }

    /**
     * Builds a camera-facing text label naming the retrieved feature, at a cone's position. It
     * renders a cone only to borrow the rotation and translation of its TransformGroup, then swaps
     * the cone for the label. The returned group has the same capabilities as a connection group
     * plus ALLOW_CHILDREN_WRITE. Its id ends in "label" and the density, which tells it apart from
     * the arrow that visualiseConnection builds for the same pair.
     */
    protected static BranchGroup renderConnectivityLabels(Feature f_selected, Feature f_retrieved, boolean afferent, String density) {
        BranchGroup bg = new BranchGroup();
        Model model = new Model();
        javax.vecmath.Point3d selected = model.getCentreOfMass(f_selected);
        javax.vecmath.Point3d retrieved = model.getCentreOfMass(f_retrieved);

        if (afferent) {
            bg = renderCone(retrieved, selected, density);
        } else {
            bg = renderCone(selected, retrieved, density);
        }
        bg = renderCone(selected, retrieved, density);

        // renderCone adds exactly one child, a TransformGroup, so the loop ends holding that
        // group; the placeholder created here would be kept only if no TransformGroup were found.
        TransformGroup tg = new TransformGroup();
        //get transform group of the rendered cone object
        Enumeration children = bg.getAllChildren();
        while (children.hasMoreElements()) {
            Node child = (Node) children.nextElement();
            if (child instanceof TransformGroup) {
                tg = (TransformGroup) child;
            }
        }

        //set appearance for acronym text label
        Appearance text_appear = new Appearance();
        ColoringAttributes text_color = new ColoringAttributes();
        text_color.setColor(Java3DColours.COLOUR_DARK_CYAN);
        text_appear.setColoringAttributes(text_color);
        Material material = new Material();
        material.setDiffuseColor(Java3DColours.COLOUR_DARK_CYAN);
        material.setAmbientColor(Java3DColours.COLOUR_DARK_CYAN);
        material.setEmissiveColor(Java3DColours.COLOUR_BLACK);
        material.setSpecularColor(Java3DColours.COLOUR_WHITE);
        text_appear.setMaterial(material);
        material.setCapability(Material.ALLOW_COMPONENT_READ);
        text_appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        text_appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        text_appear.setCapability(Appearance.ALLOW_MATERIAL_READ);
        text_appear.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

        //create text label with given acronym
        Font3D font_3d = new Font3D(new Font("Helvetica", Font.PLAIN, 3), new FontExtrusion());
        String acronym_label = new String(f_retrieved.getProperty("original_pht00_acronym").getValue());
        // The label is the retrieved feature's "original_pht00_acronym" with everything up to and
        // including the first underscore removed, prefixed by a space. Example: "ab_CA1" becomes "
        // CA1". With no underscore, indexOf gives -1, so substring(0) keeps the whole string.
        Text3D text_geom = new Text3D(font_3d, new String(" " + acronym_label.substring(acronym_label.indexOf("_") + 1)));
        // ALIGN_FIRST puts the start of the first character at the local origin, so the leading
        // space leaves a gap between the cone position and the visible text.
        text_geom.setAlignment(Text3D.ALIGN_FIRST);
        Shape3D text_shape = new Shape3D();
        text_shape.setGeometry(text_geom);
        text_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        text_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        //create our label object as oriented shape 3D to ensure text is always facing the viewer
        OrientedShape3D os3d = new OrientedShape3D();
        os3d.setGeometry(text_shape.getGeometry());
        os3d.setAppearance(text_appear);
        os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_READ);
        os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_WRITE);
        os3d.setCapability(OrientedShape3D.ALLOW_GEOMETRY_READ);
        os3d.setCapability(OrientedShape3D.ALLOW_GEOMETRY_WRITE);
        os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        os3d.setCapability(OrientedShape3D.ALLOW_PARENT_READ);
        os3d.setCapability(OrientedShape3D.ALLOW_PICKABLE_READ);
        os3d.setCapability(OrientedShape3D.ALLOW_PICKABLE_WRITE);
        // ROTATE_ABOUT_POINT turns the label about its local origin, the cone's centre, to face
        // the viewer, so the cone rotation inherited from the TransformGroup does not leave the
        // text tilted.
        os3d.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);

        //replace the cone with the label, keeping the cone's transform
        bg.removeAllChildren();
        // Clearing bg first detaches tg from it, which Java3D requires before tg can be added
        // back, since a node may have only one parent. Clearing tg drops the cone, so the label
        // becomes its only child.
        tg.removeAllChildren();
        tg.addChild(os3d);
        bg.addChild(tg);
        // Example id: selected "CA1", retrieved "DG", afferent false and density "0" give
        // "CA1_DG-falselabel0".
        String connection_id = f_selected.getProperty("acronym").getValue() + "_"
                + f_retrieved.getProperty("acronym").getValue() + "-" + afferent + "label" + density;
        bg.setUserData(connection_id);
        // Both groups also get ALLOW_CHILDREN_WRITE, which the arrow group lacks, so the label can
        // be replaced in place after the group is live.
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bg.setCapability(BranchGroup.ALLOW_DETACH);
        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        return bg;
    }

    /**
     * Renders stereotaxic grid which shows stereotaxic coordinates inside 3D model of loaded brain regions
     */
    protected static BranchGroup renderStereotaxicGrid(Model model, Morphology m) {
        // Both grids are built from the same morphology bounds and sit together under one
        // detachable group. ALLOW_CHILDREN_WRITE and ALLOW_PARENT_READ let a caller swap a
        // sub-grid or find where the grid is attached.
        BranchGroup bg = new BranchGroup();
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bg.setCapability(BranchGroup.ALLOW_PARENT_READ);
        bg.setCapability(BranchGroup.ALLOW_DETACH);
        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);

        // The order fixes the child indices: the Bregma grid is child 0 and the interaural grid is
        // child 1.
        bg.addChild(renderStereotaxicGridBregma(model, m));
        bg.addChild(renderStereotaxicGridInteraural(model, m));

        // This fixed user-data string lets the grid group be recognised among scene children.
        bg.setUserData(new String("pam-pam-param_grid"));
        return bg;
    }

    /**
     * return stereotaxic grid with respect to Bregma point
     */
    private static BranchGroup renderStereotaxicGridBregma(Model model, Morphology m) {
        // Draws the bounding box in green, with ticks every 5.6 model units along the three edges
        // that meet at the min corner. Each tick except the first gets its Bregma-referenced atlas
        // reading, and a reference plane is drawn inside the box.
        BranchGroup bg = new BranchGroup();

        //getting absolute points of target model
        Point3d min = m.getMinPoint();
        Point3d max = m.getMaxPoint();
        //morphology data is translated to the centre of the axes, so the bounds are shifted the same way
        min.sub(m.centreOnOrigin());
        max.sub(m.centreOnOrigin());

        //Setting box using max and min point
        LineArray box = null;
        // The 24 vertices form 12 separate segments, one for each edge of the axis-aligned box
        // between min and max. Each pair (0-1, 2-3 and so on) is one edge, which is why corner
        // points repeat.
        Point3d[] coordinates = new Point3d[24];
        coordinates[0] = new Point3d(min.x, max.y, min.z);
        coordinates[1] = new Point3d(min.x, min.y, min.z);
        coordinates[2] = new Point3d(min.x, min.y, min.z);
        coordinates[3] = new Point3d(min.x, min.y, max.z);
        coordinates[4] = new Point3d(min.x, min.y, max.z);
        coordinates[5] = new Point3d(max.x, min.y, max.z);
        coordinates[6] = new Point3d(max.x, min.y, max.z);
        coordinates[7] = new Point3d(max.x, min.y, min.z);
        coordinates[8] = new Point3d(max.x, min.y, min.z);
        coordinates[9] = new Point3d(max.x, max.y, min.z);
        coordinates[10] = new Point3d(max.x, max.y, min.z);
        coordinates[11] = new Point3d(max.x, max.y, max.z);
        coordinates[12] = new Point3d(max.x, max.y, max.z);
        coordinates[13] = new Point3d(min.x, max.y, max.z);
        coordinates[14] = new Point3d(max.x, min.y, max.z);
        coordinates[15] = new Point3d(max.x, max.y, max.z);
        coordinates[16] = new Point3d(max.x, max.y, min.z);
        coordinates[17] = new Point3d(min.x, max.y, min.z);
        coordinates[18] = new Point3d(min.x, max.y, min.z);
        coordinates[19] = new Point3d(min.x, max.y, max.z);
        coordinates[20] = new Point3d(min.x, min.y, max.z);
        coordinates[21] = new Point3d(min.x, max.y, max.z);
        coordinates[22] = new Point3d(max.x, min.y, min.z);
        coordinates[23] = new Point3d(min.x, min.y, min.z);
        box = new LineArray(coordinates.length, GeometryArray.COORDINATES);
        box.setCoordinates(0, coordinates);
        // box_app is shared by the box and all three tick shapes, so the whole Bregma grid has one
        // colour.
        Appearance box_app = new Appearance();
        Color3f colour = Java3DColours.COLOUR_GREEN;
        ColoringAttributes ca = new ColoringAttributes(colour,
                ColoringAttributes.SHADE_GOURAUD);
        box_app.setColoringAttributes(ca);
        Shape3D box_shape = new Shape3D(box, box_app);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        bg.addChild(box_shape);

        // The tick count is floor(length/5.6)+1, so ticks start at the min edge and, for a
        // non-negative extent, stay within max. Example: an x extent of 30 gives floor(5.36)+1 = 6
        // ticks, at offsets 0, 5.6, 11.2, 16.8, 22.4 and 28.
        double unit = 5.6d;
        // Ticks are applied to mm
        double x_distance = max.x - min.x;
        double y_distance = max.y - min.y;
        double z_distance = max.z - min.z;
        int number_of_x_ticks = ((int) (x_distance / unit)) + 1;
        int number_of_y_ticks = ((int) (y_distance / unit)) + 1;
        int number_of_z_ticks = ((int) (z_distance / unit)) + 1;

        //X TICKS
        Point3d[] x_tick_coords = new Point3d[number_of_x_ticks * 2];
        //based on the number of ticks and start point we should caluclate readings
        //ALIGN ORIGIN AND LABEL - DOES NOT AFFECT UNIT VALUES
        for (int i = 0; i < number_of_x_ticks; i++) {
            // Each tick is a 2-unit segment pointing in +y from the box edge. Index 2i is the
            // point on the edge and 2i+1 the tip, matching the pairing in LineArray.
            Point3d x_tick_point = new Point3d(min.x + unit * i, min.y, min.z);
            Point3d x_tick_extrusion = new Point3d(min.x + unit * i, min.y + 2d, min.z);
            x_tick_coords[2 * i] = x_tick_point;
            x_tick_coords[2 * i + 1] = x_tick_extrusion;
            // The first tick sits at the min corner, where the BREGMA title is drawn, so it gets
            // no numeric label.
            if (i != 0) {
                // This undoes the centring and scaling. The centred coordinate plus
                // model.origin_center gives the model position; dividing by ATLAS_SCALE and adding
                // X_SHIFT gives the atlas reading. The plane further down uses the inverse of the
                // y version of this formula.
                double new_x = ((x_tick_point.x + model.origin_center.x) / Constants.ATLAS_SCALE) + Constants.X_SHIFT;
                // NumberFormat keeps at most two decimals, so 1.23456 gives "1.23". Replacing ","
                // with "." makes a locale that uses a comma as the decimal mark print "1.23" as
                // well.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                String new_x_str = nf.format(new_x).replace(',', '.');
                bg.addChild(renderGridLabel(x_tick_point, new_x_str, true));
            }
        }
        LineArray x_tick_lines = new LineArray(x_tick_coords.length, GeometryArray.COORDINATES);
        x_tick_lines.setCoordinates(0, x_tick_coords);
        Shape3D x_tick_shape = new Shape3D(x_tick_lines, box_app);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        bg.addChild(x_tick_shape);

        //Y AXE - ANTERIOR POSTERIOR AXE
        Point3d[] y_tick_coords = new Point3d[number_of_y_ticks * 2];
        for (int i = 0; i < number_of_y_ticks; i++) {
            // Y ticks run along the min corner's y edge and point in +x. The ten trailing spaces
            // on each label move the centre-aligned digits to one side of the tick point so they
            // do not sit on the tick.
            Point3d y_tick_point = new Point3d(min.x, min.y + unit * i, min.z);
            Point3d y_tick_extrusion = new Point3d(min.x + 2d, min.y + unit * i, min.z);
            y_tick_coords[2 * i] = y_tick_point;
            y_tick_coords[2 * i + 1] = y_tick_extrusion;
            if (i != 0) {
                double new_y = ((y_tick_point.y + model.origin_center.y) / Constants.ATLAS_SCALE) + Constants.Y_SHIFT;
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                String new_y_str = nf.format(new_y).replace(',', '.');
                bg.addChild(renderGridLabel(y_tick_point, new_y_str + "          ", true));
            }
        }
        //Format is (X tick, Y tick) + (X, Y tick)...which equates to one line being drawn between two points provided
        LineArray y_tick_lines = new LineArray(y_tick_coords.length, GeometryArray.COORDINATES);
        y_tick_lines.setCoordinates(0, y_tick_coords);
        Shape3D y_tick_shape = new Shape3D(y_tick_lines, box_app);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        bg.addChild(y_tick_shape);

        //Z AXE - DORSAL VENTRAL AXE
        if (number_of_z_ticks > 0) {
            Point3d[] z_tick_coords = new Point3d[number_of_z_ticks * 2];
            for (int i = 0; i < number_of_z_ticks; i++) {
                Point3d z_tick_point = new Point3d(min.x, min.y, min.z + unit * i);
                Point3d z_tick_extrusion = new Point3d(min.x, min.y + 2d, min.z + unit * i);
                z_tick_coords[2 * i] = z_tick_point;
                z_tick_coords[2 * i + 1] = z_tick_extrusion;
                if (i != 0) {
                    // (int) truncates toward zero, so a non-negative value splits into a section
                    // and a fraction. Example: 12.4 gives int_first_z=12, new_int_z=13 and atlas_z
                    // = B(12) + 0.4*(B(13)-B(12)). When int_first_z is SECTIONS_NUMBER or more,
                    // new_int_z equals it, the difference term is zero and the label is simply
                    // B(int_first_z).
                    double init_z_value = z_tick_point.z + model.origin_center.z;
                    int int_first_z = (int) init_z_value;
                    int new_int_z = 0;
                    if (int_first_z < Constants.SECTIONS_NUMBER) {
                        new_int_z = int_first_z + 1;
                    } else {
                        new_int_z = int_first_z;
                    }
                    //interpolate the Bregma value between neighbouring sections
                    double atlas_z = Constants.getBregma(int_first_z) + ((Constants.getBregma(new_int_z) - Constants.getBregma(int_first_z)) * (init_z_value - int_first_z));
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(2);
                    String new_z_str = nf.format(atlas_z).replace(',', '.');
                    bg.addChild(renderGridLabel(z_tick_point, new_z_str, true));
                }
            }
            //Format is (X tick, Y tick) + (X, Y tick)...which equates to one line being drawn between two points provided
            LineArray z_tick_lines = new LineArray(z_tick_coords.length, GeometryArray.COORDINATES);
            z_tick_lines.setCoordinates(0, z_tick_coords);
            Shape3D z_tick_shape = new Shape3D(z_tick_lines, box_app);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
            bg.addChild(z_tick_shape);
        }

        //INTERAURAL PLANE RENDERING
        Point3d[] zero_plane = new Point3d[8];
        // This is the model y whose Bregma y reading equals 44.55, found by solving (y +
        // origin_center.y)/ATLAS_SCALE + Y_SHIFT = 44.55 for y. The plane is drawn only when that
        // y is not beyond max.y. Its 8 vertices form 4 segments that outline the box's
        // cross-section at that height.
        double value = (44.55d - Constants.Y_SHIFT) * Constants.ATLAS_SCALE - model.origin_center.y;
        if (value <= max.y) {


            zero_plane[0] = new Point3d(min.x, value, min.z);
            zero_plane[1] = new Point3d(min.x, value, max.z);
            zero_plane[2] = new Point3d(min.x, value, max.z);
            zero_plane[3] = new Point3d(max.x, value, max.z);
            zero_plane[4] = new Point3d(max.x, value, max.z);
            zero_plane[5] = new Point3d(max.x, value, min.z);
            zero_plane[6] = new Point3d(max.x, value, min.z);
            zero_plane[7] = new Point3d(min.x, value, min.z);
            LineArray i_b_plane = new LineArray(zero_plane.length, GeometryArray.COORDINATES);
            i_b_plane.setCoordinates(0, zero_plane);
            Appearance plane_app = new Appearance();
            Color3f plane_col = Java3DColours.COLOUR_DARK_MAGENTA;
            ColoringAttributes pl_ca = new ColoringAttributes(plane_col,
                    ColoringAttributes.SHADE_GOURAUD);
            plane_app.setColoringAttributes(pl_ca);
            Shape3D plane_shape = new Shape3D(i_b_plane, plane_app);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
            bg.addChild(plane_shape);
        }


        // Setting capabilities after adding children is allowed here because the group is not yet
        // live.
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bg.setCapability(BranchGroup.ALLOW_PARENT_READ);
        bg.setCapability(BranchGroup.ALLOW_DETACH);
        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);

        // The BREGMA title sits 2 units outside the min corner on every axis, clear of the box and
        // the unlabelled first ticks.
        bg.addChild(renderGridLabel(new Point3d(min.x - 2d, min.y - 2d, min.z - 2d), "BREGMA", true));
        return bg;
    }

    /**
     * Builds the interaural counterpart of the Bregma grid over the same box, in dark yellow. Its
     * ticks lie along the three edges through (max.x, max.y, min.z) instead of the min corner, and
     * labels sit 2 units out in +y. Readings are re-referenced: y becomes 44.5 minus the Bregma
     * reading, and z becomes the Bregma reading plus 21.9. Labels use the yellow style of
     * renderGridLabel through bregma=false.
     */
    private static BranchGroup renderStereotaxicGridInteraural(Model model, Morphology m) {
        BranchGroup bg = new BranchGroup();

        //getting absolute points of target model
        Point3d min = m.getMinPoint();
        Point3d max = m.getMaxPoint();
        min.sub(m.centreOnOrigin());
        max.sub(m.centreOnOrigin());

        //Setting box using max and min point
        LineArray box = null;
        Point3d[] coordinates = new Point3d[24];
        coordinates[0] = new Point3d(min.x, max.y, min.z);
        coordinates[1] = new Point3d(min.x, min.y, min.z);
        coordinates[2] = new Point3d(min.x, min.y, min.z);
        coordinates[3] = new Point3d(min.x, min.y, max.z);
        coordinates[4] = new Point3d(min.x, min.y, max.z);
        coordinates[5] = new Point3d(max.x, min.y, max.z);
        coordinates[6] = new Point3d(max.x, min.y, max.z);
        coordinates[7] = new Point3d(max.x, min.y, min.z);
        coordinates[8] = new Point3d(max.x, min.y, min.z);
        coordinates[9] = new Point3d(max.x, max.y, min.z);
        coordinates[10] = new Point3d(max.x, max.y, min.z);
        coordinates[11] = new Point3d(max.x, max.y, max.z);
        coordinates[12] = new Point3d(max.x, max.y, max.z);
        coordinates[13] = new Point3d(min.x, max.y, max.z);
        coordinates[14] = new Point3d(max.x, min.y, max.z);
        coordinates[15] = new Point3d(max.x, max.y, max.z);
        coordinates[16] = new Point3d(max.x, max.y, min.z);
        coordinates[17] = new Point3d(min.x, max.y, min.z);
        coordinates[18] = new Point3d(min.x, max.y, min.z);
        coordinates[19] = new Point3d(min.x, max.y, max.z);
        coordinates[20] = new Point3d(min.x, min.y, max.z);
        coordinates[21] = new Point3d(min.x, max.y, max.z);
        coordinates[22] = new Point3d(max.x, min.y, min.z);
        coordinates[23] = new Point3d(min.x, min.y, min.z);
        box = new LineArray(coordinates.length, GeometryArray.COORDINATES);
        box.setCoordinates(0, coordinates);
        Appearance box_app = new Appearance();
        Color3f colour = Java3DColours.COLOUR_DARK_YELLOW;
        ColoringAttributes ca = new ColoringAttributes(colour,
                ColoringAttributes.SHADE_GOURAUD);
        box_app.setColoringAttributes(ca);
        Shape3D box_shape = new Shape3D(box, box_app);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        bg.addChild(box_shape);

        double unit = 5.6d;
        // Ticks are applied to mm
        double x_distance = max.x - min.x;
        double y_distance = max.y - min.y;
        double z_distance = max.z - min.z;
        int number_of_x_ticks = ((int) (x_distance / unit)) + 1;
        int number_of_y_ticks = ((int) (y_distance / unit)) + 1;
        int number_of_z_ticks = ((int) (z_distance / unit)) + 1;

        //X TICKS - BELOW
        Point3d[] x_tick_coords = new Point3d[number_of_x_ticks * 2];
        //based on the number of ticks and start point we should caluclate readings
        //ALIGN ORIGIN AND LABEL - DOES NOT AFFECT UNIT VALUES
        for (int i = 0; i < number_of_x_ticks; i++) {
            // X ticks point inward, in -y, from the max.y edge. Each label is lifted 2 units in
            // +y, outside the box, instead of sitting on its tick.
            Point3d x_tick_point = new Point3d(min.x + unit * i, max.y, min.z);
            Point3d x_tick_extrusion = new Point3d(min.x + unit * i, max.y - 2d, min.z);
            x_tick_coords[2 * i] = x_tick_point;
            x_tick_coords[2 * i + 1] = x_tick_extrusion;
            Point3d label_loc_x = new Point3d(x_tick_point.x, x_tick_point.y + 2d, x_tick_point.z);
            if (i != 0) {
                double new_x = ((x_tick_point.x + model.origin_center.x) / Constants.ATLAS_SCALE) + Constants.X_SHIFT;
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                String new_x_str = nf.format(new_x).replace(',', '.');
                bg.addChild(renderGridLabel(label_loc_x, new_x_str, false));
            }
        }
        LineArray x_tick_lines = new LineArray(x_tick_coords.length, GeometryArray.COORDINATES);
        x_tick_lines.setCoordinates(0, x_tick_coords);
        Shape3D x_tick_shape = new Shape3D(x_tick_lines, box_app);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        x_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        bg.addChild(x_tick_shape);

        //Y AXE - ANTERIOR POSTERIOR AXE - INTERAURAL - RIGHT SHIFT
        Point3d[] y_tick_coords = new Point3d[number_of_y_ticks * 2];
        for (int i = 0; i < number_of_y_ticks; i++) {
            // Y ticks point outward, in +x, from the max.x edge. The ten leading spaces shift the
            // centred digits to the side opposite the trailing-space padding of the Bregma y
            // labels.
            Point3d y_tick_point = new Point3d(max.x, min.y + unit * i, min.z);
            Point3d y_tick_extrusion = new Point3d(max.x + 2d, min.y + unit * i, min.z);
            y_tick_coords[2 * i] = y_tick_point;
            y_tick_coords[2 * i + 1] = y_tick_extrusion;
            Point3d label_loc_y = new Point3d(y_tick_point.x, y_tick_point.y + 2d, y_tick_point.z);
            if (i != 0) {
                double new_y;
                double inter_y_shift = 44.5d;
                // The interaural y reading is 44.5 minus the Bregma y reading, so this axis runs
                // the opposite way. Example: a Bregma reading of 10 gives 34.5, and -3 gives 47.5.
                new_y = -(((y_tick_point.y + model.origin_center.y) / Constants.ATLAS_SCALE) + Constants.Y_SHIFT)
                        + inter_y_shift;
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                String new_y_str = nf.format(new_y).replace(',', '.');
                bg.addChild(renderGridLabel(label_loc_y, "          " + new_y_str, false));
            }
        }
        LineArray y_tick_lines = new LineArray(y_tick_coords.length, GeometryArray.COORDINATES);
        y_tick_lines.setCoordinates(0, y_tick_coords);
        Shape3D y_tick_shape = new Shape3D(y_tick_lines, box_app);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        y_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        bg.addChild(y_tick_shape);

        //Z AXE - DORSAL VENTRAL AXE
        if (number_of_z_ticks > 0) {
            Point3d[] z_tick_coords = new Point3d[number_of_z_ticks * 2];
            for (int i = 0; i < number_of_z_ticks; i++) {
                // Z ticks point in -y from the edge at (max.x, max.y), into the box like this
                // grid's x ticks.
                Point3d z_tick_point = new Point3d(max.x, max.y, min.z + unit * i);
                Point3d z_tick_extrusion = new Point3d(max.x, max.y - 2d, min.z + unit * i);
                z_tick_coords[2 * i] = z_tick_point;
                z_tick_coords[2 * i + 1] = z_tick_extrusion;
                Point3d label_loc_z = new Point3d(z_tick_point.x, z_tick_point.y + 2d, z_tick_point.z);

                if (i != 0) {
                    double init_z_value = z_tick_point.z + model.origin_center.z;
                    int int_first_z = (int) init_z_value;
                    int new_int_z = 0;
                    if (int_first_z < Constants.SECTIONS_NUMBER) {
                        new_int_z = int_first_z + 1;
                    } else {
                        new_int_z = int_first_z;
                    }
                    //interpolate the Bregma value between neighbouring sections
                    double atlas_z = Constants.getBregma(int_first_z) + ((Constants.getBregma(new_int_z) - Constants.getBregma(int_first_z)) * (init_z_value - int_first_z));
                    // The interaural z reading is the interpolated Bregma z reading plus 21.9, so
                    // -5.0 becomes 16.9.
                    double z_interaural_shift = 21.9d;
                    atlas_z = atlas_z + z_interaural_shift;
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(2);
                    String new_z_str = nf.format(atlas_z).replace(',', '.');
                    bg.addChild(renderGridLabel(label_loc_z, new_z_str, false));
                }
            }
            //Format is (X tick, Y tick) + (X, Y tick)...which equates to one line being drawn between two points provided
            LineArray z_tick_lines = new LineArray(z_tick_coords.length, GeometryArray.COORDINATES);
            z_tick_lines.setCoordinates(0, z_tick_coords);
            Shape3D z_tick_shape = new Shape3D(z_tick_lines, box_app);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
            z_tick_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
            bg.addChild(z_tick_shape);
        }

        //INTERAURAL PLANE RENDERING

        Point3d[] zero_plane = new Point3d[8];
        // The plane sits at the same y as in the Bregma grid, where the Bregma y reading is 44.55,
        // but is drawn in this grid's dark yellow.
        double value = (44.55d - Constants.Y_SHIFT) * Constants.ATLAS_SCALE - model.origin_center.y;
        if (value <= max.y) {


            zero_plane[0] = new Point3d(min.x, value, min.z);
            zero_plane[1] = new Point3d(min.x, value, max.z);
            zero_plane[2] = new Point3d(min.x, value, max.z);
            zero_plane[3] = new Point3d(max.x, value, max.z);
            zero_plane[4] = new Point3d(max.x, value, max.z);
            zero_plane[5] = new Point3d(max.x, value, min.z);
            zero_plane[6] = new Point3d(max.x, value, min.z);
            zero_plane[7] = new Point3d(min.x, value, min.z);

            LineArray i_b_plane = new LineArray(zero_plane.length, GeometryArray.COORDINATES);
            i_b_plane.setCoordinates(0, zero_plane);
            Appearance plane_app = new Appearance();
            Color3f plane_col = Java3DColours.COLOUR_DARK_YELLOW;
            ColoringAttributes pl_ca = new ColoringAttributes(plane_col,
                    ColoringAttributes.SHADE_GOURAUD);
            plane_app.setColoringAttributes(pl_ca);
            Shape3D plane_shape = new Shape3D(i_b_plane, plane_app);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
            box_shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
            bg.addChild(plane_shape);
        }

        bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bg.setCapability(BranchGroup.ALLOW_PARENT_READ);
        bg.setCapability(BranchGroup.ALLOW_DETACH);
        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);

        // The INTERAURAL title sits 2 units beyond max.x, 5 beyond max.y and 2 below min.z, near
        // the corner where this grid's tick edges meet.
        bg.addChild(renderGridLabel(new Point3d(max.x + 2d, max.y + 5d, min.z - 2d), "INTERAURAL", false));

        return bg;
    }

    /**
     * renders axes labels at given locations for the stereotaxic grid
     *
     * @param location
     * @param text
     * @param bregma
     * @return branchGroup with the text label on the given point
     */
    private static BranchGroup renderGridLabel(Point3d location, String text, boolean bregma) {
        // Returns a detachable group holding one label: a TransformGroup translated to location,
        // with a camera-facing OrientedShape3D child. bregma=true gives green text; false gives
        // dark yellow ColoringAttributes with a yellow diffuse and dark yellow ambient Material.
        // Both are set so the hue holds whether or not lighting applies.
        BranchGroup x_label_root = new BranchGroup();
        x_label_root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        x_label_root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        x_label_root.setCapability(BranchGroup.ALLOW_DETACH);
        x_label_root.setCapability(BranchGroup.ENABLE_PICK_REPORTING);

        //set appearance for acronym text label
        Appearance text_appear = new Appearance();
        ColoringAttributes text_color = new ColoringAttributes();
        if (bregma) {
            text_color.setColor(Java3DColours.COLOUR_GREEN);
        } else {
            text_color.setColor(Java3DColours.COLOUR_DARK_YELLOW);
        }

        text_appear.setColoringAttributes(text_color);
        Material material = new Material();

        if (bregma) {
            material.setDiffuseColor(Java3DColours.COLOUR_GREEN);
            material.setAmbientColor(Java3DColours.COLOUR_DARK_GREEN);
            material.setEmissiveColor(Java3DColours.COLOUR_BLACK);
            material.setSpecularColor(Java3DColours.COLOUR_WHITE);
        } else {
            material.setDiffuseColor(Java3DColours.COLOUR_YELLOW);
            material.setAmbientColor(Java3DColours.COLOUR_DARK_YELLOW);
            material.setEmissiveColor(Java3DColours.COLOUR_BLACK);
            material.setSpecularColor(Java3DColours.COLOUR_WHITE);
        }
        text_appear.setMaterial(material);
        material.setCapability(Material.ALLOW_COMPONENT_READ);
        text_appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        text_appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        text_appear.setCapability(Appearance.ALLOW_MATERIAL_READ);
        text_appear.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

        //create text label with given acronym
        FontExtrusion fe = new FontExtrusion();
        // SansSerif at size 2 is smaller than the size-3 connection labels. ALIGN_CENTER centres
        // the whole string, padding spaces included, on location, which is how the padding added
        // by the grid builders shifts the digits sideways.
        Font f = new Font("SansSerif", Font.PLAIN, 2);
        Font3D font3d = new Font3D(f, fe);
        Text3D x_text = new Text3D(font3d, text);
        x_text.setAlignment(Text3D.ALIGN_CENTER);
        Shape3D x_shape = new Shape3D();
        x_shape.setGeometry(x_text);
        x_shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        x_shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

        //create our label object as oriented shape 3D to ensure text is always facing the viewer
        OrientedShape3D x_os3d = new OrientedShape3D();
        x_os3d.setGeometry(x_shape.getGeometry());
        x_os3d.setAppearance(text_appear);
        x_os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_READ);
        x_os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_WRITE);
        x_os3d.setCapability(OrientedShape3D.ALLOW_GEOMETRY_READ);
        x_os3d.setCapability(OrientedShape3D.ALLOW_GEOMETRY_WRITE);
        x_os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        x_os3d.setCapability(OrientedShape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        x_os3d.setCapability(OrientedShape3D.ALLOW_PARENT_READ);
        x_os3d.setCapability(OrientedShape3D.ALLOW_PICKABLE_READ);
        x_os3d.setCapability(OrientedShape3D.ALLOW_PICKABLE_WRITE);
        // With the default rotation point, ROTATE_ABOUT_POINT turns the text about its own origin,
        // which the TransformGroup places at location, so each label turns in place to face the
        // viewer.
        x_os3d.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);

        //set translation
        Transform3D x_trans = new Transform3D();
        // Only a translation is set, so the label has no rotation beyond what OrientedShape3D
        // applies.
        x_trans.setTranslation(new Vector3d(location));
        TransformGroup x_tg = new TransformGroup(x_trans);
        x_tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        x_tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        x_tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        x_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        x_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        x_tg.addChild(x_os3d);

        x_label_root.addChild(x_tg);
        return x_label_root;
    }


    /**
     * Returns model instance of a feature inside morphology and NULL if feature was NOT FOUND
     *
     * @param acronym
     * @return
     */
    protected static Feature getFeatureInstance(String acronym, Morphology morphology) {

        // Scans the features in list order and returns the first whose "original_pht00_acronym"
        // value equals acronym, so with duplicates the earliest wins. An empty list gives null,
        // and so does a null acronym, since equals(null) is false. This matches the
        // "original_pht00_acronym" property, not the "acronym" property used in connection ids.
        List features = morphology.getFeatures().getFeature();
        Feature feature = null;

        for (int i = 0; i < features.size(); i++) {
            feature = (Feature) features.get(i);
            if (feature.getProperty("original_pht00_acronym").getValue().equals(acronym)) {
                return feature;
            }
        }
        return null;
    }

    /**
     * Iterates through model features and generates list of unique acronyms
     * This method is supposed to return acronym of the parent complex FEATURE
     *
     * @return acrs_set - feature set
     */
    protected static Set<String> getLoadedFeatures(Morphology morphology) {
        // Collects "original_pht00_acronym" values into a HashSet, so duplicates collapse and the
        // iteration order is unspecified. Plain features are always added; a ComplexFeature is
        // added only when its subFeatures list is non-empty, so a complex feature with no
        // sub-features is left out.
        List features = morphology.getFeatures().getFeature();
        Set<String> acrs_set = new HashSet<String>();

        for (int i = 0; i < features.size(); i++) {
            Feature feature = (Feature) features.get(i);
            String acr = feature.getProperty("original_pht00_acronym").getValue();

            if (feature instanceof ComplexFeature) {
                ComplexFeature cf = (ComplexFeature) feature;
                if (!cf.subFeatures.isEmpty()) {
                    // cf is the same object as feature, so this value equals acr.
                    String parent = cf.getProperty("original_pht00_acronym").getValue();
                    acrs_set.add(parent);
                }
            } else {
                acrs_set.add(acr);
            }
        }
        return acrs_set;
    }

    /**
     * Prints only an empty line; none of the scene builders is called from here.
     */
    public static void main(String[] args) {
        System.out.println();
    }
}
