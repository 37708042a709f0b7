// Stand-in for the ad service's initialisation status (no ad server is reachable here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
