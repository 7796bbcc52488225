/*
 * Supplies a SQLite connection to callers through a single getter.
 */
package app.transaction;

public interface ConnectionProvider {
    androidx.sqlite.SQLiteConnection getConnection();
}
