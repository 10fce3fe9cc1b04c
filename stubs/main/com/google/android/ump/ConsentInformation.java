// Stands in for com.google.android.ump.ConsentInformation (Google User Messaging Platform). The
// stand-in service answers as the real one does where no consent form is required, and the answer
// is kept in preferences as the SDK keeps it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String KEY_NOT_REQUIRED = "consent_not_required";
    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /** The answer arrives on the main thread, as the service's does. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Always succeeds without a network request and never calls onFailure, unlike UMP.
        new Handler(Looper.getMainLooper()).post(() -> {
            prefs.edit().putBoolean(KEY_NOT_REQUIRED, true).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** False until the service has answered that ads may be requested. */
    public boolean canRequestAds() {
        return prefs.getBoolean(KEY_NOT_REQUIRED, false);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
