package app.geometry

/** Float edge moved by a whole number of pixels, for Rect.inset. */
object InsetMath {
    fun add(edge: Float, inset: Int): Float = edge + inset

    fun subtract(edge: Float, inset: Int): Float = edge - inset
}
