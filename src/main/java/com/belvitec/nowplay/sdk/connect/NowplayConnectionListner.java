/*
 * Receives a connect request's outcome: success, or failure with a NowplayError.
 */
package com.belvitec.nowplay.sdk.connect;

import com.belvitec.nowplay.sdk.NowplayError;


public interface NowplayConnectionListner {
    void onSuccess();
    void onFailure(NowplayError error);
}
