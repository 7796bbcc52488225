package masking

/**
 * Null or up to three characters gives just "*****". Longer values keep their last three, so
 * "123456" becomes "*****456".
 */
fun String?.maskValue(): String = if (this == null || this.length <= 3) "*****" else "*****${this.takeLast(3)}"
