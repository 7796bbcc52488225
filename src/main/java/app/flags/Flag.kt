/*
 * Defines companion integer constants on as 1 and off as 0.
 */
package app.flags

abstract class Flag {
    companion object {
        private fun toFlag(value: Int): Int {
            return value
        }

        val on = toFlag(1)
        val off = toFlag(0)
    }

}
