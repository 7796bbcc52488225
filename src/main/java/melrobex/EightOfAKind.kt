package melrobex

/**
 * Equality and hashCode compare all eight fields in order; any may be null.
 */
data class EightOfAKind(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val forth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val eighth: Any?
)
