/* Stand-in for the Facebook SDK's LoginManager (Facebook's service can't run here): login starts Facebook's login screen for a result; a test or try hands back its answer (resultIntent / errorIntent, or RESULT_CANCELED). */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";
    private static final String EXTRA_ERROR = "error";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The login screen's answer when the user logged in. */
    public static Intent resultIntent(AccessToken accessToken) {
        return new Intent().putExtra(EXTRA_ACCESS_TOKEN, accessToken);
    }

    /** The login screen's answer when login failed. */
    public static Intent errorIntent(String message) {
        return new Intent().putExtra(EXTRA_ERROR, message);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions)),
                LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // Only the current token is cleared here; the SDK's logOut also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                AccessToken accessToken = data == null ? null : (AccessToken) data.getSerializableExtra(EXTRA_ACCESS_TOKEN);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK && accessToken != null) {
                    // Only the token is set on success; the SDK also fetches and sets the current
                    // Profile.
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }
}
