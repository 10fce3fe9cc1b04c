/*
 * A TextView that draws with the iconfont.ttf asset font. Each constructor loads that font, stores
 * it in the shared companion field and applies it to the view.
 */
package com.rallalia.beautiful.video.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class IconFontTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        Companion.typeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
        this.typeface = Companion.typeface
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        Companion.typeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
        this.typeface = Companion.typeface
    }

    companion object {
        /**
         * Every new instance overwrites this field.
         */
        var typeface: Typeface? = null
    }
}
