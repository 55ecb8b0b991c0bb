/*
 * Registers the device's push token with the backend as a Volley POST to /i/devices, sent with the
 * rack.session cookie. Volley calls getHeaders and getParams when it sends the request. getParams
 * builds the form body from the token, fixed setting codes and a notification permission status it
 * reads from the system. Success and failure go to the two listeners passed to the constructor.
 */
package app.api;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.refind.web.UrlBuilder;

import com.selrerio.android.DeviceTokenErrorListener;
import com.selrerio.android.DeviceTokenResponseListener;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public final class DeviceRegistrationRequest extends StringRequest {
    /**
     * Read only by getParams, at send time, to check whether the app may post notifications.
     */
    public final Context context;
    public final String token;
    public final String sessionCookie;


    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("version", "4.4.14");
        hashMap.put("notification_service", "fcm");
        hashMap.put("token", this.token);
        hashMap.put("alert_setting", "2");
        hashMap.put("alert_style", "1");
        Context context = this.context;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean areNotificationsEnabled;
        // API 24 and later report the permission directly through NotificationManagerCompat.
        // Earlier releases use the app-op check below instead.
        if (Build.VERSION.SDK_INT >= 24) {
            areNotificationsEnabled = notificationManager.areNotificationsEnabled();
        } else {
            // Older releases: query the OP_POST_NOTIFICATION app-op through reflection
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Class[] parameterTypes = new Class[3];
                parameterTypes[1] = parameterTypes[0] = int.class;
                parameterTypes[2] = String.class;
                // OP_POST_NOTIFICATION is a static field, so the argument passed to get is
                // ignored. checkOpNoThrow(op, uid, package) returns the app-op mode instead of
                // throwing when the op is denied.
                int mode = ((Integer) appOpsClass.getMethod("checkOpNoThrow", parameterTypes).invoke(appOpsManager, Integer.valueOf(((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue()), Integer.valueOf(uid), packageName)).intValue();
                // Mode 0 is AppOpsManager.MODE_ALLOWED. Any other mode, such as ignored or
                // errored, counts as disabled.
                areNotificationsEnabled = mode == 0;
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // If the field or method can't be reached or invoked, the app is treated as
                // allowed, so the server still receives status 2.
                areNotificationsEnabled = true;
            }
        }
        // Example: with notifications allowed the server gets authorization_status 2; with them
        // blocked it gets 1.
        hashMap.put("authorization_status", areNotificationsEnabled ? "2" : "1");
        hashMap.put("badge_setting", "2");
        hashMap.put("sound_setting", "2");
        hashMap.put("lock_screen_setting", "2");
        hashMap.put("notification_center_setting", "2");
        return hashMap;
    }

    public DeviceRegistrationRequest(UrlBuilder urlBuilder, Context context, String token, String sessionCookie, DeviceTokenResponseListener deviceTokenResponseListener, DeviceTokenErrorListener deviceTokenErrorListener) {
        // Method 1 is Volley's POST, so the map from getParams is form-encoded into the request
        // body.
        super(1, urlBuilder.buildUrl("/i/devices"), deviceTokenResponseListener, deviceTokenErrorListener);
        this.context = context;
        this.token = token;
        this.sessionCookie = sessionCookie;
    }

    public Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        // Replaces Volley's default empty header map. The session value is inserted exactly as the
        // caller passed it.
        hashMap.put("Cookie", "rack.session=" + this.sessionCookie);
        return hashMap;
    }
}
