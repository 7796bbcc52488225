/*
 * Turns a fetched object and its Coil Options into a string key.
 */
package app.uri;

import coil.request.Options;

public interface KeyProvider {
    String key(Object obj, Options fetchOptions);
}
