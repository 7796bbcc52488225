package melrobex

fun String.stripNumberSeparators(): String {
    // Trims trailing '0' first, then '.', then ','.
    return trimEnd('0').trimEnd('.').trimEnd(',')
}
