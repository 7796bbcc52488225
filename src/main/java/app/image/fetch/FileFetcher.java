/*
 * Reads a File from disk and returns it as a SourceResult tagged c4.e_2.DISK, with a MIME type
 * looked up from the file's extension. The factory drops options and scope.
 */
package app.image.fetch;

import android.webkit.MimeTypeMap;

import c4.r_2;

import java.io.File;

import zd.C_2;

public final class FileFetcher implements Fetcher {
  private final File file;

  public FileFetcher(File file) {
    this.file = file;
  }

  @Override
  public Object fetch(wc.f_2 $completion) {
    // getMimeTypeFromExtension returns null for an unknown extension, so the MIME type may be
    // null.
    return new SourceResult(
        r_2.h(C_2.a_2.d(C_2.b, file, false, 1, null), null, null, null, 14, null),
        MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(Cc.f_2.k(file)),
        c4.e_2.DISK
    );
  }

  public static final class FileFactory implements Fetcher.FetcherFactory {
    @Override
    public Fetcher create(Object data, k4.k_2 options, a4.h_2 scope) {
      return createForFile((File) data, options, scope);
    }

    public Fetcher createForFile(File data, k4.k_2 options, a4.h_2 scope) {
      return new FileFetcher(data);
    }
  }
}
