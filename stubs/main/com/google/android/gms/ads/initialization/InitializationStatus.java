// Stands in for com.google.android.gms.ads.initialization.InitializationStatus (AdMob SDK).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
