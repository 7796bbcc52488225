/*
 * Binds null, double, long, string or blob values to indexed parameters of a compiled SQL program
 * that is closed after use.
 */
package app.sqlite;

import java.io.Closeable;

public interface SupportSQLiteProgram extends Closeable {

    void bindNull(int index);
    void bindDouble(int index, double value);
    void bindLong(int index, long value);
    void bindString(int index, String value);
    void bindBlob(int index, byte[] value);

}
