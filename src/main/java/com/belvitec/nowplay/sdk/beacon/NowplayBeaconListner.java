/*
 * Callbacks a beacon scan makes when a beacon enters or leaves sight.
 */
package com.belvitec.nowplay.sdk.beacon;


public interface NowplayBeaconListner {
    void onEnter(NowplayBeacon beacon);
    void onExit(NowplayBeacon beacon);
}
