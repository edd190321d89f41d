package uk.ac.ed.java3d_handler;

import javax.vecmath.Color4f;

/**
 * Some default colours
 */
public class Java4DColours {

  /**
   * These are the default colours
   */

  public static Color4f COLOUR_RED = new Color4f(0.9f, 0.3f, 0.3f, 0.5f);
  public static Color4f COLOUR_DARK_RED = new Color4f(0.25f, 0.03f, 0.03f, 0.5f);
  public static Color4f COLOUR_GREEN = new Color4f(0.3f, 0.9f, 0.3f, 0.5f);
  /**
   * This holds the same values as COLOUR_BLACK, not a dark green.
   */
  public static Color4f COLOUR_DARK_GREEN = new Color4f(0.03f, 0.03f, 0.03f, 0.5f);
  public static Color4f COLOUR_BLUE = new Color4f(0.3f, 0.3f, 0.9f, 0.5f);
  public static Color4f COLOUR_DARK_BLUE = new Color4f(0.03f, 0.03f, 0.3f, 0.5f);
  public static Color4f COLOUR_MAGENTA = new Color4f(0.9f, 0.3f, 0.9f, 0.5f);
  public static Color4f COLOUR_DARK_MAGENTA = new Color4f(0.3f, 0.03f, 0.3f, 0.5f);
  public static Color4f COLOUR_CYAN = new Color4f(0.3f, 0.9f, 0.9f, 0.5f);
  public static Color4f COLOUR_DARK_CYAN = new Color4f(0.03f, 0.3f, 0.3f, 0.5f);
  public static Color4f COLOUR_YELLOW = new Color4f(0.9f, 0.9f, 0.3f, 0.5f);
  public static Color4f COLOUR_DARK_YELLOW = new Color4f(0.3f, 0.3f, 0.03f, 0.5f);
  public static Color4f COLOUR_BLACK = new Color4f(0.03f, 0.03f, 0.03f, 0.5f);
  public static Color4f COLOUR_GREY = new Color4f(0.5f, 0.5f, 0.5f, 0.5f);
  public static Color4f COLOUR_DARK_GREY = new Color4f(0.3f, 0.3f, 0.3f, 0.5f);
  public static Color4f COLOUR_WHITE = new Color4f(0.9f, 0.9f, 0.9f, 0.5f);
  /**
   * Cream is the only colour with a component at the full 1.0.
   */
  public static Color4f COLOUR_CREAM = new Color4f(1.0f, 0.9f, 0.8f, 0.5f);

}
