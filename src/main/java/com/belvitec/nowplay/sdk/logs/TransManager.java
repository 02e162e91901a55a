package com.belvitec.nowplay.sdk.logs;

import android.content.Context;

public class TransManager {
    public void setContext(Context context) {
    }

    public void transTest() {
    }
}
