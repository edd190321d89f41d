/*
 * Writes a spreadsheet that sets, for each pair of areas in a morphology, both areas' colours as
 * decimal RGB beside the distance between their centres of mass. Pairs come from the morphology's
 * features, which are looked up again by acronym and measured through Model.getCentreOfMass.
 * Colours come from each feature's "color" property as hex text. writeExcelFile drives the
 * sequence: it creates the workbook, fills one sheet through output, then writes and closes it.
 */
package uk.ac.ed.paxinos3d;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import uk.ac.ed.morphml_handler.ComplexFeature;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.Morphology;

public class ColourDistributor {

	protected Morphology morphology;

	public ColourDistributor(Morphology morphology) {
		this.morphology = morphology;
	}

	protected boolean areFeaturesAdjacent(Feature f1, Feature f2) {
		Model mod = new Model();
		mod.getCentreOfMass(f1);
		mod.getCentreOfMass(f2);
		return false;
	}

	/**
	 * Row 0 holds headers, and row i + 1 holds pair i: acronyms in columns 0 and 1, the first
	 * colour's red, green and blue in columns 2 to 4, the second colour's in 5 to 7, and the
	 * distance in 8. A WriteException stops filling the sheet and is only printed.
	 */
	protected void output(WritableSheet sheet) {

		Label label1 = new Label(0, 0, "Area 1");
		Label label2 = new Label(1, 0, "Area 2");
		Label label3 = new Label(2, 0, "Color 1");
		Label label4 = new Label(5, 0, "Color 2");
		Label label5 = new Label(8, 0, "Distance");
		try {

			WritableCellFormat wcf = new WritableCellFormat();
			wcf.setShrinkToFit(true);

			label1.setCellFormat(wcf);

			sheet.addCell(label1);
			sheet.addCell(label2);
			sheet.addCell(label3);
			sheet.addCell(label4);
			sheet.addCell(label5);

			List<String> areas_pairs = allPairsOfAreas();
			for (int i = 0; i < areas_pairs.size(); i++) {
				String areas_pair = areas_pairs.get(i);
				// Each pair is split at its first space, so an acronym containing a space would be
				// cut in two.
				String pair_acronym1 = areas_pair.substring(0, areas_pair.indexOf(" "));
				String pair_acronym2 = areas_pair.substring(areas_pair.indexOf(" ") + 1);
				Feature f1 = DataVisualisation.getFeatureInstance(pair_acronym1, morphology);
				Feature f2 = DataVisualisation.getFeatureInstance(pair_acronym2, morphology);
				Label label6 = new Label(0, i + 1, pair_acronym1);
				sheet.addCell(label6);
				Label label7 = new Label(1, i + 1, pair_acronym2);
				sheet.addCell(label7);
				String rgb1_hex = f1.getProperty("color").getValue();
				String rgb2_hex = f2.getProperty("color").getValue();
				int r1 = toDecimalRgb(rgb1_hex, 1);
				int g1 = toDecimalRgb(rgb1_hex, 2);
				int b1 = toDecimalRgb(rgb1_hex, 3);
				int r2 = toDecimalRgb(rgb2_hex, 1);
				int g2 = toDecimalRgb(rgb2_hex, 2);
				int b2 = toDecimalRgb(rgb2_hex, 3);
				
				Label label8 = new Label(2, i + 1, String.valueOf(r1));
				sheet.addCell(label8);
				Label label9 = new Label(3, i + 1, String.valueOf(g1));
				sheet.addCell(label9);
				Label label10 = new Label(4, i + 1, String.valueOf(b1));
				sheet.addCell(label10);
				Label label11 = new Label(5, i + 1, String.valueOf(r2));
				sheet.addCell(label11);
				Label label12 = new Label(6, i + 1, String.valueOf(g2));
				sheet.addCell(label12);
				Label label13 = new Label(7, i + 1, String.valueOf(b2));
				sheet.addCell(label13);
				
				Label label14 = new Label(8, i + 1, String.valueOf(distance(f1, f2)));
				sheet.addCell(label14);
				
			}

		} catch (WriteException we) {
			we.printStackTrace();
		}

	}

	/**
	 * Returns a one-entry map whose key is both acronyms joined by a space and whose value is both
	 * colour strings joined the same way.
	 */
	protected Map<String, String> name2RgbMap(Feature f1, Feature f2) {
		Map<String, String> name2rgb = new HashMap<String, String>();
		String name1 = f1.getProperty("original_pht00_acronym").getValue();
		String name2 = f2.getProperty("original_pht00_acronym").getValue();
		String color1 = f1.getProperty("color").getValue();
		String color2 = f2.getProperty("color").getValue();
		name2rgb.put(name1 + " " + name2, color1 + " " + color2);
		return name2rgb;
	}

