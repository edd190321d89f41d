/*
 * Curve instruction; passes 6, the number count of an SVG cubic curve.
 */
package uk.ac.ed.svg_handler;

class CurveTo extends Instruction {

	CurveTo(SVGParser.Mode mode) {
		super(mode, 6);
	}
}
