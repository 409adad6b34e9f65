// Stand-in for Google Play services' GoogleApiClient (not served here): holds the APIs asked for and a
// connected flag; an auto-managed client follows its activity's start/stop.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult r);
    }

    private final Map<Api<?>, Object> apis;

    GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = Collections.unmodifiableMap(new LinkedHashMap<>(apis));
    }

    /**
     * Only logs the APIs asked for, unlike Play services, where connect() starts an asynchronous
     * connection reported to connection callbacks.
     */
    public void connect() {
        Log.d(TAG, "connected: " + apis.keySet());
    }

    public void disconnect() {
        Log.d(TAG, "disconnected");
    }

    public static class Builder {
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private FragmentActivity managingActivity;

        /**
         * The context is ignored here.
         */
        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            apis.put(api, null);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /**
         * Connects the client when the activity starts and disconnects it when it stops. There is
         * no service to fail here, so the listener is never called.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener l) {
            managingActivity = activity;
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient(apis);
            if (managingActivity != null) {
                managingActivity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        client.connect();
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        client.disconnect();
                    }
                });
            }
            return client;
        }
    }
}
