// Plain stand-in for Fabric, whose crash-reporting service is not served here: starting it with
// its kits does nothing, so ApplicationGlobal can run.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
    }
}
