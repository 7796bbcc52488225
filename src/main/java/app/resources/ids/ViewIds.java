package app.resources.ids;

/**
 * View resource ID constants.
 */
public abstract class ViewIds {
    /**
     * Not final, so any assignment elsewhere changes the ID every later reader sees.
     */
    public static int viewHeaderTitle = 2131362908;
}
