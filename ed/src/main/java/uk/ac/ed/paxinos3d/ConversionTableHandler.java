package uk.ac.ed.paxinos3d;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Reads bregma values from the third column of an MS Excel conversion table.
 */
public class ConversionTableHandler {
    /**
     * Returns the content of the third column of the conversion table in the
     * row with the given (1-based) section number.
     * @param section the section number
     * @return the bregma value of the section as stored in the table.
     */
    public static String interauralBregma(int section) {
        // Collects only the matching row, so at most one entry is added.
        ArrayList<String> ib = new ArrayList<String>();
        Workbook workbook;

        try {
            // The path is relative to the working directory, not the classpath, so the file is
            // only found when the process starts from the right folder.
            File conversion_table_file = new File("uk/ac/ed/paxinos3d/data/conversionTable.xls");
            workbook = Workbook.getWorkbook(conversion_table_file);
            Sheet sheet = workbook.getSheet(0);
            int number_of_rows = sheet.getRows();
            // The third column, index 2.
            int columns = 3;


            for (int i = 0; i < number_of_rows; i++) {
                String bregma = "";


                Cell cell = sheet.getCell(columns - 1, i);
                bregma = cell.getContents();
                // Rows are 0-based and sections 1-based: section 1 reads row 0. Every row is still
                // scanned after the match is found.
                if (i + 1 == section)
                    ib.add(bregma);
            }
        } catch (IOException ex) {
            System.out.println("Exception: " + ex);
            ex.printStackTrace();
        } catch (BiffException ex) {
            System.out.println("Exception: " + ex);
            ex.printStackTrace();
        }

        // Throws IndexOutOfBoundsException when the section is outside the sheet's rows or when
        // reading failed, since the caught exceptions leave the list empty.
        return ib.get(0);
    }
}
