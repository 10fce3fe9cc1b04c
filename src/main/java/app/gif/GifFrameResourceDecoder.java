package app.gif;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps the next frame from a GifDecoder as a pooled bitmap resource. The requested width, height
 * and settings are ignored.
 */
public final class GifFrameResourceDecoder implements ResourceDecoder {
    public final BitmapPool bitmapPool;

    /**
     * Callers must pass a GifDecoder. Any other object fails the cast.
     */
    @Override // com.bumptech.glide.load.ResourceDecoder
    public boolean handles(Object obj, Options settings) {
        return canDecodeBuffer((GifDecoder) obj, settings);
    }

    @Override // com.bumptech.glide.load.ResourceDecoder
    public Resource decode(Object obj, int width, int height, Options settings) {
        return decodeBuffer((GifDecoder) obj, width, height, settings);
    }

    public GifFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Accepts every GifDecoder without looking at it.
     */
    public boolean canDecodeBuffer(GifDecoder frameSource, Options settings) {
        return true;
    }

    public Resource decodeBuffer(GifDecoder frameSource, int width, int height, Options settings) {
        return BitmapResource.obtain(frameSource.getNextFrame(), this.bitmapPool);
    }
}
