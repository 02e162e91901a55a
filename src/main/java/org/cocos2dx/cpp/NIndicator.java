package org.cocos2dx.cpp;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the whole screen. GameApp creates it after its web and black layouts, so its
 * layout is added last and is drawn above the game, the web views and the black view.
 */
public class NIndicator {
	private FrameLayout m_Layout;

	public NIndicator() {
		GameApp app = GameApp.GetInstance();
		m_Layout = new FrameLayout(app);
		ProgressBar spinner = new ProgressBar(app);
		spinner.setIndeterminate(true);
		m_Layout.addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		m_Layout.setVisibility(View.GONE);
		app.addContentView(m_Layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void Start() {
		m_Layout.setVisibility(View.VISIBLE);
	}

	public void Stop() {
		m_Layout.setVisibility(View.GONE);
	}
}
