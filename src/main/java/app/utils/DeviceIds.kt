/*
 * Caches an advertising ID, an Android ID and a two-letter system language in process-wide fields,
 * so the getters return null or empty values until initIds runs. initIds first restores both IDs
 * from PrefsHelper. If the advertising ID is missing, it collects fetchAdvertisingFlow in a
 * coroutine and writes the outcome back to the same preference key. If the Android ID is missing,
 * it reads it synchronously and stores it. The language is worked out lazily on the first
 * getLanguage2 call.
 */
package app.utils

import android.content.Context
import android.os.LocaleList
import android.provider.Settings
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import prefs.PrefsHelper
import java.util.Locale

object DeviceIds {
    /** 广告 id */
    private var deviceId: String? = null

    /** AndroidId */
    private var androidId: String? = null

    /** 语言 */
    private var language = ""

    /** 获取 adid */
    @JvmStatic
    fun getDeviceId(): String? {
        return deviceId
    }

    /** 设置 adid */
    @JvmStatic
    fun setDeviceId(deviceId: String?) {
        DeviceIds.deviceId = deviceId
    }

    /**
     * This is a cold flow, so each collection makes one AdvertisingIdClient lookup on the IO
     * dispatcher and emits the ID, which may be null. Any exception from the lookup reaches the
     * collector's catch.
     */
    fun fetchAdvertisingFlow(context: Context) = flow {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        emit(info.id)
    }.flowOn(Dispatchers.IO)

    fun getAndroidId(): String {
        return androidId ?: ""
    }

    fun getDeviceIdOrEmpty(): String {
        return deviceId ?: ""
    }

    /** 获取系统语言 2 位 */
    fun getLanguage2(): String {
        // The first non-empty language is cached. If the locale's language is empty, the field
        // stays empty, so it is recomputed on every call and "en" is returned.
        if (TextUtils.isEmpty(language)) language = getLocale().language
        return if (language.isEmpty()) "en" else language
    }

    /** 获取系统语言 */
    fun getLocale(): Locale {
        return LocaleList.getDefault()[0]
    }

    fun initIds(context: Context) {
        deviceId = PrefsHelper.getInstance().getString("extra_key_device_id", "")
        androidId = PrefsHelper.getInstance().getString("extra_key_android_id", "")
        if (deviceId.isNullOrEmpty()) {
            // The lookup is asynchronous, so code that calls getDeviceId right after initIds still
            // sees the empty restored value.
            CoroutineScope(Dispatchers.Main).launch {
                fetchAdvertisingFlow(context)
                    .catch {
                        // On failure an empty string is persisted, so the next initIds treats the
                        // ID as missing and tries again.
                        setDeviceId("")
                        PrefsHelper.getInstance().putString(
                            "extra_key_device_id",
                            getDeviceId()
                        )
                    }
                    .collect {
                        //成功的结果
                        setDeviceId(it)
                        PrefsHelper.getInstance().putString("extra_key_device_id", getDeviceId())
                    }
            }
        }
        // On an exception an empty ID is stored, so the lookup is retried on the next initIds
        // call.
        if (androidId.isNullOrEmpty()) {
            try {
                androidId = Settings.System.getString(
                    context.contentResolver, Settings.Secure.ANDROID_ID
                )
                PrefsHelper.getInstance().putString("extra_key_android_id", androidId)
            } catch (ignore: Exception) {
                androidId = ""
                PrefsHelper.getInstance().putString("extra_key_android_id", androidId)
            }
        }
    }

}
