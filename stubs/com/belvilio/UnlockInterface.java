/*
 * Plain stand-in for the Unlock ad SDK's callback interfaces: the real SDK can't be had here.
 * Only what GameActivity uses.
 */
package com.belvilio;

public interface UnlockInterface {

    interface ExitGameCallback {
        void onExitGame();

        void onReturnGame(boolean isStartStopAd);

        void onCancel();
    }
}
