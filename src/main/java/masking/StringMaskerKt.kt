package masking

/**
 * Null or up to three characters gives just "*****". Longer values keep their last three, so
 * "123456" becomes "*****456".
 */
fun String?.maskValue(): String = if (this == null || this.length <= 3) "*****" else "*****${this.takeLast(3)}"

/** Masks an ad unit id for the logs, keeping only its last three characters. */
fun maskAdUnitId(adUnitId: String?): String = adUnitId.maskValue()
