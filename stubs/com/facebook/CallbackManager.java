/* Stand-in for the Facebook SDK's CallbackManager (Facebook's service can't run here): hands the login screen's activity result to the callback registered for it. */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** What handles the result of one request code (LoginManager registers one). */
    interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** Registers the handler of a request code (no such call in the SDK's public surface). */
    void registerCallback(int requestCode, Callback callback);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, Callback> callbacks = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Callback callback = callbacks.get(requestCode);
                    return callback != null && callback.onActivityResult(resultCode, data);
                }

                @Override
                public void registerCallback(int requestCode, Callback callback) {
                    callbacks.put(requestCode, callback);
                }
            };
        }
    }
}
