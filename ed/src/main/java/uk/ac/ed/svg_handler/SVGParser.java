package uk.ac.ed.svg_handler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the data (the d attribute) of an SVG path into MoveTo, LineTo, CurveTo and Close
 * instructions.
 */
public class SVGParser {

	/**
	 * Absolute for upper-case commands, relative to the current point for lower-case ones.
	 */
	public enum Mode {Absolute, Relative};

	/**
	 * Returns the instructions of the path data, in order. Values after a command's own make
	 * further instructions of the same command, except after a move, where they go on as lines.
	 *
	 * @param path_data the d attribute of a path, using M, L, C and Z (either case)
	 * @return the instructions
	 */
	static List<Instruction> parse(String path_data) {
		List<Instruction> instructions = new ArrayList<Instruction>();
		Matcher matcher = TOKEN.matcher(path_data);
		// 0 is no valid command, so a number before any letter throws IllegalArgumentException.
		char command = 0;
		Instruction instruction = null;
		int value_index = 0;

		while (matcher.find()) {
			String token = matcher.group();
			if (Character.isLetter(token.charAt(0))) {
				command = token.charAt(0);
				instruction = null;
				// Z takes no values. Numbers after it with no new letter throw, because no
				// instruction can be made for Z.
				if (Character.toUpperCase(command) == 'Z')
					instructions.add(new Close(getMode(command)));
				continue;
			}
			// A new instruction starts when none is open or the open one is full, so "L 1 2 3 4"
			// gives two LineTo.
			if (instruction == null || value_index == instruction.values.length) {
				// a move followed by further pairs goes on as lines
				if (instruction instanceof MoveTo)
					command = Character.isUpperCase(command) ? 'L' : 'l';
				instruction = newInstruction(command);
				instructions.add(instruction);
				value_index = 0;
			}
			// An instruction left short of values keeps 0 for the rest, so "M 1" moves to (1, 0).
			instruction.values[value_index++] = Double.parseDouble(token);
		}
		return instructions;
	}

	static Mode getMode(char command) {
		return Character.isUpperCase(command) ? Mode.Absolute : Mode.Relative;
	}

	static Instruction newInstruction(char command) {
		switch (Character.toUpperCase(command)) {
		case 'M':
			return new MoveTo(getMode(command));
		case 'L':
			return new LineTo(getMode(command));
		case 'C':
			return new CurveTo(getMode(command));
		default:
			throw new IllegalArgumentException("Unsupported path command " + command);
		}
	}

	/**
	 * Commas and spaces match nothing and are skipped. A sign or a second dot starts a new number,
	 * so "1-2" reads as 1 and -2, and "1.5.5" as 1.5 and .5.
	 */
	static final Pattern TOKEN = Pattern.compile("[A-Za-z]|[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
}
