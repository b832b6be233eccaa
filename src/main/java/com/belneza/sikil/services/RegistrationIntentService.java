/*
 * Fetches a push-messaging registration token on the IntentService worker thread and stores it
 * through UserPrefsManager.saveRegId.
 */
package com.belneza.sikil.services;

import android.app.IntentService;
import android.content.Intent;

import com.belneza.sikil.preferences.UserPrefsManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private UserPrefsManager mUserPrefsManager;

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on a network round trip, so it runs here off the main thread.
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            UserPrefsManager userPrefsManager = new UserPrefsManager(this);
            userPrefsManager.saveRegId(token);

        } catch (Exception e) {

            // On any failure the stack trace is printed and no token is saved, so the stored regId
            // keeps its previous value.
            e.printStackTrace();

        }

    }

    private void sendRegistrationToServer(String token) {

    }

}
