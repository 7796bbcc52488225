/*
 * Carries the same "d8.n0" value as ClassNameRefE, in a mutable static field.
 */
package app.settings;

public abstract class ClassNameRefF {
    public static String className = "d8.n0";
}
