package app.gif;

import decoding.ImageDecodeFormat;
import decoding.SettingKey;

/**
 * Setting keys with their defaults. Animation stays on unless DISABLE_ANIMATION is set to true.
 */
public abstract class GifOptions {
    public static final SettingKey DECODE_FORMAT = SettingKey.of("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", ImageDecodeFormat.DEFAULT);
    public static final SettingKey DISABLE_ANIMATION = SettingKey.of("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
