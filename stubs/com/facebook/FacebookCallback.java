/* Stand-in for the Facebook SDK's FacebookCallback (Facebook's service can't run here). */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
