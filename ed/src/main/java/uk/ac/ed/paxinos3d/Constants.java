package uk.ac.ed.paxinos3d;

/**
 * This class is internal to the <code>uk.ac.ed.paxinos3d</code>
 * package.  It constains static parameters, which are used throughout the
 * package.
 * @see Model
 */
public class Constants
{
    /**
     * Scale factor applied to the atlas co-ordinates.
     */
    protected static double ATLAS_SCALE = 2.5;


    /**
     * Shift applied to the x co-ordinates of the atlas.
     */
    protected static double X_SHIFT = -1.0 ;


    /**
     * Shift applied to the y co-ordinates of the atlas.
     */
    protected static double Y_SHIFT = 3.7 ;


    /**
     * Average distance between consecutive sections.
     */
    protected static double AVERAGE_SLICE_THICKNESS = 0.45 ;


    /**
     * Number of characters stripped from the front of a name outside the ontology before the
     * status bar shows it.
     */
    public static int PREFIX = 6 ;


    /**
     * Number of characters stripped from the end of a name outside the ontology before the status
     * bar shows it.
     */
    public static int POSTFIX = 44 ;

    /**
     * The lowest section number.
     */
    protected static int MINIMAL_SECTION_NUMBER = 1 ;


    /**
     * The number of sections in the atlas.
     */
    protected static int SECTIONS_NUMBER = 151 ;

    /**
     * Checks for parent acronyms; a parent acronym starts with "_".
     * @param acronym the acronym to check
     * @return true if the acronym starts with "_"
     */
    protected static boolean isParentAcronym(String acronym) {
        // Throws NullPointerException on a null acronym; an empty string returns false.
        return acronym.startsWith("_");
    }


    /**
     * @return false for names ending in "html>", true otherwise
     */
    public static boolean isOntological(String name) {return !name.endsWith("html>");}


    /**
     * Creates one single string (paragraph) from a string array (words
     * of text) and returns it.
     * @param array the String array, which is to be created into concatenation string
     * @return the String, which has been created into one concatenation from the argument array
     */
    protected static String arrayToString(String[] array) {
        // An empty array yields the empty string; a null array throws NullPointerException at the
        // length check.
        String string = "";

        // The first element is copied without a separator, so separators appear only between
        // elements: {"a","b","c"} becomes "a\n\nb\n\nc".
        if (array.length > 0) {
            string = array[0];

            // Repeated concatenation copies the growing string each pass, so the cost is quadratic
            // in the total text length for long arrays.
            for (int i = 1; i < array.length; i++)
                string = string + "\n\n" + array[i];

            return string;
        }
        else return string;
    }


    /**
	 * Prints the arguments joined by blank lines.
	 */
		public static void main(String[] args) {
        // With no arguments this prints a single empty line.
        System.out.println(arrayToString(args));
    }


    /**
     * Maps a few hash-suffixed acronyms to their original form and otherwise
     * strips a trailing "#n" suffix.
     * @param acronym the acronym to convert
     * @return the acronym without its hash sign suffix
     */
    public static String getPhtOriginalOrHashSignEliminated(String acronym) {
        // These exact matches are checked before the generic suffix strip and are case-sensitive;
        // "Pf#2" and "PF#1" both strip to the same base yet map to different results, so the order
        // matters.
        if (acronym.equals("proM#1")) return "ProM";
        if (acronym.equals("CEm#1")) return "CeM";
        if (acronym.equals("Cl#2")) return "CL";
        if (acronym.equals("BM#4")) return "B";
        if (acronym.equals("Pc#3")) return "PC";
        if (acronym.equals("Pf#2")) return "PF";
        if (acronym.equals("PF#1")) return "PFCx";
        // "Pv" carries no hash suffix; it is only a case correction.
        if (acronym.equals("Pv")) return "PV";
        // Strips only a single-character suffix after "#" at the second-to-last position: "AB#3"
        // becomes "AB", while "AB#12" and "A#" are left unchanged. A null acronym throws at the
        // first equals call.
        if (acronym.length() > 1
            && acronym.indexOf("#") == acronym.length() - 2) acronym = acronym.substring(0, acronym.length() - 2);
        return acronym;
    }


