package com.belvitec.nowplay.sdk.model;

public class Mission {
    public int getOrder() {
        return 0;
    }
}
