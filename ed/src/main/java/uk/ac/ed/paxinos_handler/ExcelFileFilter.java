/*
 * Lets a Swing file chooser show every folder, so browsing still works, and only xls files in any
 * letter case.
 */
package uk.ac.ed.paxinos_handler;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExcelFileFilter
    extends FileFilter {

  public ExcelFileFilter() {
  }

  public boolean accept(File file) {
    if (file.isDirectory())
      return true;

    return PaxinosHandler.isExcelFile(file);
  }

  public String getDescription() {
    return new String("Excel file");
  }
}
