/*
 * Defines a single request with no parameters, the McSignin signin action, built on
 * GTJSessionRequest.
 */
package com.quabeno.android.api;

final class SigninRequests {

    static class CheckinRequest extends GTJSessionRequest {

        public CheckinRequest(GTJApi.Callback callback) {
            super("McSignin", "signin", null, callback);
        }
    }
}
