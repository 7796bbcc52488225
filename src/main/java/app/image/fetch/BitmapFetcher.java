/*
 * Wraps an in-memory Bitmap in a BitmapDrawable built with the Resources from options.g(), and
 * returns it in a DrawableResult tagged c4.e_2.MEMORY. The flag is passed as false, the value
 * DrawableFetcher uses when it did not convert its input. The nested factory casts its data to
 * Bitmap without checking and ignores scope.
 */
package app.image.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapFetcher implements Fetcher {
  private final Bitmap bitmap;
  private final k4.k_2 options;

  public BitmapFetcher(Bitmap bitmap, k4.k_2 options) {
    this.bitmap = bitmap;
    this.options = options;
  }

  @Override
  public Object fetch(wc.f_2 $completion) {
    Resources resources = options.g().getResources();

    // Convert the resource into a result.
    return new DrawableResult(
        new BitmapDrawable(resources, bitmap),
        false,
        c4.e_2.MEMORY
    );
  }

  public static final class BitmapFactory2 implements Fetcher.FetcherFactory {
    @Override
    public Fetcher create(Object data, k4.k_2 options, a4.h_2 scope) {
      return createForBitmap((Bitmap) data, options, scope);
    }

    public Fetcher createForBitmap(Bitmap data, k4.k_2 options, a4.h_2 scope) {
      return new BitmapFetcher(data, options);
    }
  }
}
