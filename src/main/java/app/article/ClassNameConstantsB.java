/*
 * Exposes the same class-name string as ClassNameConstantsA, also mutable.
 */
package app.article;

public abstract class ClassNameConstantsB {
    public static String className = "m6.D";
}
