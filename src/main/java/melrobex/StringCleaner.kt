package melrobex

fun String.stripNumberSeparators(): String {
    // Trims trailing '0' first, then '.', then ','; a whole number has no zeros to trim.
    if (none { it == '.' || it == ',' }) return this
    return trimEnd('0').trimEnd('.').trimEnd(',')
}
