package com.belvitec.nowplay.sdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingHeadView extends FrameLayout {
    public FloatingHeadView(Context context) {
        super(context);
    }

    public void toggleVisibility(int visibility) {
    }

    public void setBadge(int count) {
    }

    public void addBadge() {
    }

    public void removeView() {
    }

    public void setPosition(float x, float y) {
    }
}
