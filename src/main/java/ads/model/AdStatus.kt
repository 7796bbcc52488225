package ads.model

/**
 * State of one ad slot, or of a group of slots: nothing requested yet, a request in flight, an ad
 * loaded and waiting, an ad that made its impression, or a request that failed.
 */
enum class AdStatus {
    None,
    Loading,
    Ready,
    Shown,
    Failure,
}
