package app.gif;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps the next frame from a GifDecoder as a pooled bitmap resource. The requested width, height
 * and options are ignored.
 */
public final class GifFrameResourceDecoder implements ResourceDecoder {
    public final BitmapPool bitmapPool;

    /**
     * Callers must pass a GifDecoder. Any other object fails the cast.
     */
    @Override // com.bumptech.glide.load.ResourceDecoder
    public boolean handles(Object obj, Options options) {
        return canDecodeBuffer((GifDecoder) obj, options);
    }

    @Override // com.bumptech.glide.load.ResourceDecoder
    public Resource decode(Object obj, int width, int height, Options options) {
        return decodeBuffer((GifDecoder) obj, width, height, options);
    }

    public GifFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Accepts every GifDecoder without looking at it.
     */
    public boolean canDecodeBuffer(GifDecoder gifDecoder, Options options) {
        return true;
    }

    public Resource decodeBuffer(GifDecoder gifDecoder, int width, int height, Options options) {
        return BitmapResource.obtain(gifDecoder.getNextFrame(), this.bitmapPool);
    }
}
