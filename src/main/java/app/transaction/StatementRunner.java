/*
 * Declares one suspending perform call taking a string and a one-argument block.
 */
package app.transaction;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface StatementRunner {
    Object perform(String str, Function1 function1, Continuation continuation);
}
