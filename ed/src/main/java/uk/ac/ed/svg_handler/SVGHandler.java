package uk.ac.ed.svg_handler;

import java.awt.Color;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.virtualratbrain.namespace.Polygon;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.ac.ed.morphml_handler.ComplexFeature;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLHandler;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.paxinos3d.Constants;
import uk.ac.ed.paxinos_handler.PaxinosHandler;

/**
 * Reads atlas slices (one SVG file per section) into a morphology: every filled path whose
 * colour the structure list knows adds one polygon per subpath to that structure's feature.
 */
public class SVGHandler {

	public static final String ext = "svg";

	/**
	 * Makes a handler that builds the model's objects with morphml_handler and looks structures
	 * up by colour in paxinos_handler.
	 */
	public SVGHandler(MorphMLHandler morphml_handler, PaxinosHandler paxinos_handler) {
		this.morphml_handler = morphml_handler;
		this.paxinos_handler = paxinos_handler;
	}

	/**
	 * Sets the morphology the slices are read into.
	 */
	public void setMorphology(Morphology morphology) {
		this.morphology = morphology;
	}

	/**
	 * Sets the depth (z) given to every point of the slices read next.
	 */
	public void setDepth(double depth) {
		this.depth = depth;
	}

	/**
	 * Sets the "default thickness" property of the features made next.
	 */
	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	/**
	 * Makes a complex feature in the morphology for each complex of the structure list and keeps
	 * them in the structure list's parents.
	 */
	public void getParents() {
		// Replaces any earlier list, so complex features made by a previous call are no longer
		// searched by newFeature.
		paxinos_handler.parents = new ArrayList<ComplexFeature>();
		for (PaxinosHandler.Complex complex : paxinos_handler.feature_map.values()) {
			ComplexFeature complex_feature = morphml_handler.newComplexFeature(complex.name);
			addProperties(complex_feature, complex.name, complex.abbr);
			morphology.addFeature(complex_feature);
			paxinos_handler.parents.add(complex_feature);
		}
	}

	/**
	 * Reads one slice: the closed outline of each subpath of each path whose fill colour is in
	 * the structure list becomes a polygon at the current depth; other paths are skipped.
	 */
	public void readStream(InputStream input_stream) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// an SVG doctype must not make the parser fetch the DTD
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			NodeList paths = factory.newDocumentBuilder().parse(input_stream).getElementsByTagName("path");

