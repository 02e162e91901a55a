/*
 * Builds a 56 dp circle marked "NP" at the bottom left of a frame that is 8 dp larger. It also
 * builds a hidden 20 dp red badge at the frame's top right, and adds the frame over an activity's
 * content when given one. A tap anywhere on the frame goes to Nowplay.uiManager, which shows the
 * contents view. Only setBadge writes badgeCount, so addBadge counts up from the last value set.
 */
package com.belvitec.nowplay.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvitec.nowplay.sdk.Nowplay;

/**
 * The NowPlay head floating over the game: a round placeholder mark with a count badge at its
 * corner. It puts itself over the activity's content when built with an activity. A tap opens
 * the contents view.
 */
public class FloatingHeadView extends FrameLayout {
    private final TextView badge;
    /**
     * Last count passed to setBadge; it starts at 0, so the first addBadge shows 1.
     */
    private int badgeCount = 0;

    public FloatingHeadView(Context context) {
        super(context);
        int size = dp(56);
        TextView head = new TextView(context);
        head.setText("NP");
        head.setTextColor(Color.WHITE);
        head.setGravity(Gravity.CENTER);
        head.setBackgroundDrawable(circle(Color.rgb(0x2e, 0x7d, 0xd2)));
        addView(head, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.LEFT));

        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(11);
        badge.setGravity(Gravity.CENTER);
        badge.setBackgroundDrawable(circle(Color.RED));
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.RIGHT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Nowplay.uiManager.showFloatingContentsView();
            }
        });
        // Only an activity can host the view here; with any other context the caller must attach
        // it. The frame is 8 dp larger than the head, so the top-right badge overlaps the head's
        // corner.
        if (context instanceof Activity) {
            ((Activity) context).addContentView(this, new ViewGroup.LayoutParams(size + dp(8), size + dp(8)));
        }
    }

    public void toggleVisibility(int visibility) {
        setVisibility(visibility);
    }

    /** Shows the count on the badge; 0 hides the badge. */
    public void setBadge(int count) {
        badgeCount = count;
        badge.setText(String.valueOf(count));
        // A negative count also hides the badge, though its text still holds the number.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void addBadge() {
        setBadge(badgeCount + 1);
    }

    public void removeView() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    private int dp(int value) {
        // Truncates toward zero: at density 2.625, dp(20) is 52 pixels, not 52.5.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
