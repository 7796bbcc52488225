package strings

/** Drops trailing zeros of a formatted decimal, and the separator when nothing follows it: "1.50" -> "1.5", "2,00" -> "2". */
fun String.removeTrailingZeros(): String {
    val sep = lastIndexOfAny(charArrayOf('.', ','))
    if (sep < 0) return this
    return trimEnd('0').trimEnd('.', ',')
}
