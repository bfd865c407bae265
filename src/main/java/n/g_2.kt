/*
 * Wraps an Int that is compared as unsigned, so g_2(-1) is greater than g_2(1).
 */
package n

@JvmInline
value class g_2(val data: Int): Comparable<g_2> {

    override fun compareTo(other: g_2): Int {
        return Integer.compareUnsigned(this.data, other.data)
    }

    companion object
}
