package com.github.galvolia.ahoy.delegate;

import com.github.galvolia.ahoy.Visit;

/**
 * Sends visits to a server. Each call answers through its callback exactly once.
 */
public interface AhoyDelegate {

    /**
     * Registers the new visit described by params.
     */
    void saveVisit(VisitParams params, AhoyCallback callback);

    /**
     * Stores new extra parameters for the existing visit described by params.
     */
    void saveExtras(VisitParams params, AhoyCallback callback);

    interface AhoyCallback {

        void onSuccess(Visit visit);

        void onFailure(Throwable throwable);
    }
}
