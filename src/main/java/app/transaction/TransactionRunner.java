/*
 * Extends StatementRunner with suspending calls that acquire a connection and run a two-argument
 * block in a transaction. The transaction mode is DEFERRED, IMMEDIATE or EXCLUSIVE.
 */
package app.transaction;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface TransactionRunner extends StatementRunner {
    Object acquireConnection(Continuation continuation);

    Object withTransaction(TransactionMode transactionMode, Function2 function2, Continuation continuation);

    public enum TransactionMode {
        DEFERRED,
        IMMEDIATE,
        EXCLUSIVE;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
}
