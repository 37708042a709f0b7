// Stand-in for the ad service's load error (no ad server is reachable here): every load fails with it.
package com.google.android.gms.ads;

public class LoadAdError {
}
