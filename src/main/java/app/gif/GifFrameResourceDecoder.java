package app.gif;

import bitmaps.PooledBitmapResource;
import decoding.DecodeSettings;
import decoding.SourceDecoder;
import frames.FrameSource;
import pools.BitmapStore;
import resources.DecodedResource;

/**
 * Wraps the next frame from a FrameSource as a pooled bitmap resource. The requested width, height
 * and settings are ignored.
 */
public final class GifFrameResourceDecoder implements SourceDecoder {
    public final BitmapStore bitmapPool;

    /**
     * Callers must pass a FrameSource. Any other object fails the cast.
     */
    @Override // decoding.SourceDecoder
    public boolean canDecode(Object obj, DecodeSettings settings) {
        return canDecodeBuffer((FrameSource) obj, settings);
    }

    @Override // decoding.SourceDecoder
    public DecodedResource decode(Object obj, int width, int height, DecodeSettings settings) {
        return decodeBuffer((FrameSource) obj, width, height, settings);
    }

    public GifFrameResourceDecoder(BitmapStore bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Accepts every FrameSource without looking at it.
     */
    public boolean canDecodeBuffer(FrameSource frameSource, DecodeSettings settings) {
        return true;
    }

    public DecodedResource decodeBuffer(FrameSource frameSource, int width, int height, DecodeSettings settings) {
        return PooledBitmapResource.obtain(frameSource.nextFrame(), this.bitmapPool);
    }
}
