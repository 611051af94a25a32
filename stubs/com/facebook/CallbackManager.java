// Stand-in for com.facebook.CallbackManager (Facebook SDK core). The stand-in login reports straight to
// its callback, so no activity result is left for the manager to handle.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
