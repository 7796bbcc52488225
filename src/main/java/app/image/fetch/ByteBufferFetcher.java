/*
 * Writes a ByteBuffer into a fresh zd.e_2 and returns it through r_2.e and options.g() as a
 * SourceResult with no MIME type, tagged c4.e_2.MEMORY. The factory casts its data to ByteBuffer
 * without checking.
 */
package app.image.fetch;

import c4.r_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements Fetcher {
  private final ByteBuffer buffer;
  private final k4.k_2 options;

  public ByteBufferFetcher(ByteBuffer buffer, k4.k_2 options) {
    this.buffer = buffer;
    this.options = options;
  }

  @Override
  public Object fetch(wc.f_2 $completion) {
    zd.e_2 buffer;
    try {
      buffer = new zd.e_2();
      buffer.write(this.buffer);
    } finally {
      ((Buffer) this.buffer).position(0);
    }

    return new SourceResult(
        r_2.e(buffer, options.g()),
        null,
        c4.e_2.MEMORY
    );
  }

  public static final class ByteBufferFactory implements Fetcher.FetcherFactory {
    @Override
    public Fetcher create(Object data, k4.k_2 options, a4.h_2 scope) {
      return createForBuffer((ByteBuffer) data, options, scope);
    }

    public Fetcher createForBuffer(ByteBuffer data, k4.k_2 options, a4.h_2 scope) {
      return new ByteBufferFetcher(data, options);
    }
  }
}
