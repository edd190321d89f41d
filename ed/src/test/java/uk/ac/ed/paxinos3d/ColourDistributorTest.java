package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

public class ColourDistributorTest {

  /**
   * The six named structures of the sample give 15 pairs after the header; the last pairs PF
   * (#911eb4, the acronym of Pf#2) with Xu (#42d4f4), whose centres of mass, the means of their
   * flattened outline points over slices 10 to 12, lie 40.4597 apart.
   */
  @Test
  public void theSheetHoldsEveryPairOfNamedStructuresWithColoursAndDistance() throws Exception {
    File[] slices = {new File("data/slice 10.svg"), new File("data/slice 11.svg"), new File("data/slice 12.svg")};
    File file = File.createTempFile("rgb_optimization", ".xls");
    file.deleteOnExit();
    new ColourDistributor(new Model().defaultLoad(new File("data/structures.xls"), slices)).writeExcelFile(file);

    Sheet sheet = Workbook.getWorkbook(file).getSheet("RGB optimization");
    // A header row plus the 6 x 5 / 2 = 15 pairs gives 16 rows; row 15 holds the last pair.
    assertEquals(16, sheet.getRows());
    String[] row = new String[8];
    // Columns 0 to 7 are the two acronyms, then each one's red, green and blue; column 8 holds the
    // distance.
    for (int column = 0; column < 8; column++)
      row[column] = sheet.getCell(column, 15).getContents();
    assertEquals("PF Xu 145 30 180 66 212 244", String.join(" ", row));
    assertEquals(40.459664223344, Double.parseDouble(sheet.getCell(8, 15).getContents()), 1e-9);
  }
}
