/* Stand-in for Google Play services auth's Auth (Play services can't run here): Google sign-in whose screen's answer a test or try hands back as the activity result. */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(GoogleSignInResult.ACTION_SIGN_IN);
        }

        // Sign-out and revoke report success at once here, whatever the client's state; in Play
        // services they run through the connected client and finish asynchronously.
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
            }
            GoogleSignInAccount account = (GoogleSignInAccount) data.getSerializableExtra(GoogleSignInResult.EXTRA_ACCOUNT);
            if (account != null) {
                return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
            }
            return new GoogleSignInResult(null, new Status(data.getIntExtra(GoogleSignInResult.EXTRA_STATUS, CommonStatusCodes.CANCELED)));
        }
    };

    private Auth() {
    }
}
