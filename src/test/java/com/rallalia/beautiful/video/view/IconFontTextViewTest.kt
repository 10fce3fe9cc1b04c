/*
 * Checks that a new IconFontTextView draws with the very Typeface object held in
 * IconFontTextView.typeface, and that this typeface is set and differs from Typeface.DEFAULT.
 */
package com.rallalia.beautiful.video.view

import android.graphics.Typeface
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IconFontTextViewTest {
    @Test
    fun drawsWithTheIconFontFromAssets() {
        val view = IconFontTextView(ApplicationProvider.getApplicationContext())
        assertNotNull(view.typeface)
        assertSame(IconFontTextView.typeface, view.typeface)
        assertNotEquals(Typeface.DEFAULT, view.typeface)
    }
}
