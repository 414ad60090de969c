/*
 * Stand-in for Firebase Cloud Messaging's service (no Firebase here): the app's subclass gets
 * onMessageReceived/onNewToken, and deliver() lets a test or the start hand it a message.
 */
package com.google.firebase.messaging;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import java.lang.reflect.Field;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates the service as the system would (application context attached, onCreate) and hands
     * it the message on the calling thread.
     */
    public static void deliver(Context context, Class<? extends FirebaseMessagingService> serviceClass,
                               RemoteMessage message) {
        FirebaseMessagingService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
            Context app = context.getApplicationContext();
            service.attachBaseContext(app);
            // getApplication() reads this field, which the system fills when it starts a service.
            Field field = Service.class.getDeclaredField("mApplication");
            field.setAccessible(true);
            field.set(service, (Application) app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
        service.onCreate();
        service.onMessageReceived(message);
        service.onDestroy();
    }
}
