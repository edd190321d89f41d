/*
 * Path instruction for closing; passes its mode and the count 0 to Instruction.
 */
package uk.ac.ed.svg_handler;

class Close extends Instruction {
	
	Close(SVGParser.Mode mode) { super(mode, 0); }
}
