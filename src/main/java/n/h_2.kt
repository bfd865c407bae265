/*
 * A Collection of g_2 stored as raw ints in an IntArray: get wraps the stored value, set writes a
 * raw Int, and contains compares raw values.
 */
package n

@JvmInline
value class h_2 (val storage: IntArray) : Collection<g_2> {
    constructor(size: Int) : this(IntArray(size))

    override val size: Int
        get() = storage.size

    operator fun get(index: Int): g_2 = g_2(storage[index])

    operator fun set(index: Int, value: Int) { storage[index] = value }

    override fun isEmpty(): Boolean = storage.isEmpty()

    override fun contains(element: g_2): Boolean = storage.contains(element.data)

    override fun containsAll(elements: Collection<g_2>): Boolean = elements.all { contains(it) }

    /**
     * Maps the whole array into a new list first, so the iterator sees the values as they were
     * when it was made.
     */
    override fun iterator(): Iterator<g_2> = storage.map { g_2(it) }.iterator()
}
