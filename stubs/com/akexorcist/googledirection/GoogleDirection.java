/* Stand-in for GoogleDirectionLibrary 1.x's GoogleDirection (not served by the registry): asks the Directions web API at the base URL the app sets, and decodes its route. */
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.request.DirectionRequest;

public class GoogleDirection {
    private static String baseUrl;

    /** The Google web API base (ending in "/") the directions are asked at: the library's host in the real one, the app's setting here. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static DirectionRequest withServerKey(String serverKey) {
        return new DirectionRequest(baseUrl, serverKey);
    }
}
