package com.belvitec.nowplay.sdk.model;

/** The player's current mission: its place in the server's order. */
public class Mission {
    private final int order;

    public Mission(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
