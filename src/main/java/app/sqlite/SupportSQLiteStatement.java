/*
 * Adds ways to run a bound statement: plainly, as an update or delete returning an int, or as an
 * insert returning a long.
 */
package app.sqlite;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {

    void execute();
    int executeUpdateDelete();
    long executeInsert();

}