	/**
	 * Euclidean distance between centres of mass, or 0 when either feature is a ComplexFeature;
	 * centres (0, 0, 0) and (3, 4, 0) give 5.
	 */
	protected double distance(Feature f1, Feature f2) {
		double distance = 0;
		if (f1 instanceof ComplexFeature || f2 instanceof ComplexFeature) {
			return distance;
		}
		Model mod = new Model();
		Point3d pt1 = mod.getCentreOfMass(f1);
		Point3d pt2 = mod.getCentreOfMass(f2);
		distance = Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y) + (pt1.z - pt2.z)
				* (pt1.z - pt2.z));
		return distance;
	}

	/**
	 * Gives the same distance as distance(), keyed by the two colour strings joined by a space;
	 * the map is empty when either feature is a ComplexFeature.
	 */
	protected Map<String, Double> rgbsToDistanceMapping(Feature f1, Feature f2) {
		Map<String, Double> rgbs2distance = new HashMap<String, Double>();
		if (f1 instanceof ComplexFeature || f2 instanceof ComplexFeature) {
			return rgbs2distance;
		}
		String colour1 = f1.getProperty("color").getValue();
		String colour2 = f2.getProperty("color").getValue();
		Model mod = new Model();
		Point3d pt1 = mod.getCentreOfMass(f1);
		Point3d pt2 = mod.getCentreOfMass(f2);
		double distance = Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y)
				+ (pt1.z - pt2.z) * (pt1.z - pt2.z));
		rgbs2distance.put(colour1 + " " + colour2, new Double(distance));
		return rgbs2distance;
	}

	/**
	 * Lists each unordered pair once (i < j), skipping any feature whose acronym starts with an
	 * underscore; four kept features give six pairs, the earlier feature named first.
	 */
	protected List<String> allPairsOfAreas() {
		List<String> areas_pairs = new ArrayList<String>();

		List<Feature> features = morphology.getFeatures().getFeature();
		for (int i = 0; i < features.size(); i++) {
			Feature f1 = features.get(i);
			for (int j = 1; j < features.size(); j++) {
				Feature f2 = features.get(j);
				String acronym1 = f1.getProperty("original_pht00_acronym").getValue();
				String acronym2 = f2.getProperty("original_pht00_acronym").getValue();
				if (!acronym1.startsWith("_") && !acronym2.startsWith("_")) {
					if (i < j) {
						areas_pairs.add(acronym1 + " " + acronym2);
					}
				}
			}
		}

		return areas_pairs;
	}

	/**
	 * Generates the non-zero distances between pairs of Features.
	 */
	protected List<Double> distances() {
		List<Double> distances = new ArrayList<Double>();
		List<Feature> features = morphology.getFeatures().getFeature();
		for (int i = 0; i < features.size() - 1; i++) {
			Feature f1 = features.get(i);
			for (int j = 1; j < features.size(); j++) {
				Feature f2 = features.get(j);
				if (f1.getProperty("acronym").getValue().startsWith("_")
						|| f2.getProperty("acronym").getValue().startsWith("_")) {
					continue;
				}
				// Only pairs whose first feature comes later in the list are measured, so each
				// pair appears at most once; this filter reads "acronym", not
				// "original_pht00_acronym".
				if (i > j) {
					Model mod = new Model();
					Point3d pt1 = mod.getCentreOfMass(f1);
					Point3d pt2 = mod.getCentreOfMass(f2);
					double distance = Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y)
							* (pt1.y - pt2.y) + (pt1.z - pt2.z) * (pt1.z - pt2.z));
					if (distance != 0) {
						distances.add(new Double(distance));
					}
				}
			}
		}

		return distances;
	}
	
	/**
	 * Reads two hex digits starting at character index * 2, so indexes 1, 2 and 3 take characters
	 * 2-3, 4-5 and 6-7; for "ff641e96" they give 100, 30 and 150. Shorter strings throw
	 * StringIndexOutOfBoundsException, and non-hex text throws NumberFormatException.
	 */
	protected static int toDecimalRgb(String hex_rgb, int index) {
		String substring_of_interest = hex_rgb.substring(index * 2, index * 2 + 2);
		return Integer.parseInt(substring_of_interest, 16); 
	}

	/**
	 * A null file does nothing. Each failure is reported on standard error and not rethrown, and
	 * if writing fails, close is never attempted.
	 */
	public void writeExcelFile(File output_file) {
		if (output_file != null) {
			try {
				WritableWorkbook workbook = Workbook.createWorkbook(output_file);

				WritableSheet data = workbook.createSheet("RGB optimization", 0);

				output(data);

				try {
					workbook.write();
					try {
						workbook.close();
					} catch (Exception e) {
						System.err.println("Cannot close the workbook.");
					}
				} catch (IOException io) {
					System.err.println("Cannot write out the workbook.");
				}
			} catch (IOException io) {
				System.err.println("Cannot create the workbook.");
			}
		}

	}
	
	
	/**
	 * Prints 150, the value of the last two hex digits of the sample string.
	 */
	public static void main(String[] args) {
		System.out.println(toDecimalRgb("ff641e96", 3));
	}

}
