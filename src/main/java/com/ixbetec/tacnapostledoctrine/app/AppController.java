/*
 * Builds the one Volley queue lazily and tags every added request. When the queue is first built
 * it reads hosts.override once and installs a URL rewriter in the HurlStack, so every request
 * through this queue passes that check before it is sent.
 */
package com.ixbetec.tacnapostledoctrine.app;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application, holding the one Volley request queue. The "hosts.override" setting (a system
 * property such as "apis.lessons.example=http://127.0.0.1:8801,...") sends the requests for each
 * named host to another base address; the URLs in the activities stay as written.
 */
public class AppController extends Application {

    public static final String TAG = "AppController";

    private static AppController instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run, because instance is set there.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Read only when the queue is first built; a later change to the property affects
            // nothing while this queue exists.
            final String hosts = System.getProperty("hosts.override", "");
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    // An empty setting splits into no entries, so URLs pass through unchanged. The
                    // first matching entry wins.
                    for (String entry : TextUtils.split(hosts, ",")) {
                        // The split limit of 2 keeps any further "=" inside the base address. An
                        // entry without "=" has length 1 and is skipped.
                        String[] hostAndBase = entry.trim().split("=", 2);
                        String prefix = "https://" + hostAndBase[0] + "/";
                        if (hostAndBase.length == 2 && url.startsWith(prefix)) {
                            return hostAndBase[1] + "/" + url.substring(prefix.length());
                        }
                    }
                    return url;
                }
            }));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, so every queued request carries a tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, TAG);
    }
}
