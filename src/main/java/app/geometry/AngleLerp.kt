package app.geometry

/** Interpolates angles in degrees along the shorter way round, e.g. 350 to 10 passes 0. */
object AngleLerp {
    fun lerp(from: Float, to: Float, fraction: Float): Float {
        var delta = (to - from) % 360f
        if (delta > 180f) delta -= 360f
        if (delta < -180f) delta += 360f
        return from + delta * fraction
    }
}
