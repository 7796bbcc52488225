package melrobex

/**
 * Equality and hashCode compare all five fields in order; nulls allowed.
 */
data class FiveOfAKind(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val forth: Any?,
    val fifth: Any?
)
