package com.belvitec.nowplay.sdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingTabContentsView extends FrameLayout {
    public FloatingTabContentsView(Context context) {
        super(context);
    }

    public void refresh() {
    }

    public void removeView() {
    }
}
