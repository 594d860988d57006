// Replacement for the maker's network module queue: one Volley RequestQueue per Application (Init.application).
package com.base.networkmodule.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static RequestQueue queue;
    private static Application owner;

    /** Builds the queue on first use, and again when Init.application is another object. */
    public static synchronized RequestQueue get() {
        if (queue == null || owner != Init.application) {
            if (queue != null) {
                // Requests of the old application are dropped, not delivered.
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                queue.stop();
            }
            owner = Init.application;
            queue = Volley.newRequestQueue(owner);
        }
        return queue;
    }
}
