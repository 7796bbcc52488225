/*
 * Holds the string "d8.D" in a public, non-final static field that any code can reassign.
 */
package app.settings;

public abstract class ClassNameRefA {
    public static String className = "d8.D";
}
