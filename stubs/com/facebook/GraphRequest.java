/* Stand-in for the Facebook SDK's GraphRequest (Facebook's service can't run here): "me" answers with the profile the login's token carries, keeping the asked fields. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject me() {
        try {
            JSONObject profile = new JSONObject(accessToken.profileJson);
            profile.put("id", accessToken.getUserId());
            String fields = parameters.getString("fields");
            if (fields == null) {
                return profile;
            }
            JSONObject answer = new JSONObject();
            for (String field : fields.split(",")) {
                // Modifiers after a dot, as in picture.type(large), are dropped and the stored
                // profile value is copied as is; the Graph API shapes the field by them.
                String name = field.trim().split("\\.")[0];
                if (profile.has(name)) {
                    answer.put(name, profile.get(name));
                }
            }
            return answer;
        } catch (JSONException e) {
            return null;
        }
    }
}
