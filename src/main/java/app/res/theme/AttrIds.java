/*
 * Holds mutable static attribute id arrays, filled once by the static initializer when the class
 * first initializes.
 */
package app.res.theme;

public abstract class AttrIds {
  public static int[] colorAttrs;

  public static int colorAttr;

  public static int[] sizeAttrs;

  public static int sizeAttr;

  public static int[] styleAttrs;

  public static int styleAttr;

  static {
    AttrIds.colorAttrs = new int[] { 0x1010003 };
    AttrIds.sizeAttrs = new int[] { 0x1010003 };
    AttrIds.styleAttrs = new int[] { 0x7f0401a1 };
  }
}
