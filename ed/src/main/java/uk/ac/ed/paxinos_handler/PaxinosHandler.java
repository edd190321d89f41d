package uk.ac.ed.paxinos_handler;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.filechooser.FileFilter;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import uk.ac.ed.morphml_handler.ComplexFeature;

public class PaxinosHandler {

  public static final String ext = "xls";

  /**
   * Returns a FileFilter object that is used in the file chooser dialogs
   *
   * @return a FileFilter to use in dialogs that involve the opening/saving of
   *         files
   */
  public static FileFilter getFileFilter() {
    return new ExcelFileFilter();
  }

  /**
   * Convenience method that checks whether a file has the required (xls)
   * extension
   *
   * @param file
   *          a java.io.File object to check out
   * @return boolean - true if it is an Excel file, false otherwise
   */
  public static boolean isExcelFile(File file) {
    // Only the name is checked, not the file contents.
    if (isExcelFileName(file.getName()))
      return true;
    return false;
  }

  /**
   * Convenience method that checks whether a file has the required (xls)
   * extension
   * 
   * @param file_name
   *          file name
   * @return boolean - true if it is an Excel file, false otherwise
   */
  public static boolean isExcelFileName(String file_name) {
    String ext = null;

    // first, look for a extension in the filename (if there's
    // one here, anything else is ignored)
    int i = file_name.lastIndexOf('.');
    // i > 0 rejects names like ".xls" whose only dot is at the start; the upper bound rejects a
    // trailing dot with no extension.
    if (i > 0 && i < file_name.length() - 1)
      ext = file_name.substring(i + 1).toLowerCase();

    // Comparison is on the lower-cased extension, so "A.XLS" matches.
    if (ext != null && ext.equals(PaxinosHandler.ext))
      return true;
    return false;
  }

  /**
   * Name and abbreviation for one row of the second sheet.
   */
  public class Complex {
    public String name, abbr;
  }

  /**
   * One row of the first sheet, looked up by its RGB colour.
   */
  public class PaxinosStructure {
    String name;
    String abbreviated_name;
    Color colour;
    String parent;
    
  }

  public PaxinosHandler() {
  	colour_map = new HashMap<Color, PaxinosStructure>();
  }


  public void readStream(InputStream input_stream) 
  {
    try {
      Workbook workbook = Workbook.getWorkbook(input_stream);
  		    
      // Sheet index 1 holds name/abbreviation pairs; row 0 is skipped as a header.
      Sheet sheet = workbook.getSheet(1);
      
      int number_of_rows =  sheet.getRows();

  		for (int i = 1; i < number_of_rows; i++) {
  		  String name = sheet.getCell(0, i).getContents();
  		  String abbr = sheet.getCell(1, i).getContents();
  		  
  		  if (abbr != null) {
  		  	Complex c_feature = new Complex();
  		  	c_feature.name = name;
  		  	c_feature.abbr = abbr;
  		  	
  		  	// A repeated abbreviation replaces the earlier entry.
  		  	feature_map.put(abbr, c_feature);
  		  }
  		}
      
      sheet = workbook.getSheet(0);
      
       
  		number_of_rows =  sheet.getRows();

  		// Starts at row 0, so the header is dropped by the "Acronym" check below, not by the loop
  		// bound.
  		for (int i = 0; i < number_of_rows; i++) {
  		  String name = sheet.getCell(0, i).getContents();
  		  String abbr = sheet.getCell(1, i).getContents();
  		  
  		  String red = sheet.getCell(2, i).getContents();
  		  String green = sheet.getCell(3, i).getContents();
  		  String blue = sheet.getCell(4, i).getContents();
  		  
  		  String parent = sheet.getCell(7, i).getContents();
  		   	  		    		
    		 // skip empty rows and the header row
    		 if (abbr == null || abbr.trim().equals("") || abbr.equals("Acronym"))
    			 continue;
    		 
    		 PaxinosStructure new_paxinos_structure = new PaxinosStructure();

    		 new_paxinos_structure.name = name;
    		 new_paxinos_structure.parent = parent;
    		 new_paxinos_structure.abbreviated_name = abbr;
    		 // Columns 2 to 4 must hold integers 0 to 255; other text throws a runtime exception
    		 // that neither catch clause handles.
    		 new_paxinos_structure.colour = new Color (Integer.parseInt(red),Integer.parseInt(green), Integer.parseInt(blue)); 
  		     		
    		 // Two structures with the same colour keep only the last one read.
    		 colour_map.put(new_paxinos_structure.colour, new_paxinos_structure);
      }
      workbook.close();
      
    } catch (IOException e) {
      System.out.println("Exception: " + e);
      e.printStackTrace();
    }
  	  
    catch (BiffException e2) {
      System.out.println("Exception: " + e2);
      e2.printStackTrace();
    } 
    
  }
  
  
  /**
   * Returns the name of the i-th complex read (from 0), in the order of the second sheet.
   */
  public String getName(int i) {
  	return new ArrayList<Complex>(feature_map.values()).get(i).name;
  }

  /**
   * Returns the abbreviation of the i-th complex read (from 0), in the order of the second sheet.
   */
  public String getAcronym(int i) {
  	return new ArrayList<Complex>(feature_map.values()).get(i).abbr;
  }


  /**
   * Returns null when no structure has exactly this colour.
   */
  public String getName(Color colour) {
  	PaxinosStructure paxinos_structure = (PaxinosStructure) colour_map.get(colour);
  	
  	if (paxinos_structure != null)
  		return paxinos_structure.name;
  	else
  		return null;
  }

  public String getAcronym(Color colour) {
  	PaxinosStructure paxinos_structure = (PaxinosStructure) colour_map.get(colour);
  	
  	if (paxinos_structure != null)
  		return paxinos_structure.abbreviated_name;
  	else
  		return null;
  }

  public String getParent(Color colour) {
  	PaxinosStructure paxinos_structure = (PaxinosStructure) colour_map.get(colour);
  	
  	if (paxinos_structure != null)
  		return paxinos_structure.parent;
  	else
  		return null;
  }


  public  HashMap<String, Complex> feature_map = new  LinkedHashMap<String, Complex>();
  public ArrayList<ComplexFeature> parents;
  private HashMap colour_map;
  	
}
