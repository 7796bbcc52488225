/*
 * Stores the string "d8.n0" in a public static field that can be reassigned.
 */
package app.settings;

public abstract class ClassNameRefE {
    public static String className = "d8.n0";
}
