package uk.ac.ed.svg_handler;

/**
 * One command of a path's data with its values, absolute or relative to the current point.
 */
class Instruction {

	Instruction(SVGParser.Mode mode, int number_of_values) {
		this.mode = mode;
		// Every value starts at 0 until the parser fills it in.
		this.values = new double[number_of_values];
	}

	SVGParser.Mode mode;
	double[] values;
}
