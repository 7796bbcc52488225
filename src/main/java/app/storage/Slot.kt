/*
 * Sealed base type whose subclasses each carry a fixed integer code.
 */
package app.storage

sealed class Slot(val code: Int)
