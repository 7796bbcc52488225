package strings

import melrobex.stripNumberSeparators

/** Drops trailing zeros of a formatted decimal, and the separator when nothing follows it: "1.50" -> "1.5", "2,00" -> "2". */
fun String.removeTrailingZeros(): String = stripNumberSeparators()
