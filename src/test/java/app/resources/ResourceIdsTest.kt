/*
 * Checks ResourceIds' fields by reflection: it groups them by letter prefix and checks the count
 * of index and ids fields, two sample values, the range of every index value, and that one array
 * equals another.
 */
package app.resources

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ResourceIdsTest {
    @Test
    fun tablesHoldTheirValues() {
        // takeWhile keeps only the leading letters, so index1 and index581 share the key "index".
        val fields = ResourceIds::class.java.fields.groupBy { it.name.takeWhile(Char::isLetter) }
        assertEquals(581, fields.getValue("index").size)
        assertEquals(142, fields.getValue("ids").size)
        assertEquals(listOf(9, 73), listOf(ResourceIds.index1, ResourceIds.index581))
        // getInt(null) reads a static field; it throws if a field is not a static int.
        assertEquals(true, fields.getValue("index").all { it.getInt(null) in 0..73 })
        assertArrayEquals(ResourceIds.ids8, ResourceIds.ids123)
        assertEquals(listOf(74, 16842766, 2130969783), ResourceIds.ids132.let { listOf(it.size, it.first(), it.last()) })
    }
}
