/*
 * Checks two GIF decoders on one hand-built one-pixel GIF with shared Glide pools.
 * StreamGifDecoder sniffs a stream's header with the parsers it is given, refuses non-GIF data and
 * requests with animation disabled, and passes the GIF's bytes as a ByteBuffer to the wrapped
 * decoder. GifFrameResourceDecoder turns the frame that a StandardGifDecoder has advanced to into
 * a bitmap resource.
 */
package app.gif

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GifDecodersTest {
    // A 1x1 GIF whose one pixel is palette entry 0, white.
    private val gif = intArrayOf(
        0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80, 0, 0, 0xFF, 0xFF, 0xFF, 0, 0, 0,
        0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B
    ).map { it.toByte() }.toByteArray()
    /**
     * This one array pool is handed to both the stream decoder and the frame bitmap provider.
     */
    private val arrayPool = LruArrayPool()

    @Test
    fun streamDecoderTellsGifFromPngAndHandsGifBytesOn() {
        // Copies whatever the stream decoder hands on into a byte array so the test can compare it
        // with the input; handles always accepts, which leaves the GIF check to the stream
        // decoder.
        val byteBufferDecoder = object : ResourceDecoder<ByteBuffer, ByteArray> {
            override fun handles(source: ByteBuffer, options: Options) = true
            override fun decode(source: ByteBuffer, width: Int, height: Int, options: Options) =
                SimpleResource(ByteArray(source.remaining()).also { source.get(it) })
        }
        val decoder = StreamGifDecoder(listOf<ImageHeaderParser>(DefaultImageHeaderParser()), byteBufferDecoder, arrayPool)
        // A real PNG encoded from a 2x2 bitmap gives the header parser a non-GIF type to reject.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()

        assertTrue(decoder.handles(ByteArrayInputStream(gif), Options()))
        assertFalse(decoder.handles(ByteArrayInputStream(png), Options()))
        // With DISABLE_ANIMATION set, even a valid GIF is turned down.
        assertFalse(decoder.handles(ByteArrayInputStream(gif), Options().set(GifOptions.DISABLE_ANIMATION, true)))
        // The result must match the input byte for byte, which shows that nothing is trimmed or
        // re-encoded on the way.
        assertArrayEquals(gif, decoder.decode(ByteArrayInputStream(gif), 1, 1, Options())!!.get() as ByteArray)
    }

    @Test
    fun frameDecoderWrapsTheNextFrame() {
        // 1 shl 20 gives a one-megabyte pool, far more than the four bytes of one ARGB_8888 pixel.
        val bitmapPool = LruBitmapPool(1 shl 20)
        // read parses the data and advance moves to the first frame; the frame decoder renders
        // whichever frame the decoder currently points at.
        val frames = StandardGifDecoder(GifBitmapProvider(bitmapPool, arrayPool)).apply { read(gif); advance() }
        val frame = (GifFrameResourceDecoder(bitmapPool).decode(frames, 1, 1, Options()) as BitmapResource).get()
        // The one pixel must come out as opaque white, the colour of the palette entry it uses.
        assertEquals(listOf(1, 1, Color.WHITE), listOf(frame.width, frame.height, frame.getPixel(0, 0)))
    }
}
