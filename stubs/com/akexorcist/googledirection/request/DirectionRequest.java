/* Stand-in for GoogleDirectionLibrary 1.x's direction request (not served by the registry): GET maps/api/directions/json, answered on the main thread. */
package com.akexorcist.googledirection.request;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.model.Direction;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DirectionRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String baseUrl;
    private final String serverKey;
    private LatLng origin;
    private LatLng destination;
    private String transportMode;

    public DirectionRequest(String baseUrl, String serverKey) {
        this.baseUrl = baseUrl;
        this.serverKey = serverKey;
    }

    public DirectionRequest from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public DirectionRequest to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public DirectionRequest transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public void execute(final DirectionCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // With no base URL set through GoogleDirection.setBaseUrl, or no origin or destination, no
        // request is sent and onDirectionFailure gets an IllegalStateException on the main thread;
        // the library has no such base URL and asks Google's own Directions host.
        HttpUrl url = baseUrl == null ? null : HttpUrl.parse(baseUrl + "maps/api/directions/json");
        if (url == null || origin == null || destination == null) {
            final IllegalStateException error = new IllegalStateException("directions need a base URL, an origin and a destination");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDirectionFailure(error);
                }
            });
            return;
        }
        HttpUrl.Builder query = url.newBuilder()
                .addQueryParameter("origin", origin.latitude + "," + origin.longitude)
                .addQueryParameter("destination", destination.latitude + "," + destination.longitude);
        if (transportMode != null) {
            query.addQueryParameter("mode", transportMode);
        }
        query.addQueryParameter("key", serverKey);
        CLIENT.newCall(new Request.Builder().url(query.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDirectionFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Direction direction = null;
                String body = null;
                Throwable error = null;
                try {
                    body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    direction = new Gson().fromJson(body, Direction.class);
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final Direction answer = direction;
                final String rawBody = body;
                final Throwable failure = error != null ? error : answer == null ? new IOException("empty answer") : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onDirectionFailure(failure);
                        } else {
                            callback.onDirectionSuccess(answer, rawBody);
                        }
                    }
                });
            }
        });
    }
}
