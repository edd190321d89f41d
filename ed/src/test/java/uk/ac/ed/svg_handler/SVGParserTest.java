/*
 * Checks that SVGParser.parse turns a path's d string into a list of instructions. describe
 * reduces each instruction to its class name, its mode and its values, so the whole list can be
 * compared as one string.
 */
package uk.ac.ed.svg_handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SVGParserTest {

	/** Command classes, modes and values of the instructions, one line each. */
	static List<String> describe(List<Instruction> instructions) {
		List<String> lines = new ArrayList<String>();
		for (Instruction instruction : instructions) {
			String line = instruction.getClass().getSimpleName() + " " + instruction.mode;
			for (double value : instruction.values)
				line += " " + value;
			lines.add(line);
		}
		return lines;
	}

	@Test
	public void aMoveGoesOnAsLinesOtherCommandsRepeatAndCaseGivesTheMode() {
		List<Instruction> instructions = SVGParser.parse("M1,2 3-4 5e1 .5 z m1 2l3 4c1 2 3 4 5 6 7 8 9 10 11 12Z");
		// After M1,2 the pairs 3-4 and 5e1 .5 become LineTo, because a minus sign or a dot starts
		// a new number. Lower-case z gives Close Relative and upper-case Z gives Close Absolute,
		// and the twelve c values split into two CurveTo of six.
		assertEquals("[MoveTo Absolute 1.0 2.0, LineTo Absolute 3.0 -4.0, LineTo Absolute 50.0 0.5, Close Relative, "
				+ "MoveTo Relative 1.0 2.0, LineTo Relative 3.0 4.0, CurveTo Relative 1.0 2.0 3.0 4.0 5.0 6.0, "
				+ "CurveTo Relative 7.0 8.0 9.0 10.0 11.0 12.0, Close Absolute]", describe(instructions).toString());
	}
}
