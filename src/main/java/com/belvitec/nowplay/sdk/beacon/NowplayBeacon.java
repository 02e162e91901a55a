package com.belvitec.nowplay.sdk.beacon;

public class NowplayBeacon {
}
