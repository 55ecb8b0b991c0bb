// Stand-in for Firebase Messaging: the push token is one this device makes once and keeps in its preferences; there is no push server.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.auth.TokenSource;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final FirebaseApp app;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final TokenSource instanceId;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
        final SharedPreferences prefs = app.context.getSharedPreferences("messaging.token", 0);
        this.instanceId = new TokenSource() {
            @Override
            public synchronized void clearToken() {
                // Removing the stored value is all deletion does here, and the next getToken makes
                // a fresh random one; Firebase would also revoke the token on its server.
                prefs.edit().remove("token").commit();
            }

            @Override
            public synchronized String getToken() {
                String token = prefs.getString("token", null);
                if (token == null) {
                    byte[] bytes = new byte[24];
                    new SecureRandom().nextBytes(bytes);
                    StringBuilder hex = new StringBuilder();
                    for (byte value : bytes) {
                        hex.append(String.format("%02x", value));
                    }
                    token = hex.toString();
                    prefs.edit().putString("token", token).commit();
                }
                return token;
            }

            @Override
            public Task<String> getTokenTask() {
                TaskCompletionSource<String> source = new TaskCompletionSource<>();
                executor.execute(new MessagingJob(2, FirebaseMessaging.this, source));
                return source.task;
            }
        };
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }
}
