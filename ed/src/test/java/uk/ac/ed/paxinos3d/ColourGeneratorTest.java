/*
 * Checks that ColourGenerator.featureColourMap reads area names from areas_sequence.xls in the
 * working directory and gives each name a palette colour by its row. The test writes 22 names
 * against a palette that wraps after twenty, so area1 and area21 share index 1. The file is
 * deleted after each test.
 */
package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.After;
import org.junit.Test;

public class ColourGeneratorTest {

  private File areas_file = new File("areas_sequence.xls");

  @After
  public void removeAreas() {
    areas_file.delete();
  }

  @Test
  public void areasTakeThePaletteInOrderAndWrapAfterTwenty() throws Exception {
    WritableWorkbook workbook = Workbook.createWorkbook(areas_file);
    WritableSheet sheet = workbook.createSheet("areas", 0);
    for (int i = 0; i < 22; i++)
      sheet.addCell(new Label(0, i, "area" + i));
    workbook.write();
    workbook.close();

    Map<String, java.awt.Color> colours = ColourGenerator.featureColourMap();

    assertEquals(22, colours.size());
    assertEquals(ColourGenerator.colourList().get(1), colours.get("area1"));
    assertEquals(ColourGenerator.colourList().get(1), colours.get("area21"));
  }
}
