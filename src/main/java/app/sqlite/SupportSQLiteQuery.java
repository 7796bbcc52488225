/*
 * Pairs an SQL string with the code that binds its arguments onto a program.
 */
package app.sqlite;

public interface SupportSQLiteQuery {

    String getSql();

    void bindTo(SupportSQLiteProgram statement);

}
