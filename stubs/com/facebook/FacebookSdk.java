/* Stand-in for the Facebook SDK's FacebookSdk (Facebook's service can't run here): set-up is a no-op. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
