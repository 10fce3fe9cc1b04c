/*
 * Turns an input stream into a GIF resource by reading the whole stream into memory and passing
 * the bytes to a byte-buffer decoder. handles first checks that animation is not disabled in the
 * options and that the stream's header parses as GIF. decode then reads the stream to its end,
 * wraps the bytes in a ByteBuffer and delegates. A read failure gives a null resource rather than
 * an exception.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.Resource;

public class StreamGifDecoder implements ResourceDecoder {
    public final List parsers;
    public final ResourceDecoder byteBufferDecoder;
    public final ArrayPool byteArrayPool;

    @Override // com.bumptech.glide.load.ResourceDecoder
    public boolean handles(Object obj, Options options) throws IOException {
        return isGifStream((InputStream) obj, options);
    }

    @Override // com.bumptech.glide.load.ResourceDecoder
    public Resource decode(Object obj, int width, int height, Options options) throws IOException {
        return decodeStream((InputStream) obj, width, height, options);
    }

    public StreamGifDecoder(List parsers, ResourceDecoder byteBufferDecoder, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    public Resource decodeStream(InputStream inputStream, int width, int height, Options options) throws IOException {
        // A null array means the read failed, and returning null lets the caller treat the stream
        // as undecodable.
        byte[] streamToBytes = readStreamToBytes(inputStream);
        if (streamToBytes == null) {
            return null;
        }
        return this.byteBufferDecoder.decode(ByteBuffer.wrap(streamToBytes), width, height, options);
    }

    /**
     * The option is checked first, so when animation is disabled the header parsers never read the
     * stream.
     */
    public boolean isGifStream(InputStream inputStream, Options options) throws IOException {
        return !options.get(GifOptions.DISABLE_ANIMATION) && ImageHeaderParserUtils.getType(this.parsers, inputStream, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    public static byte[] readStreamToBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            // Reads in 16 KB chunks until read returns -1, writing only the count actually read
            // each time. A 40,000-byte stream read in full chunks is copied as 16384 + 16384 +
            // 7232 bytes, with no stale buffer bytes appended.
            for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            // The warning is written only when WARN is enabled for this tag.
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
                return null;
            }
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }
}
