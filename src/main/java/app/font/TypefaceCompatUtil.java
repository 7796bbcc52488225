/*
 * Moves font data to disk or into memory. copyStreamToFile copies a stream into a file, and
 * writeResourceToFile feeds it a raw resource. createTempFontFile makes a fresh empty file in the
 * cache directory to copy into. mapFontFiles memory-maps each distinct successful font URI through
 * mapFontFile. IOExceptions become false or null results instead of being thrown.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class TypefaceCompatUtil {
    /**
     * Ignores null and swallows any IOException from close, so a finally block calling it never
     * replaces the earlier result with a close error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * Closes the resource stream in finally even when the copy returns false. If openRawResource
     * throws, closeQuietly simply receives null.
     */
    public static boolean writeResourceToFile(File file, Resources resources, int i) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(i);
            return copyStreamToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Permits disk writes under StrictMode on this thread for the copy. The previous policy is
        // restored in finally, after the output stream is closed.
        StrictMode.ThreadPolicy threadPolicyAllowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies in 1024-byte chunks until read returns -1. The file is opened to
                // truncate, so an empty stream leaves an empty file and returns true.
                int i = inputStream.read(buffer);
                if (-1 == i) {
                    return true;
                }
                fileOutputStream.write(buffer, 0, i);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(threadPolicyAllowThreadDiskWrites);
        }
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(".font");
        sb.append(Process.myPid());
        sb.append("-");
        sb.append(Process.myTid());
        sb.append("-");
        // The prefix joins process and thread ids; for example, pid 1234 and tid 5678 give
        // .font1234-5678-. The loop then appends suffixes 0 to 99.
        String prefix = sb.toString();
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile succeeds only for a name that did not exist. A taken name or an
                // IOException moves on to the next suffix, and null follows after 100 misses.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    public static ByteBuffer mapFontFile(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ParcelFileDescriptor parcelFileDescriptorOpenFileDescriptor;
        try {
            parcelFileDescriptorOpenFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", cancellationSignal);
            if (parcelFileDescriptorOpenFileDescriptor != null) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptorOpenFileDescriptor.getFileDescriptor());
                    try {
                        FileChannel channel = fileInputStream.getChannel();
                        // Maps the whole file read-only. Under the FileChannel contract the
                        // mapping stays valid after the stream and descriptor are closed just
                        // below.
                        MappedByteBuffer mappedBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                        fileInputStream.close();
                        parcelFileDescriptorOpenFileDescriptor.close();
                        return mappedBuffer;
                    } catch (Throwable error) {
                        try {
                            fileInputStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                } catch (Throwable outerError) {
                    try {
                        parcelFileDescriptorOpenFileDescriptor.close();
                    } catch (Throwable outerCloseError) {
                        outerError.addSuppressed(outerCloseError);
                    }
                    throw outerError;
                }
            }
            if (parcelFileDescriptorOpenFileDescriptor != null) {
                parcelFileDescriptorOpenFileDescriptor.close();
            }
            return null;
        } catch (IOException unused) {
            return null;
        }
    }

    public static Map mapFontFiles(Context context, androidx.core.provider.FontsContractCompat.FontInfo[] fonts, CancellationSignal cancellationSignal) {
        HashMap map = new HashMap();
        for (androidx.core.provider.FontsContractCompat.FontInfo font : fonts) {
            // Only fonts with result code 0 are mapped; other fonts are left out of the map, not
            // stored as null.
            if (font.getResultCode() == 0) {
                Uri uri = font.getUri();
                // A URI seen more than once is mapped only once. A failed mapping is still stored,
                // as a null value.
                if (!map.containsKey(uri)) {
                    map.put(uri, mapFontFile(context, cancellationSignal, uri));
                }
            }
        }
        return Collections.unmodifiableMap(map);
    }
}
