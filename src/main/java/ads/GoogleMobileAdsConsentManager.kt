package ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's consent through the User Messaging Platform and tells whether ads may be
 * requested.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    /**
     * Reads the stored consent state for the given context.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * Asked again on each read, so it reflects the latest update.
     */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * Updates the consent information, then shows the consent form if one is required. The
     * listener gets the error of either step, or null.
     */
    fun gatherConsent(activity: Activity, listener: (FormError?) -> Unit) {
        // The form step runs only after a successful update. An update error goes straight to the
        // listener, and no form is shown.
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    listener(formError)
                }
            },
            { requestConsentError -> listener(requestConsentError) }
        )
    }

    companion object {
        fun create(context: Context) = GoogleMobileAdsConsentManager(context)
    }
}
