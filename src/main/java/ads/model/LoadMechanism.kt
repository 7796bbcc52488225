package ads.model

/**
 * How an ad group walks its units: one after another until one loads ([Alternative]), the same
 * but each unit under its own timeout ([LoadAdTimeout]), or all at once ([SameTime]).
 */
enum class LoadMechanism {
    LoadAdTimeout,
    SameTime,
    Alternative,
}
