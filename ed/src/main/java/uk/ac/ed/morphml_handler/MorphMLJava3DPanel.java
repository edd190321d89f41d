package uk.ac.ed.morphml_handler;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

import org.virtualratbrain.namespace.Property;

import uk.ac.ed.java3d_handler.Java3DColours;
import uk.ac.ed.java3d_handler.Java3DPanel;

/**
 * A Java3D panel that shows morphologies. A morphology (or a cell) is rendered as a group that
 * carries it as user data over a transform group, under which the viewer hangs the geometry of its
 * features while the scene is live.
 */
public class MorphMLJava3DPanel extends Java3DPanel {

	/**
	 * Creates a panel of the given maximum extent.
	 */
	public MorphMLJava3DPanel(double bound_size) {
		super(bound_size);
	}

	/**
	 * Renders the morphology: a group with the morphology as user data over a transform group that
	 * takes children while live.
	 *
	 * @param fill_type how the morphology's own geometry is filled; the group holds none
	 */
	public BranchGroup renderMorphology(Morphology morphology, int fill_type) {
		return renderEntity(morphology);
	}

	/**
	 * Renders the cell as a group with the cell as user data over a transform group.
	 *
	 * @param fill_type how the cell's own geometry is filled; the group holds none
	 */
	public BranchGroup renderCell(Cell cell, int fill_type) {
		return renderEntity(cell);
	}

	/**
	 * Takes the morphology and everything under it out of the scene.
	 */
	public void removeMorphology(Morphology morphology) {
		removeObject(morphology);
	}

	/**
	 * Sets the transparency (0 opaque, 1 invisible) of the appearances this panel makes.
	 */
	public void setTransparency(float transparency) {
		this.transparency = transparency;
	}

	/**
	 * Returns the appearance of a selected structure: its own colour (the "color" property, the low
	 * 24 bits as RGB; yellow without one) made to glow, at the panel's transparency.
	 *
	 * @param properties the structure's properties, or null
	 * @param index the part of the structure that is selected; -1 for all of it
	 */
	public Appearance generateSelectedAppearance(Properties properties, int index) {
		Color3f colour = Java3DColours.COLOUR_YELLOW;
		Property color_property = properties == null ? null : properties.getProperty("color");
		if (color_property != null) {
			// Parsed as a long so an 8-digit hex value above Integer.MAX_VALUE does not throw; the
			// cast keeps the low 32 bits and Color uses only the low 24, so "ff00ff00" gives
			// green. A non-hex value throws NumberFormatException.
			colour = new Color3f(new Color((int)Long.parseLong(color_property.getValue(), 16)));
		}
		Material material = Java3DColours.generateMaterial(colour);
		// An emissive colour equal to the diffuse one keeps the selection bright whatever the
		// lighting.
		material.setEmissiveColor(colour);
		PolygonAttributes polygon_attributes = new PolygonAttributes();
		// No culling, so faces show from both sides whatever their winding.
		polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(colour, ColoringAttributes.SHADE_GOURAUD));
		appearance.setMaterial(material);
		appearance.setPolygonAttributes(polygon_attributes);
		// At 0 no transparency attributes are set and the appearance stays opaque.
		if (transparency > 0) {
			appearance.setTransparencyAttributes(
				new TransparencyAttributes(TransparencyAttributes.NICEST, transparency));
		}
		return appearance;
	}

	protected BranchGroup renderEntity(Object entity) {
		BranchGroup branch_group = new BranchGroup();
		// Java3D needs ALLOW_DETACH to take a live group out of the scene, and children read to
		// walk its children once live.
		branch_group.setCapability(BranchGroup.ALLOW_DETACH);
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		// The entity rides as user data, so the group leads back to the morphology or cell it
		// shows.
		branch_group.setUserData(entity);
		TransformGroup transform_group = new TransformGroup();
		transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		// Children write and extend let geometry be hung under the group after it is live; without
		// them Java3D throws CapabilityNotSetException.
		transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		branch_group.addChild(transform_group);
		return branch_group;
	}

	/**
	 * Starts opaque.
	 */
	protected float transparency = 0.0f;
}
