/*
 * Exposes a class-name string in a public, mutable static field.
 */
package app.article;

public abstract class ClassNameConstantsA {
    public static String className = "m6.D";
}
