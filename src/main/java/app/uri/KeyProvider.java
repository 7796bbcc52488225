package app.uri;

import k4.k_2;

/**
 * Implementations map a fetched object and its options to a string; FileKeyFilter ignores the
 * options.
 */
public interface KeyProvider {
    String key(Object obj, k_2 fetchOptions);
}
