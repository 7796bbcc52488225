/*
 * Describes a SQLite database handle: compiling statements, transaction control, raw SQL with
 * optional bind arguments, and queries that return a Cursor, optionally cancellable. Being
 * Closeable, it is released with close.
 */
package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SupportSQLiteDatabase extends Closeable {

    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    /**
     * Falls back to beginTransaction, so an implementation that does not override this gets the
     * same behaviour as that method.
     */
    default void beginTransactionNonExclusive() {
        beginTransaction();
    }

    void endTransaction();

    void yieldIfContendedSafely();

    void setTransactionSuccessful();

    boolean inTransaction();
    boolean isOpen();
    boolean isWriteAheadLoggingEnabled();

    List getAttachedDbs();
    String getPath();

    void execSQL(String sql);
    void execSQL(String sql, Object[] bindArgs);

    Cursor query(String query);
    Cursor query(SupportSQLiteQuery query);
    Cursor query(SupportSQLiteQuery query, CancellationSignal signal);

}
