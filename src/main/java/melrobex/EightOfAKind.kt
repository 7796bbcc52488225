/*
 * Holds eight values of one type; fourth reads forth.
 */
package melrobex

data class EightOfAKind<T>(
    val first: T,
    val second: T,
    val third: T,
    val forth: T,
    val fifth: T,
    val sixth: T,
    val seventh: T,
    val eighth: T
) {
    val fourth: T get() = forth
}
