/*
 * Orders Int values in ascending order via compareValues, for sorting days of month.
 */
package prescriptionlist.ui

internal class IntAscendingComparator : Comparator<Int> {

    override fun compare(o1: Int, o2: Int): Int {
        return compareValues(o1, o2)
    }

}
