/*
 * Builds string keys for File data, using the path alone, or the path plus its last-modified time
 * when includeModified is set, so that editing the file changes the key.
 */
package app.uri;

import java.io.File;

import coil.request.Options;

public final class FileKeyFilter implements KeyProvider {
    private final boolean includeModified;

    public FileKeyFilter(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public String key(Object fetched, Options options) {
        // An argument that is not a File makes this cast throw ClassCastException.
        return key((File) fetched, options);
    }

    public String key(File file, Options options) {
        if (this.includeModified) {
            StringBuilder dataEntity = new StringBuilder();
            dataEntity.append(file.getPath()).append(':');
            // For example, "/x/a.png" modified at 1234 gives "/x/a.png:1234"; a missing file gives
            // ":0", because lastModified then returns 0.
            dataEntity.append(file.lastModified());
            return dataEntity.toString();
        }
        return file.getPath();
    }
}
