/*
 * Makes `x in (a to b)` true when a <= x <= b, both ends inclusive.
 */
package melrobex

operator fun Pair<Float, Float>.contains(f: Float): Boolean {
    val floatStart = first
    val floatEnd = second
    return f <= floatEnd && floatStart <= f
}
