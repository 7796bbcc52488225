/*
 * Inclusive test: a value equal to first or second counts as inside.
 */
package app.datetime

infix fun Pair<Long, Long>.containsValue(value: Long): Boolean =
    value in first..second
