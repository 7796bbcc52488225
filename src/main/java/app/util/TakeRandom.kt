package app.util

/** [count] distinct items of [items] in random order (all of them when there are fewer). */
fun <T> takeRandom(items: List<T>, count: Int): List<T> = items.shuffled().take(count)
