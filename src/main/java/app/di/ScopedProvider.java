package app.di;

/**
 * A provider that caches the value returned from the delegate on the first call to
 * {@link #get get} and returns this exact instance for each further call on this same
 * provider instance.
 */
public final class ScopedProvider implements qc.a_2 {

    private static final Object UNINITIALIZED = new Object();

    private volatile qc.a_2 provider;
    /**
     * The sentinel lets a null result from the delegate be cached too, since null never equals
     * UNINITIALIZED.
     */
    private volatile Object cached = UNINITIALIZED;

    private ScopedProvider(qc.a_2 provider) {
        this.provider = provider;
    }

    /**
     * Returns a scoped provider wrapping {@code delegate}, or {@code delegate} itself if it
     * already is one.
     */
    public static qc.a_2 of(qc.a_2 delegate) {
        Preconditions.checkNotNull(delegate);
        // Returning an existing ScopedProvider as is avoids stacking a second cache layer.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider(delegate);
    }

    /**
     * Checks that the instance from {@code currentMemoizedValue} is the same as (by reference
     * equality) the instance from {@code newValue}. If it is the same instance, returns {@code
     * newValue}. Otherwise throws an {@link IllegalStateException} explaining that the provider was
     * invoked recursively.
     */
    private static Object checkNotRecursive(Object currentMemoizedValue, Object newValue) {
        if (currentMemoizedValue != UNINITIALIZED && currentMemoizedValue != newValue) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively "
                            + "returning different results: "
                            + currentMemoizedValue
                            + " & "
                            + newValue
                            + ". "
                            + "This is likely due to a circular dependency.");
        }
        return newValue;
    }

    /**
     * Returns the current value of this provider.
     *
     * <p>The retrieved value is cached such that the instance returned from the first call to
     * {@link #get} is returned from every subsequent call.
     */
    @Override
    public Object get() {
        Object result = cached;
        // Double-checked locking. The volatile read skips the lock once a value is cached, and the
        // second read under the lock keeps two threads from both calling the delegate.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = cached;
                if (result == UNINITIALIZED) {
                    // If the delegate calls get() on this same thread, the reentrant lock lets the
                    // inner call cache a value first. The outer result must then be the same
                    // object, or the check throws.
                    Object newValue = provider.get();
                    cached = checkNotRecursive(cached, newValue);
                    /* The delegate is no longer needed once the value is cached. */
                    provider = null;
                    result = cached;
                }
            }
        }
        return result;
    }
}
