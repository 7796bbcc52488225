/*
 * Gives named static entry points that each forward their arguments unchanged to a static method
 * of m3.w_2 or m3.x_2. The three void methods return nothing. The two methods that take a
 * Continuation return whatever their target returns.
 */
package app.transaction;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public abstract class TransactionUtilKt {
    public static final void beginTransaction(m3.u_2 database, m3.c_2 transaction) {
        m3.w_2.a(database, transaction);
    }

    public static final void addAllInto(Set set, Set set2) {
        m3.w_2.b(set, set2);
    }

    public static final void endTransaction(m3.u_2 database, m3.c_2 transaction) {
        m3.w_2.c(database, transaction);
    }

    public static final Object withTransaction(m3.u_2 database, Function1 function1, Continuation continuation) {
        return m3.x_2.d(database, function1, continuation);
    }

    public static final Object withTransactionStep(m3.u_2 database, Function1 function1, Continuation continuation) {
        return m3.x_2.e(database, function1, continuation);
    }
}