    /**
     * Returns the bregma co-ordinate of the given section.
     * @return the bregma value, or 0 for an unknown section number.
     */
    protected static double getBregma(int segment_number) {
        // Indexed 1 to SECTIONS_NUMBER (151), starting at MINIMAL_SECTION_NUMBER. Most
        // neighbouring entries differ by AVERAGE_SLICE_THICKNESS (0.45), e.g. 13.95 to 13.50, but
        // some gaps are irregular.
        if (segment_number == 1) return 24.30;
        if (segment_number == 2) return 22.50;
        if (segment_number == 3) return 21.60;
        if (segment_number == 4) return 20.25;
        if (segment_number == 5) return 19.80;
        if (segment_number == 6) return 18.18;
        if (segment_number == 7) return 15.93;
        if (segment_number == 8) return 15.30;
        if (segment_number == 9) return 14.85;
        if (segment_number == 10) return 14.40;
        if (segment_number == 11) return 13.95;
        if (segment_number == 12) return 13.50;
        if (segment_number == 13) return 13.05;
        if (segment_number == 14) return 12.60;
        if (segment_number == 15) return 12.15;
        if (segment_number == 16) return 11.70;
        if (segment_number == 17) return 11.25;
        if (segment_number == 18) return 10.80;
        if (segment_number == 19) return 10.35;
        if (segment_number == 20) return 09.90;
        if (segment_number == 21) return 09.45;
        if (segment_number == 22) return 09.00;
        if (segment_number == 23) return 08.55;
        if (segment_number == 24) return 08.10;
        if (segment_number == 25) return 07.65;
        if (segment_number == 26) return 07.20;
        if (segment_number == 27) return 06.75;
        if (segment_number == 28) return 06.30;
        if (segment_number == 29) return 05.85;
        if (segment_number == 30) return 05.36;
        if (segment_number == 31) return 04.75;
        if (segment_number == 32) return 04.50;
        if (segment_number == 33) return 04.05;
        if (segment_number == 34) return 03.60;
        if (segment_number == 35) return 03.15;
        if (segment_number == 36) return 02.70;
        if (segment_number == 37) return 02.25;
        if (segment_number == 38) return 01.80;
        if (segment_number == 39) return 01.35;
        if (segment_number == 40) return 00.90;
        if (segment_number == 41) return 00.45;
        // Section 42 is the zero point; sections after it have negative values.
        if (segment_number == 42) return 00.00;
        if (segment_number == 43) return -0.45;
        if (segment_number == 44) return -0.90;
        if (segment_number == 45) return -1.35;
        if (segment_number == 46) return -1.80;
        if (segment_number == 47) return -2.25;
        if (segment_number == 48) return -2.70;
        if (segment_number == 49) return -3.15;
        if (segment_number == 50) return -3.60;
        if (segment_number == 51) return -4.05;
        if (segment_number == 52) return -4.50;
        if (segment_number == 53) return -4.95;
        if (segment_number == 54) return -5.40;
        if (segment_number == 55) return -5.85;
        if (segment_number == 56) return -6.30;
        if (segment_number == 57) return -6.75;
        if (segment_number == 58) return -7.20;
        if (segment_number == 59) return -7.65;
        if (segment_number == 60) return -8.10;
        if (segment_number == 61) return -8.55;
        if (segment_number == 62) return -9.00;
        if (segment_number == 63) return -9.45;
        if (segment_number == 64) return -9.90;
        if (segment_number == 65) return -10.35;
        if (segment_number == 66) return -10.80;
        if (segment_number == 67) return -11.25;
        if (segment_number == 68) return -11.70;
        if (segment_number == 69) return -12.15;
        if (segment_number == 70) return -12.60;
        if (segment_number == 71) return -13.05;
        if (segment_number == 72) return -13.50;
        if (segment_number == 73) return -13.95;
        if (segment_number == 74) return -14.40;
        if (segment_number == 75) return -14.85;
        if (segment_number == 76) return -15.30;
        if (segment_number == 77) return -15.75;
        if (segment_number == 78) return -16.20;
        if (segment_number == 79) return -16.25;
        if (segment_number == 80) return -17.10;
        if (segment_number == 81) return -17.78;
        if (segment_number == 82) return -18.00;
        if (segment_number == 83) return -18.45;
        if (segment_number == 84) return -18.90;
        if (segment_number == 85) return -19.35;
        if (segment_number == 86) return -19.75;
        if (segment_number == 87) return -20.25;
        if (segment_number == 88) return -20.70;
        if (segment_number == 89) return -21.15;
        if (segment_number == 90) return -21.60;
        if (segment_number == 91) return -22.05;
        if (segment_number == 92) return -22.55;
        if (segment_number == 93) return -22.95;
        if (segment_number == 94) return -23.40;
        if (segment_number == 95) return -23.85;
        if (segment_number == 96) return -24.30;
        if (segment_number == 97) return -24.75;
        if (segment_number == 98) return -25.20;
        if (segment_number == 99) return -25.65;
        if (segment_number == 100) return -26.10;
        if (segment_number == 101) return -26.55;
        if (segment_number == 102) return -27.00;
        if (segment_number == 103) return -27.45;
        if (segment_number == 104) return -27.10;
        if (segment_number == 105) return -28.35;
        if (segment_number == 106) return -28.90;
        if (segment_number == 107) return -29.25;
        if (segment_number == 108) return -29.70;
        if (segment_number == 109) return -30.15;
        if (segment_number == 110) return -30.60;
        if (segment_number == 111) return -31.05;
        if (segment_number == 112) return -31.50;
        if (segment_number == 113) return -31.95;
        if (segment_number == 114) return -32.40;
        if (segment_number == 115) return -32.85;
        if (segment_number == 116) return -33.30;
        if (segment_number == 117) return -33.75;
        if (segment_number == 118) return -34.20;
        if (segment_number == 119) return -34.65;
        if (segment_number == 120) return -35.10;
        if (segment_number == 121) return -35.55;
        if (segment_number == 122) return -36.00;
        if (segment_number == 123) return -36.45;
        if (segment_number == 124) return -36.90;
        if (segment_number == 125) return -37.35;
        if (segment_number == 126) return -37.80;
        if (segment_number == 127) return -38.25;
        if (segment_number == 128) return -38.70;
        if (segment_number == 129) return -39.15;
        if (segment_number == 130) return -39.60;
        if (segment_number == 131) return -40.05;
        if (segment_number == 132) return -40.50;
        if (segment_number == 133) return -40.95;
        if (segment_number == 134) return -41.40;
        if (segment_number == 135) return -41.85;
        if (segment_number == 136) return -42.30;
        if (segment_number == 137) return -42.75;
        if (segment_number == 138) return -43.20;
        if (segment_number == 139) return -43.65;
        if (segment_number == 140) return -44.10;
        if (segment_number == 141) return -45.00;
        if (segment_number == 142) return -45.45;
        if (segment_number == 143) return -45.90;
        if (segment_number == 144) return -46.85;
        if (segment_number == 145) return -47.70;
        if (segment_number == 146) return -48.60;
        if (segment_number == 147) return -49.05;
        if (segment_number == 148) return -49.50;
        if (segment_number == 149) return -49.73;
        if (segment_number == 150) return -50.40;
        if (segment_number == 151) return -50.85;
        // Zero is also the real value of section 42, so a caller cannot tell an out-of-range
        // section from section 42 by the result alone.
        return 0;
    }

}
