/*
 * Exposes one mutable static style resource id, assigned at class initialization.
 */
package app.res.theme;

public abstract class StyleIds {
  public static int styleResId;

  static {
    StyleIds.styleResId = 2131362703;
  }
}
