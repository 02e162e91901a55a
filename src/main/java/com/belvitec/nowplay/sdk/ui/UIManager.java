/*
 * Operations a UI manager offers the NowPlay views: attaching a context, showing, hiding and
 * removing the floating head and contents view, badge counts, and position.
 */
package com.belvitec.nowplay.sdk.ui;

import android.content.Context;


public interface UIManager {
    void setContext(Context context);
    boolean isFloatingView();
    void showFloatingView();
    void hideFloatingView();
    void removeFloatingView();
    void setBadgeCount(int count);
    void addBadgeCount();
    void showFloatingContentsView();
    void hideFloatingContentsView();
    void hideNowplayUI();
    void showNowplayUI();
    void removeUIView();
    void isShow(boolean show);
    void setPosition(float x, float y);
}
