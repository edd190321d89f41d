/*
 * Move instruction; passes its mode and 2, one x and y pair.
 */
package uk.ac.ed.svg_handler;

class MoveTo extends Instruction {

	MoveTo(SVGParser.Mode mode) {
		super(mode, 2);
	}
}
