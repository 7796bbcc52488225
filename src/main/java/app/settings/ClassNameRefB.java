/*
 * Holds the same "d8.D" value as ClassNameRefA, in a public mutable static field.
 */
package app.settings;

public abstract class ClassNameRefB {
    public static String className = "d8.D";
}
