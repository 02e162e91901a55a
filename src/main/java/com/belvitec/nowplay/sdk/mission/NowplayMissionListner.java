/*
 * Receives a mission request's outcome: a result object or a NowplayError.
 */
package com.belvitec.nowplay.sdk.mission;

import com.belvitec.nowplay.sdk.NowplayError;


public interface NowplayMissionListner {
    void onSuccess(Object result);
    void onError(NowplayError error);
}
