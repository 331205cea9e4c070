/*
 * Checks Table.getSlot against a buffer built by FlatBufferBuilder: vtable slots 4, 6 and 8
 * address fields 0, 1 and 2, and 0 comes back for an unset field, a slot past the vtable, or a
 * table with no buffer.
 */
package flatbuffers

import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class TableTest {
    @Test
    fun slotsLocateTheFieldsThatWereSet() {
        val builder = FlatBufferBuilder(64)
        builder.startTable(3)
        builder.addInt(0, 42, 0)
        builder.addShort(2, 7, 0)
        builder.finish(builder.endTable())
        val bb = builder.dataBuffer()
        // A finished buffer starts with the root table's offset, counted from the buffer's
        // position.
        val root = bb.getInt(bb.position()) + bb.position()
        val table = Table()
        table.init(root, bb)
        assertEquals(42, bb.getInt(root + table.getSlot(4)))
        assertEquals(0, table.getSlot(6)) // field 1 not set
        assertEquals(7, bb.getShort(root + table.getSlot(8)).toInt())
        assertEquals(0, table.getSlot(10)) // past the vtable
        table.init(0, null)
        assertEquals(0, table.getSlot(4))
    }
}
