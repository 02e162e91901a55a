/*
 * Lays out a white vertical LinearLayout holding, from top to bottom, a 48 dp dark bar, a 4 dp
 * horizontal progress bar with a maximum of 100, and a web view. The web view takes all remaining
 * height through weight 1. The constructor adds the whole tree to the activity, so building one is
 * enough to show it. The getters then hand out the parts for the caller to wire listeners, clients
 * and text to.
 */
package com.ixvanex.android.payment.webview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the screen that auth and pay open and puts it on top of the activity's content: a title
 * bar (back button, title, close button), a progress bar under it, and the web view filling the
 * rest.
 */
public class CreateWebView {
    private static final int TITLE_BAR_HEIGHT_DP = 48;
    private static final int PROGRESS_HEIGHT_DP = 4;

    private LinearLayout rootLayout;
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    private LinearLayout backButton;
    private LinearLayout closeButton;

    public CreateWebView(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 48 dp in pixels, truncated: at density 3 that is 144, used for the bar's height and each
        // button's square side.
        int barHeight = (int) (TITLE_BAR_HEIGHT_DP * density);

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        backButton = createButton(activity, "<");
        closeButton = createButton(activity, "X");
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(backButton, new LinearLayout.LayoutParams(barHeight, barHeight));
        // Width 0 with weight 1 gives the title the bar's width left after the two square buttons,
        // e.g. 1080 − 2×144 = 792 pixels at density 3.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        titleBar.addView(closeButton, new LinearLayout.LayoutParams(barHeight, barHeight));
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));

        // The horizontal style draws a determinate bar; the default style would spin without
        // showing progress.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        rootLayout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (PROGRESS_HEIGHT_DP * density)));

        webView = new WebView(activity);
        // Height 0 with weight 1 lets the web view take whatever height the bar and progress bar
        // leave.
        rootLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // Added over the existing content rather than replacing it, so the game's views stay
        // underneath.
        activity.addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A centred LinearLayout around one white text label; the caller sets its click listener.
     */
    private static LinearLayout createButton(Activity activity, String label) {
        LinearLayout button = new LinearLayout(activity);
        button.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        button.addView(text);
        return button;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public LinearLayout getBackButton() {
        return backButton;
    }

    public LinearLayout getCloseButton() {
        return closeButton;
    }
}
