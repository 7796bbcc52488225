package melrobex

/**
 * Equality and hashCode compare all six fields in order; nulls allowed.
 */
data class SixOfAKind(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val forth: Any?,
    val fifth: Any?,
    val sixth: Any?
)
