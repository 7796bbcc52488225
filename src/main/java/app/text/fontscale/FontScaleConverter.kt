/*
 * Maps font sizes between sp and dp through two paired lookup tables, using Interpolation.mapRange
 * between neighbouring entries and the last entries' ratio beyond the table. toDp searches the sp
 * table and reads the dp table, and toSp does the reverse. Negative inputs are looked up by their
 * absolute value with the sign restored, and equality and hashing compare array contents.
 */
package app.text.fontscale

import java.util.Arrays
import kotlin.math.absoluteValue
import kotlin.math.sign

class FontScaleTableConverter(
    private val fromSpValues: FloatArray, // sp units
    private val toDpValues: FloatArray, // dp units
) : SpDpConverter {

    init {
        // Both tables are read at the same position, so a length mismatch would pair unrelated
        // values or go out of bounds.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun toSp(dp: Float): Float {
        return interpolate(dp, toDpValues, fromSpValues)
    }

    override fun toDp(sp: Float): Float {
        return interpolate(sp, fromSpValues, toDpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FontScaleTableConverter) return false

        other as FontScaleTableConverter

        if (!fromSpValues.contentEquals(other.fromSpValues)) return false
        return toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String =
        "FontScaleConverter{fromSpValues=" +
            fromSpValues.contentToString() +
            ", toDpValues=" +
            toDpValues.contentToString() +
            '}'

    companion object {
        private fun interpolate(
            value: Float,
            sourceValues: FloatArray,
            targetValues: FloatArray,
        ): Float {
            val sign = value.sign
            // Invert negative values to positive before calculating the ratio
            val x = value.absoluteValue
            // binarySearch needs the source table sorted ascending. An exact hit returns the
            // matching target with the sign reapplied; otherwise -it - 1 is the insertion point.
            val index = Arrays.binarySearch(sourceValues, x).let {
                if (it >= 0) {
                    return targetValues[it] * sign
                } else {
                    -it - 1
                }
            }
            // Past the last entry the final pair's ratio is used, so a last source of 100 and
            // target of 200 turn 150 into 300; value keeps its sign here.
            if (index - 1 >= sourceValues.size - 1) {
                // bigger than values.lastIndex -> ratio = t2/s2
                val sX = sourceValues[sourceValues.size - 1]
                val tX = targetValues[sourceValues.size - 1]
                return when (sX) {
                    0f -> 0f
                    else -> value * (tX / sX)
                }
            }
            // Below the first entry the origin serves as the left bound, so with sources [10, 20]
            // and targets [15, 30] a value of 5 is mapped from 0..10 onto 0..15.
            val (left, right) = when (index) {
                0 -> 0f to sourceValues[0]
                else -> sourceValues[index - 1] to sourceValues[index]
            }
            val (leftX, rightX) = when (index) {
                0 -> 0f to targetValues[0]
                else -> targetValues[index - 1] to targetValues[index]
            }
            return sign * Interpolation.mapRange(leftX, rightX, left, right, x)
        }
    }
}
