// Plain stand-in for Google Play services' GCM constants; push delivery is not served here.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
