/*
 * Defines a string-keyed disk cache in which get returns a closeable snapshot and edit returns an
 * editor, both exposing data and metadata as C_2 values. A snapshot can open an editor, and an
 * editor can abort or produce a new snapshot. DiskCacheBuilder gathers a directory, file system,
 * size limits and dispatcher, and build turns them into a DiskCache2. A directory must be set
 * before build is called.
 */
package app.cache;

import Lc.m_2;

import Tc.I_2;
import Tc.d0_2;

import android.os.StatFs;

import java.io.Closeable;
import java.io.File;

import zd.C_2;
import zd.l_2;

public interface DiskCache {
    l_2 getFileSystem();

    interface DiskCacheEditor {
        C_2 getData();
        C_2 getMetadata();
        void abort();
        DiskCacheSnapshot newSnapshot();
    }

    interface DiskCacheSnapshot extends Closeable {
        C_2 getData();
        C_2 getMetadata();
        DiskCacheEditor edit();
    }

    DiskCacheSnapshot get(String key);
    DiskCacheEditor edit(String key);

    final class DiskCacheBuilder {
        private C_2 directory;
        private l_2 fileSystem = l_2.b;
        private double maxSizePercentage = 0.02;
        /**
         * The lower bound and the fallback size are 10 * 1024 * 1024 = 10,485,760 bytes, and the
         * upper bound below is 262,144,000 bytes.
         */
        private long minimumMaxSize = 10 * 1024 * 1024;
        private long maximumMaxSize = 250 * 1024 * 1024;
        private I_2 dispatcher = d0_2.b();
        private long maxSize;

        public final DiskCacheBuilder setDirectoryPath(C_2 path) {
            directory = path;
            return this;
        }

        public final DiskCacheBuilder setDirectory(File directory) {
            setDirectoryPath(C_2.a_2.d(C_2.b, directory, false, 1, null));
            return this;
        }

        public final DiskCache build() {
            C_2 dir = directory;
            if (dir == null) throw new IllegalStateException("directory == null");
            long maxSize;
            if (maxSizePercentage > 0) {
                // a share of the volume's size, kept between the minimum and maximum
                try {
                    File file = dir.n();
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    StatFs statFs = new StatFs(absolutePath);
                    // With the 0.02 default on a volume of 1,000,000 blocks of 4,096 bytes, the
                    // product is 0.02 × 4,096,000,000 = 81,920,000 bytes, which is then passed to
                    // m_2.m with the two bounds.
                    maxSize = m_2.m((long) (maxSizePercentage * statFs.getBlockCountLong() * statFs.getBlockSizeLong()), minimumMaxSize, maximumMaxSize);
                } catch (Exception e) {
                    // Any exception, from mkdir, StatFs or the calculation, falls back to
                    // minimumMaxSize, which is 10 MiB by default.
                    maxSize = minimumMaxSize;
                }
            } else {
                maxSize = this.maxSize;
            }

            return new DiskCache2(maxSize, dir, fileSystem, dispatcher);
        }
    }
}
