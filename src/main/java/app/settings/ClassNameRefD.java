/*
 * Holds the same "d8.c0" value as ClassNameRefC, in a mutable public static field.
 */
package app.settings;

public abstract class ClassNameRefD {
    public static String className = "d8.c0";
}
