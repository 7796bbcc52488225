/*
 * Steps a cursor through a trie node's flat buffer, whose first size slots hold key/value pairs
 * and whose remaining slots hold child nodes. After reset or initialize, callers read currentKey
 * and skipEntry over the pairs, then read currentNode and moveNext over the nodes.
 */
package app.collections.trie

import app.collections.internal.assertCondition

public abstract class TrieNodeBaseIterator : Iterator<Any?> {

    public fun currentKey(): Any? {
        assertCondition(hasNextElement())
        return buffer[index]
    }

    override fun hasNext(): Boolean = hasNextElement()

    public val currentNode: TrieNode
        get() {
            assertCondition(hasNextNode())
            return buffer[index] as TrieNode
        }

    protected var buffer: Array<Any?> = TrieNode.EMPTY.buffer
        private set

    protected var index: Int = 0

    private var size: Int = 0

    public fun hasNextElement(): Boolean = index < size

    public fun hasNextNode(): Boolean {
        // Nodes are only reached once every pair before size has been skipped.
        assertCondition(index >= size)
        return index < buffer.size
    }

    // Keys and values are stored as pairs, so an entry spans two slots
    public fun skipEntry() {
        assertCondition(hasNextElement())
        index += 2
    }

    public fun moveNext() {
        assertCondition(hasNextNode())
        index++
    }

    public fun reset(buffer: Array<Any?>, size: Int) {
        initialize(buffer, size, 0)
    }

    public fun initialize(buffer: Array<Any?>, size: Int, index: Int) {
        this.buffer = buffer
        this.size = size
        this.index = index
    }
}
