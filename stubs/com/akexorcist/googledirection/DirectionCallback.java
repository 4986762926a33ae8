/* Stand-in for GoogleDirectionLibrary 1.x's DirectionCallback (not served by the registry). */
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {
    void onDirectionSuccess(Direction direction, String rawBody);

    void onDirectionFailure(Throwable t);
}
