package app.image.fetch;

public interface Fetcher {

  Object fetch(wc.f_2 $completion);

  interface FetcherFactory {
    /**
     * Each factory casts data to its own type, so a mismatched type throws ClassCastException.
     */
    Fetcher create(Object data, k4.k_2 options, a4.h_2 scope);
  }
}
