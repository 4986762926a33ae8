/* Stand-in for the Facebook SDK's AccessToken (Facebook's service can't run here): the token of a login, with the profile the Graph API gives for it. */
package com.facebook;

import java.io.Serializable;

public final class AccessToken implements Serializable {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    final String profileJson;

    /** profileJson: the user's profile as the Graph API's "me" answers it (id, name, email, ...). */
    public AccessToken(String token, String userId, String profileJson) {
        this.token = token;
        this.userId = userId;
        this.profileJson = profileJson;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
