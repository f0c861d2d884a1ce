// Stand-in for Google's Mobile Ads SDK, which no registry here serves: it shows no ad and
// only lets the app's own ad flow run. Only the members that the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
