/*
 * Declares a qc.a_2 subtype that adds no members of its own.
 */
package app.di;

public interface ScopedProviderContract extends qc.a_2 {
}
