/*
 * Marks a StatementRunner as exclusive without adding any methods.
 */
package app.transaction;

public interface ExclusiveStatementRunner extends StatementRunner {
}
