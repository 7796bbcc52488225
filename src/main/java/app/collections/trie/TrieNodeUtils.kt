/*
 * Makes resized copies of a trie node's flat buffer: adding or removing a key/value pair, removing
 * one slot, swapping a pair for a child node, or swapping a child node for a pair. Each public
 * function forwards to a private extension that builds a new array, so the buffer passed in is
 * left unchanged.
 */
package app.collections.trie

fun insertPair(buffer: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
    return buffer.copyWithInsertedPair(index, key, value)
}

fun removePair(buffer: Array<Any?>, index: Int): Array<Any?> {
    return buffer.copyWithoutPair(index)
}

fun removeElement(buffer: Array<Any?>, index: Int): Array<Any?> {
    return buffer.copyWithoutElement(index)
}

fun replaceWithNode(buffer: Array<Any?>, indexTo: Int, indexFrom: Int, newNode: TrieNode): Array<Any?> {
    return buffer.copyReplacingWithNode(indexTo, indexFrom, newNode)
}

fun insertPairAt(
    buffer: Array<Any?>,
    indexFrom: Int,
    indexTo: Int,
    key: Any?,
    value: Any?,
): Array<Any?> {
    return buffer.copyWithInsertedPairAt(indexFrom, indexTo, key, value)
}

/**
 * Inserting at index 2 into [a, b, c, d] gives [a, b, key, value, c, d].
 */
private fun Array<Any?>.copyWithInsertedPair(index: Int, key: Any?, value: Any?) =
    Array<Any?>(size + 2) { position ->
        when {
            position < index -> this[position]
            position == index -> key
            position == index + 1 -> value
            else -> this[position - 2]
        }
    }

private fun Array<Any?>.copyWithoutPair(index: Int): Array<Any?> {
    return Array<Any?>(size - 2) { position ->
        when {
            position < index -> this[position]
            else -> this[position + 2]
        }
    }
}

/**
 * Shifts the bitmap right and keeps the low five bits, so bitmap 0b1100000 with bit 5 yields 3.
 */
fun bitIndex(bitmap: Int, bit: Int): Int {
    return (bitmap shr bit) and 0x01f
}

private fun Array<Any?>.copyWithoutElement(index: Int): Array<Any?> {
    return Array<Any?>(size - 1) { position ->
        when {
            position < index -> this[position]
            else -> this[position + 1]
        }
    }
}

// Drops the pair at indexTo and puts newNode just before the slot that was at indexFrom
private fun Array<Any?>.copyReplacingWithNode(indexTo: Int, indexFrom: Int, newNode: TrieNode): Array<Any?> {
    // Two slots go and one comes in, so the array shrinks by one; [k0, v0, k1, v1, n0, n1] with
    // indexTo 0 and indexFrom 4 becomes [k1, v1, newNode, n0, n1].
    return Array<Any?>(size - 1) { position ->
        when {
            position < indexTo -> this[position]
            position < indexFrom - 2 -> this[position + 2]
            position == indexFrom - 2 -> newNode
            else -> this[position + 1]
        }
    }
}

private fun Array<Any?>.copyWithInsertedPairAt(indexFrom: Int, indexTo: Int, key: Any?, value: Any?): Array<Any?> {
    // The slot at indexFrom is dropped while a pair is added, for a net growth of one; [k0, v0,
    // n0, n1] with indexTo 2 and indexFrom 2 becomes [k0, v0, key, value, n1].
    return copyOf(size + 1).apply {
        // Shift everything after indexFrom one slot to the right
        this.copyInto(this, indexFrom + 2, indexFrom + 1, this@copyWithInsertedPairAt.size)
        // Shift the slots from indexTo up to indexFrom two slots right to make room for the pair
        this.copyInto(this, indexTo + 2, indexTo, indexFrom)
        this[indexTo] = key
        this[indexTo + 1] = value
    }
}
