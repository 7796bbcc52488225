/*
 * Wraps a single Int; companion first and last forward to Defaults.
 */
package app.compose.value

@JvmInline
value class IntValueClass(val value: Int) {
	companion object {
		inline val first get() = Defaults.first
		inline val last get() = Defaults.last
	}
}
