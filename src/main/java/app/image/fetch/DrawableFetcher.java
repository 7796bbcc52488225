/*
 * Returns a Drawable in a DrawableResult tagged c4.e_2.MEMORY. When o4.j_2.t reports true for it,
 * the drawable is first drawn into a new Bitmap by o4.l_2.a.a. That call takes four values read
 * from options, and the bitmap is then rewrapped as a BitmapDrawable using the Resources from
 * options.g(). The result's flag records whether that conversion happened.
 */
package app.image.fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableFetcher implements Fetcher {
  private final Drawable drawable;
  private final k4.k_2 options;

  public DrawableFetcher(Drawable drawable, k4.k_2 options) {
    this.drawable = drawable;
    this.options = options;
  }

  @Override
  public Object fetch(wc.f_2 $completion) {
    Drawable drawable = this.drawable;

    boolean isVectorOrAnimated = o4.j_2
            .t(drawable);

    // For any other drawable the original instance is returned unchanged, with the flag false.
    if (isVectorOrAnimated) {
      // Render the drawable into a new bitmap.
      Bitmap bitmap = o4.l_2.a.a(
          drawable,
          options.f(),
          options.n(),
          options.m(),
          options.c()
      );

      // Convert the bitmap to a drawable.
      drawable = new BitmapDrawable(
          options.g().getResources(),
          bitmap
      );
    }

    // Convert the resource into a result.
    return new DrawableResult(drawable, isVectorOrAnimated, c4.e_2.MEMORY);
  }

  public static final class DrawableFactory implements Fetcher.FetcherFactory {
    @Override
    public Fetcher create(Object data, k4.k_2 options, a4.h_2 scope) {
      return createForDrawable((Drawable) data, options, scope);
    }

    public Fetcher createForDrawable(Drawable data, k4.k_2 options, a4.h_2 scope) {
      return new DrawableFetcher(data, options);
    }
  }
}
