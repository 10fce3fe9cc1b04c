/*
 * Checks that DeviceIds.initIds stores the system's Android ID in PrefsHelper on the first run,
 * and on later runs keeps the stored ID even after the system value changes.
 */
package app.utils

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import prefs.PrefsHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceIdsTest {
    @Test
    fun initIdsPersistsTheAndroidIdAndReusesIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The value is written under the ANDROID_ID name through Settings.System; the assertions
        // show that initIds picks it up from there.
        Settings.System.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "first-id")
        // An empty stored value counts as unset, so initIds takes the system value.
        PrefsHelper.getInstance().putString("extra_key_android_id", "")
        DeviceIds.initIds(context)
        assertEquals("first-id", DeviceIds.getAndroidId())
        assertEquals("first-id", PrefsHelper.getInstance().getString("extra_key_android_id", ""))

        // Once stored, the persisted id wins over the system value.
        Settings.System.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "second-id")
        DeviceIds.initIds(context)
        assertEquals("first-id", DeviceIds.getAndroidId())
    }
}
