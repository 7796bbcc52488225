/*
 * Stores "d8.c0" in a public static field that is not final.
 */
package app.settings;

public abstract class ClassNameRefC {
    public static String className = "d8.c0";
}
