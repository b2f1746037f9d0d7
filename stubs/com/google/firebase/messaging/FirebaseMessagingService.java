/*
 * Stand-in for Firebase Cloud Messaging's service (a push service, not rebuilt): a bound-less
 * service that receives nothing here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
