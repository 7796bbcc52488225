package app.cache;

import Fc.l_2;

import java.io.IOException;

import zd.J_2;
import zd.e_2;
import zd.n_2;

/**
 * Sink that hands IO errors to a callback instead of throwing them; after the first error
 * further writes are skipped.
 */
public final class FaultHidingSink extends n_2 {
    private final l_2 onError;
    /**
     * Set on the first failure from write, flush or close, and never reset.
     */
    private boolean hasErrors;

    public FaultHidingSink(J_2 delegate, l_2 onError) {
        super(delegate);
        this.onError = onError;
    }

    @Override
    public void o0(e_2 source, long byteCount) {
        // After an error the bytes are skipped, not written, so the source is still drained and
        // the caller sees no exception.
        if (!hasErrors) {
            try {
                // makes the IOException catch legal; the delegate does not declare it
                if (false) {
                    throw (IOException) null;
                }
                super.o0(source, byteCount);
            } catch (IOException e) {
                hasErrors = true;
                onError.invoke(e);
            }
        } else {
            source.skip(byteCount);
        }
    }

    /**
     * Even after an error, flush and close still reach the delegate, and each failure calls
     * onError again.
     */
    @Override
    public void flush() {
        try {
            // makes the IOException catch legal; the delegate does not declare it
            if (false) {
                throw (IOException) null;
            }
            super.flush();
        } catch (IOException e) {
            hasErrors = true;
            onError.invoke(e);
        }
    }

    @Override
    public void close() {
        try {
            // makes the IOException catch legal; the delegate does not declare it
            if (false) {
                throw (IOException) null;
            }
            super.close();
        } catch (IOException e) {
            hasErrors = true;
            onError.invoke(e);
        }
    }
}
