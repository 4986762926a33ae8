/* Stand-in for Google Play services auth's GoogleSignInAccount (Play services can't run here): the account the sign-in screen hands back. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * Serializable with a public constructor here so tests can build one; the Play services class is
 * Parcelable.
 */
public final class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String photoUrl;

    public GoogleSignInAccount(String id, String email, String displayName, String givenName, String photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
