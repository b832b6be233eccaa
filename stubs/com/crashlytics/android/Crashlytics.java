// Plain stand-in for the Crashlytics kit, a crash-reporting service that is not served here:
// nothing is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
