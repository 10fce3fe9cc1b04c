/*
 * Tests StreamBytes: toByteArray reads a whole stream into one array, readChunks continues after
 * chunks already held, joinChunks concatenates chunks up to a byte count, and nullStream discards
 * writes but still checks bounds.
 */
package io.bytes

import java.io.ByteArrayInputStream
import java.io.FilterInputStream
import java.util.ArrayDeque
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class StreamBytesTest {
    /**
     * Bytes run 0, 1, 2 … and wrap every 256, so a misplaced or dropped byte changes the array.
     */
    private fun bytes(size: Int) = ByteArray(size) { it.toByte() }

    @Test
    fun readsStreamsShorterAndLongerThanAChunk() {
        for (size in listOf(0, 100, 128, 20_000)) {
            assertArrayEquals(bytes(size), StreamBytes.toByteArray(ByteArrayInputStream(bytes(size))))
        }
        // A stream that hands out a few bytes per read still fills each chunk.
        val trickle = object : FilterInputStream(ByteArrayInputStream(bytes(3000))) {
            override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, minOf(len, 7))
        }
        assertArrayEquals(bytes(3000), StreamBytes.toByteArray(trickle))
        // Bytes already held in chunks come first.
        val held = ArrayDeque(listOf(bytes(300)))
        // The 300 passed matches the bytes held, and the result is those followed by all 1000 from
        // the stream.
        val rest = StreamBytes.readChunks(ByteArrayInputStream(bytes(1000)), held, 300)
        assertArrayEquals(bytes(300) + bytes(1000), rest)
    }

    @Test
    fun joinChunksTakesOnlyTheNeededBytes() {
        // Asking 5 bytes of no chunks gives an empty array, whereas a chunk too short throws
        // below.
        assertEquals(0, StreamBytes.joinChunks(ArrayDeque(), 5).size)
        val exact = bytes(4)
        assertSame(exact, StreamBytes.joinChunks(ArrayDeque(listOf(exact)), 4))
        val chunks = ArrayDeque(listOf(byteArrayOf(1, 2), byteArrayOf(3, 4, 5)))
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), StreamBytes.joinChunks(chunks, 4))
        assertThrows(NoSuchElementException::class.java) {
            StreamBytes.joinChunks(ArrayDeque(listOf(byteArrayOf(1))), 3)
        }
    }

    @Test
    fun nullStreamChecksBounds() {
        // Offset 1 plus length 3 ends exactly at the array's end of 4; 2 + 3 = 5 overruns it and
        // throws.
        StreamBytes.nullStream.write(bytes(4), 1, 3)
        StreamBytes.nullStream.write(bytes(4))
        assertThrows(IndexOutOfBoundsException::class.java) { StreamBytes.nullStream.write(bytes(4), 2, 3) }
        assertThrows(IndexOutOfBoundsException::class.java) { StreamBytes.nullStream.write(bytes(4), -1, 1) }
    }
}
