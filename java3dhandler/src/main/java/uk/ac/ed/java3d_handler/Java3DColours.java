/*
 * Holds shared colour constants for the 3D view and builds lit materials from them. The constants
 * are public, static and not final, so every caller uses the same Color3f instances.
 */
package uk.ac.ed.java3d_handler;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

/**
 * Some default colours
 */
public class Java3DColours {

  /**
   * These are the default colours
   */

  public static Color3f COLOUR_RED = new Color3f(0.9f, 0.3f, 0.3f);
  /**
   * Each dark variant is about a third or less of its bright colour. For example, dark red 0.25,
   * 0.03, 0.03 sits against red 0.9, 0.3, 0.3.
   */
  public static Color3f COLOUR_DARK_RED = new Color3f(0.25f, 0.03f, 0.03f);
  public static Color3f COLOUR_GREEN = new Color3f(0.3f, 0.9f, 0.3f);
  public static Color3f COLOUR_DARK_GREEN = new Color3f(0.03f, 0.3f, 0.03f);
  public static Color3f COLOUR_BLUE = new Color3f(0.3f, 0.3f, 0.9f);
  public static Color3f COLOUR_DARK_BLUE = new Color3f(0.03f, 0.03f, 0.3f);
  public static Color3f COLOUR_MAGENTA = new Color3f(0.9f, 0.3f, 0.9f);
  public static Color3f COLOUR_DARK_MAGENTA = new Color3f(0.3f, 0.03f, 0.3f);
  public static Color3f COLOUR_CYAN = new Color3f(0.3f, 0.9f, 0.9f);
  public static Color3f COLOUR_DARK_CYAN = new Color3f(0.03f, 0.3f, 0.3f);
  public static Color3f COLOUR_YELLOW = new Color3f(0.9f, 0.9f, 0.3f);
  public static Color3f COLOUR_DARK_YELLOW = new Color3f(0.3f, 0.3f, 0.03f);
  public static Color3f COLOUR_ORANGE = new Color3f(0.9f, 0.6f, 0.3f);
  public static Color3f COLOUR_DARK_ORANGE = new Color3f(0.3f, 0.15f, 0.03f);
  /**
   * Black is 0.03 rather than 0, so used as the emissive colour in generateMaterial it adds a
   * small constant 0.03 per channel.
   */
  public static Color3f COLOUR_BLACK = new Color3f(0.03f, 0.03f, 0.03f);
  public static Color3f COLOUR_GREY = new Color3f(0.5f, 0.5f, 0.5f);
  public static Color3f COLOUR_DARK_GREY = new Color3f(0.3f, 0.3f, 0.3f);
  public static Color3f COLOUR_WHITE = new Color3f(0.9f, 0.9f, 0.9f);
  public static Color3f COLOUR_CREAM = new Color3f(1.0f, 0.9f, 0.8f);

  /**
   * A lit material of the given colour: ambient and diffuse in that colour, a black emission and a
   * white highlight.
   */
  public static Material generateMaterial(Color3f colour) {
    // Java3D's Material takes ambient, emissive, diffuse, specular and shininess in that order,
    // and 64 lies within its 1 to 128 shininess range.
    Material material = new Material(colour, COLOUR_BLACK, colour, COLOUR_WHITE, 64.0f);
    material.setLightingEnable(true);
    return material;
  }

}
