/*
 * Exposes the result of c_2's i() as a read-only label property.
 */
package app.coroutines

import Mc.c_2

val c_2.label: String
   get() = i()
