package app.resources.ids;

/**
 * String resource ID constants.
 */
public abstract class StringIds {
    /**
     * Not final, so code anywhere can replace this ID for all later readers.
     */
    public static int stringAppName = 2132018039;
}
