/*
 * Opens an asset whose path is built from a Uri's path segments and returns it as a SourceResult
 * tagged c4.e_2.DISK, with a MIME type that o4.j_2.j derives from that path. The factory admits
 * only Uris for which o4.j_2.p is true and returns null otherwise, so its callers must handle a
 * null fetcher.
 */
package app.image.fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import c4.r_2;

import java.io.InputStream;

import sc.v_2;

import zd.x_2;

public final class UriFetcher implements Fetcher {
  private final Uri uri;
  private final k4.k_2 options;

  public UriFetcher(Uri uri, k4.k_2 options) {
    this.uri = uri;
    this.options = options;
  }

  @Override
  public Object fetch(wc.f_2 $completion) {
    try {
      // Fetch the asset.
      String assetPath = v_2.x0(
          v_2.f0(uri.getPathSegments(), 1),
          "/",
          null,
          null,
          0,
          null,
          null,
          62,
          null
      );
      // Throws IOException when no asset has this path; the stream is not closed here but handed
      // to x_2.k.
      InputStream input = options.g().getAssets().open(assetPath);

      // Convert the resource into a result.
      return new SourceResult(
          r_2.f(
              x_2.d(x_2.k(input)),
              options.g(),
              new c4.a_2(assetPath)
          ),
          o4.j_2.j(
              MimeTypeMap.getSingleton(),
              assetPath
          ),
          c4.e_2.DISK
      );
    } catch (Throwable undeclared) {
      // Rethrows the original throwable, checked or not, without wrapping it; the leading throw
      // tells the compiler this path ends.
      throw sneakyThrow(undeclared);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final class UriFactory implements Fetcher.FetcherFactory {
    @Override
    public Fetcher create(Object data, k4.k_2 options, a4.h_2 scope) {
      return createForUri((Uri) data, options, scope);
    }

    public Fetcher createForUri(Uri data, k4.k_2 options, a4.h_2 scope) {
      if (!o4.j_2.p(data)) return null;
      return new UriFetcher(data, options);
    }
  }
}
