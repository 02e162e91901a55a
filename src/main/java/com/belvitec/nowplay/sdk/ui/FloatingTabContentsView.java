/*
 * Fills the activity's content with a dimmed layer holding a centred white panel: a title, a
 * mission line, and a Close text. Close hides this view and shows the head again through
 * Nowplay.uiManager. refresh fills the mission line from Nowplay.missionManager.getCurrent and
 * shows "..." until the listener answers. removeView detaches the view from whatever parent holds
 * it.
 */
package com.belvitec.nowplay.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.nowplay.sdk.Nowplay;
import com.belvitec.nowplay.sdk.NowplayError;
import com.belvitec.nowplay.sdk.mission.NowplayMissionListner;
import com.belvitec.nowplay.sdk.model.Mission;

/**
 * The NowPlay contents opened from the floating head, over the game: a plain panel with a title,
 * the player's current mission and a close button that goes back to the head.
 */
public class FloatingTabContentsView extends FrameLayout {
    private final TextView mission;

    public FloatingTabContentsView(Context context) {
        super(context);
        // Translucent black (alpha 0x99) dims the game around the panel.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, truncated; the mission line reuses it as its vertical padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("NowPlay");
        title.setTextSize(20);
        title.setTextColor(Color.rgb(0x2e, 0x7d, 0xd2));
        panel.addView(title);

        mission = new TextView(context);
        mission.setTextColor(Color.BLACK);
        mission.setPadding(0, pad, 0, pad);
        panel.addView(mission);

        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps this view back for the head; both calls go through the shared uiManager.
                Nowplay.uiManager.hideFloatingContentsView();
                Nowplay.uiManager.showFloatingView();
            }
        });
        panel.addView(close);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (context instanceof Activity) {
            ((Activity) context).addContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Asks the server for the player's current mission and shows it. */
    public void refresh() {
        // Placeholder until the listener answers; with two refreshes in flight, whichever answer
        // arrives last stays on screen.
        mission.setText("...");
        Nowplay.missionManager.getCurrent(new NowplayMissionListner() {
            @Override
            public void onSuccess(Object result) {
                // getCurrent must pass a Mission here, or the cast throws ClassCastException.
                mission.setText("Current mission: " + ((Mission) result).getOrder());
            }

            @Override
            public void onError(NowplayError error) {
                // A failure replaces the placeholder with the error's message text.
                mission.setText(error.getErrorMessage());
            }
        });
    }

    public void removeView() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
