/*
 * Holds five values, each with its own type parameter.
 */
package melrobex

data class FiveOfAKind<A, B, C, D, E>(
    val first: A,
    val second: B,
    val third: C,
    val forth: D,
    val fifth: E
)
