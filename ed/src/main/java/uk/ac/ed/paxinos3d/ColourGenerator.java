/*
 * Assigns a display colour to each area acronym listed in the first column of the first sheet of
 * areas_sequence.xls, a path resolved against the working directory. Acronyms take colours from a
 * fixed 20-entry palette in row order, wrapping around, so the 21st area gets the first colour
 * again.
 */
package uk.ac.ed.paxinos3d;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class ColourGenerator {

	protected int slice;

	public ColourGenerator() {
	}

	public ColourGenerator(int slice) {
		this.slice = slice;
	}

	/**
	 * A repeated acronym takes the colour of its last row. If reading fails, the map holds only
	 * the rows read before the failure.
	 */
	public static Map<String, Color> featureColourMap() {
		Map<String, Color> fc_map = new HashMap<String, Color>();
		List<String> areas = readExcelFile(new File("areas_sequence.xls"));
		List<Color> colours = colourList();

		for (int i = 0; i < areas.size(); i++) {
			String area = areas.get(i);
			fc_map.put(area, colours.get(i % colours.size()));
		}

		return fc_map;
	}

	/**
	 * Every row of column 0 is taken as is, including empty cells and any header row. Any
	 * exception is printed, and the rows gathered so far are returned.
	 */
	protected static List<String> readExcelFile(File file) {
		List<String> data = new ArrayList<String>();
		try {
			Workbook workbook = Workbook.getWorkbook(file);
			Sheet sheet = workbook.getSheet(0);

			int number_of_rows = sheet.getRows();
			for (int i = 0; i < number_of_rows; i++) {
				Cell c = sheet.getCell(0, i);
				String acronym = c.getContents();
				data.add(acronym);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Some entries repeat (the 12th and 18th, the 7th and 20th), so two areas can share a colour
	 * within one pass of the palette.
	 */
	protected static List<Color> colourList() {
		List<Color> colour_list = new ArrayList<Color>();
		Color color1 = new Color(0, 0, 255);
		Color color2 = new Color(0, 255, 0);
		Color color3 = new Color(255, 255, 0);
		Color color4 = new Color(240, 0, 255);
		Color color5 = new Color(0, 255, 255);
		Color color6 = new Color(179, 255, 0);
		Color color7 = new Color(187, 0, 255);
		Color color8 = new Color(255, 195, 0);
		Color color9 = new Color(0, 145, 255);
		Color color10 = new Color(204, 255, 0);
		Color color11 = new Color(208, 0, 255);
		Color color12 = new Color(255, 229, 0);
		Color color13 = new Color(0, 132, 255);
		Color color14 = new Color(255, 255, 255);
		Color color15 = new Color(221, 255, 0);
		Color color16 = new Color(255, 157, 0);
		Color color17 = new Color(0, 98, 255);
		
		Color color18 = new Color(255, 229, 0);
		Color color19 = new Color(0, 255, 238);
		Color color20 = new Color(187, 0, 255);
		
		colour_list.add(color1);
		colour_list.add(color2);
		colour_list.add(color3);
		colour_list.add(color4);
		colour_list.add(color5);
		colour_list.add(color6);
		colour_list.add(color7);
		colour_list.add(color8);
		colour_list.add(color9);
		colour_list.add(color10);
		colour_list.add(color11);
		colour_list.add(color12);
		colour_list.add(color13);
		colour_list.add(color14);
		colour_list.add(color15);
		colour_list.add(color16);
		colour_list.add(color17);
		colour_list.add(color18);
		colour_list.add(color19);
		colour_list.add(color20);		
		return colour_list;
	}
}
