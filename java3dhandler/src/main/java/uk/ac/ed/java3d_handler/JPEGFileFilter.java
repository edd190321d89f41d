package uk.ac.ed.java3d_handler;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The image chooser's filter for JPEG files (.jpg, .jpeg).
 */
class JPEGFileFilter
    extends FileFilter {

  /**
   * Directories are accepted so the chooser can still navigate into them.
   */
  public boolean accept(File file) {
    if (file.isDirectory())
      return true;

    // Lower-casing first lets PHOTO.JPG and photo.Jpeg match as well.
    String name = file.getName().toLowerCase();
    return name.endsWith(".jpg") || name.endsWith(".jpeg");
  }

  public String getDescription() {
    return "JPEG image";
  }
}
