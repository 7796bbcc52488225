/*
 * Holds six values of one type; fourth reads forth.
 */
package melrobex

data class SixOfAKind<T>(
    val first: T,
    val second: T,
    val third: T,
    val forth: T,
    val fifth: T,
    val sixth: T
) {
    val fourth: T get() = forth
}