			for (int i = 0; i < paths.getLength(); i++) {
				Element path = (Element) paths.item(i);
				Color colour = getFillColour(path);
				// Paths with no usable fill, or with a colour the structure list lacks, are
				// skipped.
				String acronym = colour == null ? null : paxinos_handler.getAcronym(colour);
				if (acronym == null)
					continue;

				// The map lives as long as the handler, so a structure seen on several slices
				// keeps one feature and gains polygons from each slice.
				Feature feature = features.get(acronym);
				if (feature == null) {
					feature = newFeature(colour);
					features.put(acronym, feature);
				}
				// An unsupported path command makes the parser throw IllegalArgumentException. It
				// is not caught here, so paths after it are not read.
				addPolygons(feature, SVGParser.parse(path.getAttribute("d")));
			}
		} catch (ParserConfigurationException e) {
			System.out.println("Exception: " + e);
			e.printStackTrace();
		} catch (SAXException e) {
			System.out.println("Exception: " + e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns a FileFilter for the atlas file chooser: directories and SVG files.
	 */
	public static FileFilter getFileFilter() {
		return new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory() || isSVGFile(file);
			}

			public String getDescription() {
				return "SVG file";
			}
		};
	}

	/**
	 * Tells whether the file's name has the svg extension (in any case); the contents are not
	 * checked.
	 */
	public static boolean isSVGFile(File file) {
		String file_name = file.getName();
		int i = file_name.lastIndexOf('.');
		// i > 0 rejects ".svg" as a whole name. A trailing dot leaves an empty extension, which
		// does not match.
		return i > 0 && file_name.substring(i + 1).toLowerCase().equals(ext);
	}

	/**
	 * The fill colour, from the fill attribute or the style's fill, when it is #rrggbb; else null.
	 */
	Color getFillColour(Element path) {
		String fill = path.getAttribute("fill");
		// DOM returns "" for an absent attribute. That splits into one empty declaration, which
		// has no colon and is ignored. A fill in the style overrides the attribute, and the last
		// one wins.
		for (String declaration : path.getAttribute("style").split(";")) {
			String[] name_value = declaration.split(":");
			if (name_value.length == 2 && name_value[0].trim().equals("fill"))
				fill = name_value[1].trim();
		}
		// Only six-digit hex passes. "#abc", colour names, "none" and url(...) give null. For
		// example, "#ff0000" decodes to opaque red (255, 0, 0).
		if (fill.matches("#[0-9A-Fa-f]{6}"))
			return Color.decode(fill);
		return null;
	}

	/**
	 * Makes the feature of the structure with this colour, adds it to the morphology and to its
	 * complex, if the structure list gives one.
	 */
	Feature newFeature(Color colour) {
		String name = paxinos_handler.getName(colour);
		Feature feature = morphml_handler.newFeature(name);
		addProperties(feature, name, paxinos_handler.getAcronym(colour));
		// alpha first, eight hex digits
		feature.addProperty(morphml_handler.newProperty("color", Integer.toHexString(colour.getRGB())));
		morphology.addFeature(feature);

		String parent = paxinos_handler.getParent(colour);
		// Requires getParents to have run, because parents is null until then. A null parent
		// equals no acronym, so the feature joins no complex. It joins every complex whose acronym
		// matches.
		for (ComplexFeature complex_feature : paxinos_handler.parents) {
			if (complex_feature.getProperty("acronym").getValue().equals(parent))
				complex_feature.addSubFeature(feature);
		}
		return feature;
	}

	void addProperties(Feature feature, String name, String acronym) {
		feature.addProperty(morphml_handler.newProperty("name", name));
		feature.addProperty(morphml_handler.newProperty("acronym", acronym));
		feature.addProperty(morphml_handler.newProperty("original_pht00_acronym",
				Constants.getPhtOriginalOrHashSignEliminated(acronym)));
		feature.addProperty(morphml_handler.newProperty("closed", "true"));
		// Uses the thickness set at the time of the call, so later setThickness calls leave
		// existing features unchanged.
		feature.addProperty(morphml_handler.newProperty("default thickness", String.valueOf(thickness)));
	}

	/**
	 * Adds a polygon for each subpath of the instructions, curves flattened to line points. SVG's
	 * y axis points down, so y is negated.
	 */
	void addPolygons(Feature feature, List<Instruction> instructions) {
		Path2D.Double path = new Path2D.Double();
		// The current point starts at (0, 0), so a leading relative move acts as an absolute one.
		double x = 0, y = 0, start_x = 0, start_y = 0;

		for (Instruction instruction : instructions) {
			// Cloned so that adding the offsets leaves the parsed instruction unchanged.
			double[] v = instruction.values.clone();
			if (instruction.mode == SVGParser.Mode.Relative) {
				for (int i = 0; i < v.length; i++)
					v[i] += i % 2 == 0 ? x : y;
			}
			if (instruction instanceof MoveTo) {
				// Path2D needs a move first. Data that opens with a line or curve makes Path2D
				// throw IllegalPathStateException.
				path.moveTo(v[0], v[1]);
				start_x = v[0];
				start_y = v[1];
			} else if (instruction instanceof LineTo) {
				path.lineTo(v[0], v[1]);
			} else if (instruction instanceof CurveTo) {
				path.curveTo(v[0], v[1], v[2], v[3], v[4], v[5]);
			} else {
				path.closePath();
				// After a close the current point returns to the subpath's start, so a following
				// relative move is measured from there.
				v = new double[] {start_x, start_y};
			}
			// The last pair of values is the instruction's end point.
			x = v[v.length - 2];
			y = v[v.length - 1];
		}

		Polygon polygon = null;
		double[] coordinates = new double[6];
		// A flattening iterator yields only moves, lines and closes, with curves split into lines
		// no more than FLATNESS away.
		for (PathIterator iterator = path.getPathIterator(null, FLATNESS); !iterator.isDone(); iterator.next()) {
			int segment = iterator.currentSegment(coordinates);
			if (segment == PathIterator.SEG_MOVETO) {
				polygon = morphml_handler.newPolygon();
				feature.addPolygon(polygon);
			}
			// A close carries no coordinates, so it adds no point. A path that draws back to its
			// start before closing stores that point twice.
			if (segment != PathIterator.SEG_CLOSE) {
				// Every point gets a fresh id, so a corner shared by two subpaths is stored once
				// for each.
				int id = morphology.getNextAvailablePointId();
				morphology.addPoint(morphml_handler.newPoint(id, coordinates[0], -coordinates[1], depth, 2));
				polygon.getPointId().add(BigInteger.valueOf(id));
			}
		}
	}

	/** Largest distance of the line points from a flattened curve. */
	static final double FLATNESS = 0.25;

	private MorphMLHandler morphml_handler;
	private PaxinosHandler paxinos_handler;
	private Morphology morphology;
	private double depth;
	private double thickness = 1.0;
	// the features made so far, by acronym
	private HashMap<String, Feature> features = new HashMap<String, Feature>();
}
