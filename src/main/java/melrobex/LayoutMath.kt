package melrobex

/**
 * PDF layout arithmetic: blocks drawn side by side from the same top take as much height as the
 * tallest of them.
 */
object LayoutMath {
    /** Height the three side-by-side blocks take together: the tallest one. */
    fun combinedHeight(a: Int, b: Int, c: Int): Int = maxOf(a, b, c)

    fun maxOf(a: Int, b: Int, c: Int): Int = kotlin.comparisons.maxOf(a, b, c)
}

/** The largest of three heights. */
fun maxOfThree(a: Int, b: Int, c: Int): Int = LayoutMath.maxOf(a, b, c)
