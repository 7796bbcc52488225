package melrobex

import Oc.n_2

fun String.stripNumberSeparators(): String {
    // Calls n_2.e1 with '0' first, then '.', then ','.
    return n_2.e1(n_2.e1(n_2.e1(this, '0'), '.'), ',')
}
