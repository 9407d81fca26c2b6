package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for GCM's InstanceID (play-services-gcm is served by no registry, and no Google server
 * can be reached): the push token of this install, made once and kept in the app's preferences.
 */
public class InstanceID {
    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) {
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            // This is a random local token, while the real getToken asks Google's servers, blocks,
            // and can throw IOException.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }
}
