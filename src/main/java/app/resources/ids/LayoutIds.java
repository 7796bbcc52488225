package app.resources.ids;

/**
 * Layout resource ID constants.
 */
public abstract class LayoutIds {
    /**
     * A mutable static, so a reassignment affects every later read of this layout ID.
     */
    public static int layoutMainScreen = 2131558752;
}
