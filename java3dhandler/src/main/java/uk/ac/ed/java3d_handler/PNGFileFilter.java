/*
 * Lets a Swing file chooser show directories, for browsing, and files whose names end in .png in
 * any case.
 */
package uk.ac.ed.java3d_handler;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The image chooser's filter for PNG files.
 */
class PNGFileFilter
    extends FileFilter {

  public boolean accept(File file) {
    if (file.isDirectory())
      return true;

    return file.getName().toLowerCase().endsWith(".png");
  }

  public String getDescription() {
    return "PNG image";
  }
}
