/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs nobody in by itself. The
 * current AccessToken is the signed-in account; a run or test sets one to follow the whole path.
 */
package com.facebook;

/** Carries login results to the callbacks registered with it. */
public interface CallbackManager {

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
