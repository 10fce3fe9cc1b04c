/*
 * Reads a whole InputStream into one byte array, and offers an OutputStream that discards whatever
 * is written to it. toByteArray starts readChunks with an empty queue and a count of zero.
 * readChunks fills ever larger arrays in reading order, then passes the queue and the exact byte
 * count to joinChunks, which copies them into one array of that size. The queue is the only state
 * the two share: every chunk but the last is full, and the last may be only partly filled.
 */
package io.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import com.google.common.base.Preconditions;

import com.google.common.math.IntMath;

public abstract class StreamBytes {

    /**
     * Concatenates chunks until length bytes are copied, so the queue must hold at least that
     * many, since remove throws once it is empty. With chunks of 128 and 512 bytes and length 300,
     * the first chunk is copied into a 300-byte array and 172 bytes of the second fill the rest.
     */
    public static byte[] joinChunks(Queue<byte[]> chunks, int length) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }

        byte[] first = chunks.remove();
        // A first chunk of exactly the requested size is returned itself, with no copy.
        if (first.length == length) {
            return first;
        }

        int remaining = length - first.length;
        // copyOf also truncates when the first chunk is longer than length; remaining is then
        // negative, so the loop is skipped.
        byte[] result = Arrays.copyOf(first, length);
        int offset = first.length;
        while (remaining > 0) {
            byte[] next = chunks.remove();
            int nextLength = Math.min(remaining, next.length);
            System.arraycopy(next, 0, result, offset, nextLength);
            offset += nextLength;
            remaining -= nextLength;
        }
        return result;
    }

    public static byte[] toByteArray(InputStream in) throws IOException {

        Preconditions.checkNotNull(in);
        return readChunks(in, new ArrayDeque<>(20), 0);
    }

    public static final OutputStream nullStream =
            new OutputStream() {
                @Override
                public void write(int b) {

                }

                @Override
                public void write(byte[] b) {
                    Preconditions.checkNotNull(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    Preconditions.checkNotNull(b);
                    // checkPositionIndexes rejects an off or len outside b, even though nothing is
                    // written.
                    Preconditions.checkPositionIndexes(off, off + len, b.length);
                }

                @Override
                public String toString() {
                    return "ByteStreams.nullOutputStream()";
                }
            };



    public static byte[] readChunks(InputStream in, Queue<byte[]> chunks, int totalLen)
            throws IOException {

        // Chunks grow from a size based on what was already read, capped at 8192 bytes.
        int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(totalLen) * 2));


        // Stops at Integer.MAX_VALUE - 8 bytes, the largest array this builds. With totalLen 0 the
        // first chunk is 128 bytes.
        while (totalLen < Integer.MAX_VALUE - 8) {

            int bytesToRead = Math.min(chunkSize, Integer.MAX_VALUE - 8 - totalLen);
            byte[] chunk = new byte[bytesToRead];
            // The chunk is queued before it is filled, so a partly filled last chunk is still
            // joined. joinChunks uses totalLen to drop its unread tail.
            chunks.add(chunk);
            int off = 0;
            while (off < chunk.length) {
                int result = in.read(chunk, off, chunk.length - off);
                if (result == -1) {
                    return joinChunks(chunks, totalLen);
                }
                off += result;
                totalLen += result;
            }

            // Sizes run 128, 512, 2048, 8192, then double. saturatedMultiply holds the size at
            // Integer.MAX_VALUE instead of overflowing, and the min above bounds each allocation.
            chunkSize = IntMath.saturatedMultiply(chunkSize, chunkSize < 4096 ? 4 : 2);
        }
        // At the limit, one more read tells a stream that ends exactly there apart from one with
        // bytes left over.
        if (in.read() == -1) {
            return joinChunks(chunks, totalLen);
        } else {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
    }

}
