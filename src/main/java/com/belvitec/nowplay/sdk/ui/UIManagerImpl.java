/*
 * Singleton that holds two floating views, a badge-carrying head view and a tabbed contents view,
 * and posts every change to them through one Handler. Both views are built lazily and only once a
 * context is set, and they start hidden. The badge count lives here, so it survives the head view
 * being destroyed and rebuilt, and it is reapplied when the head shows. Opening the contents view
 * clears the count. hideNowplayUI records which view was visible, so that showNowplayUI can bring
 * the same one back. Because the instance is built in a static initializer, the Handler binds to
 * the looper of the thread that first loads this class.
 */
package com.belvitec.nowplay.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.belvitec.nowplay.sdk.Nowplay;
import com.belvitec.nowplay.sdk.logs.StorageManager;
import com.belvitec.nowplay.sdk.logs.StorageManagerImpl;

/**
 * nowplay SDK 를 위한 UI 효과 id 등의 UI 간단 관리자
 */
public class UIManagerImpl implements UIManager{

    private static UIManagerImpl ourInstance = new UIManagerImpl();
    private StorageManager storageManager = new StorageManagerImpl();

    private FloatingHeadView floatingView;
    private FloatingTabContentsView floatingTabContentsView;
    private int badgeCount = 0;
    /**
     * Only hideNowplayUI writes this, and only the values 1 or 2, so once set it never returns to
     * 0.
     */
    private int floatingStatus = 0; // 0 nothing, 1 view, 2 contents
    private Context mContext;
    private Handler handler = new Handler();
    /**
     * A gate on showFloatingView: while false, the head view stays hidden.
     */
    boolean isShow = true;

    private float headViewOriginX = 0;
    private float headViewOriginY = 0;

    public static UIManagerImpl getInstance() {
        return ourInstance;
    }

    private UIManagerImpl() {
    }

    private UIManagerImpl(Context context) {
        setContext(context);
    }

    /**
     * Does nothing without a context or when a head already exists. A new head starts GONE, so the
     * GONE check in showFloatingView passes.
     */
    private void createHeadView(){
        if(mContext != null && floatingView == null) {
            floatingView = new FloatingHeadView(mContext);
            floatingView.toggleVisibility(View.GONE);
        }
    }

    private void createContentsView(){
        if(mContext != null && floatingTabContentsView == null) {
            floatingTabContentsView = new FloatingTabContentsView(mContext);
            floatingTabContentsView.setVisibility(View.GONE);
        }
    }
    /**
     * The storage manager always receives the new context. The contents view is kept across
     * context changes; only the head view is dropped.
     */
    @Override
    public void setContext(Context context){
        // A head built for another context (the background service's) can't show in this one.
        if(floatingView != null && floatingView.getContext() != context) {
            floatingView.removeView();
            floatingView = null;
        }
        this.mContext = context;
        storageManager.setContext(this.mContext);
    }

    @Override
    public boolean isFloatingView(){
        boolean isFloating = false;
        if(floatingView!=null){
            if(floatingView.getVisibility() == View.VISIBLE) isFloating = true;
        }
        return isFloating;
    }
    /** 플로팅 뷰 보이기 **/
    @Override
    public void showFloatingView(){
        createHeadView();
        if(floatingView!=null){
            if(floatingView.getVisibility() == View.GONE){
                // The head appears only in the foreground, after the beacon manager reports an
                // enter, and while isShow is true. Otherwise it stays built but GONE.
                if(!Nowplay.isBackground && Nowplay.beaconManager.isEnter() && isShow){
                    handler.post(new Runnable() {
                        public void run() {
                            floatingView.toggleVisibility(View.VISIBLE);
                            // Reapplies a count set while no head existed. For example, two
                            // addBadgeCount calls with no head leave badgeCount at 2, which shows
                            // here.
                            if(badgeCount > 0) floatingView.setBadge(badgeCount);
                        }
                    });
                }
            }
        }
    }
    /** 플로팅 뷰 숨기기 **/
    @Override
    public void hideFloatingView(){
        // Hiding destroys the head through removeFloatingView, which posts again, so removal lands
        // on a second handler pass. The next show rebuilds the head.
        if(floatingView!=null){
            if(floatingView.getVisibility() == View.VISIBLE) {
                handler.post(new Runnable() {
                    public void run() {
                        removeFloatingView();
                    }
                });
            }
        }
    }
    /** 플로팅 뷰 해지. **/
    @Override
    public void removeFloatingView(){
        if(floatingView!=null){
            if(floatingView.getVisibility() == View.VISIBLE) {
                handler.post(new Runnable() {
                    public void run() {
                        // Rechecked because an earlier posted removal may already have cleared the
                        // field.
                        if(floatingView != null) {
                            floatingView.removeView();
                            floatingView = null;
                        }
                    }
                });
            }
        }
    }
    @Override
    public void setBadgeCount(final int count){
        // The stored count is updated in both branches, so a later head still shows it.
        handler.post(new Runnable() {
            public void run() {
                if(floatingView!=null){
                    floatingView.setBadge(count);
                    badgeCount = count;
                }else{
                    badgeCount = count;
                }
            }
        });
    }
    @Override
    public void addBadgeCount(){
        // The increment runs inside the posted runnable, so increments apply in posting order. A
        // count of 2 followed by two calls becomes 4.
        handler.post(new Runnable() {
            public void run() {
                if(floatingView!=null){
                    floatingView.addBadge();
                    badgeCount++;
                }else{
                    badgeCount++;
                }
            }
        });
    }

    @Override
    public void showFloatingContentsView(){
        // Shows and refreshes the contents view, clears the badge, then removes the head. The
        // hideFloatingView visibility check runs now, before the posted runnable.
        createContentsView();
        if(floatingTabContentsView!=null){
            if(floatingTabContentsView.getVisibility() == View.GONE){
                handler.post(new Runnable() {
                    public void run() {
                        floatingTabContentsView.setVisibility(View.VISIBLE);
                        floatingTabContentsView.refresh();

                        if(floatingView != null) floatingView.setBadge(0);
                        badgeCount = 0;
                    }
                });
                hideFloatingView();
            }
        }
    }

    @Override
    public void hideFloatingContentsView(){
        // Same two-pass removal as the head view; the view is rebuilt on the next show.
        if(floatingTabContentsView!=null){
            if(floatingTabContentsView.getVisibility() == View.VISIBLE) {
                handler.post(new Runnable() {
                    public void run() {
                        removeFloatingContentsView();
                    }
                });
            }
        }
    }

    public void removeFloatingContentsView(){
        if(floatingTabContentsView!=null){
            if(floatingTabContentsView.getVisibility() == View.VISIBLE) {
                handler.post(new Runnable() {
                    public void run() {
                        if(floatingTabContentsView != null) {
                            floatingTabContentsView.removeView();
                            floatingTabContentsView = null;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void hideNowplayUI(){
        // The contents check comes second, so when both views are visible the status ends as 2.
        if(floatingView!=null) if(floatingView.getVisibility() == View.VISIBLE) {floatingStatus = 1;}
        if(floatingTabContentsView!=null) if(floatingTabContentsView.getVisibility() == View.VISIBLE) {floatingStatus = 2;}

        hideFloatingView();
        hideFloatingContentsView();
    }

    /**
     * isShow is set after hiding, so passing false also blocks later head shows.
     */
    public void hideNowplayUI(boolean show){
        if(floatingView!=null) if(floatingView.getVisibility() == View.VISIBLE) {floatingStatus = 1;}
        if(floatingTabContentsView!=null) if(floatingTabContentsView.getVisibility() == View.VISIBLE) {floatingStatus = 2;}

        hideFloatingView();
        hideFloatingContentsView();

        isShow = show;
    }

    @Override
    public void showNowplayUI(){
        // Status 1 re-shows the head only if the foreground, beacon-enter and isShow conditions in
        // showFloatingView still hold.
        if(floatingStatus == 1) {showFloatingView();}
        if(floatingStatus == 2) {showFloatingContentsView();}
    }

    public void showNowplayUI(boolean show){
        // isShow is set before showing, so passing true lets the head reappear.
        isShow = show;
        if(floatingStatus == 1) {showFloatingView();}
        if(floatingStatus == 2) {showFloatingContentsView();}
    }

    @Override
    public void removeUIView(){
        // Each view is removed only if it is currently visible; hidden views are kept.
        removeFloatingView();
        removeFloatingContentsView();
    }

    @Override
    public void isShow(boolean show){
        isShow = show;
    }

    @Override
    public void setPosition(float x, float y){
        // setContext must have been called first, since createHeadView builds nothing without a
        // context.
        if(floatingView != null){
            floatingView.setPosition(x,y);
        }else{
            createHeadView();
            floatingView.setPosition(x,y);
        }
    }

    /**
     * Stores the origin for the getters below; it does not move the view.
     */
    public void setHeadViewPosition(float x, float y){
        headViewOriginX = x;
        headViewOriginY = y;
    }

    public float getHeadViewOriginX(){
        return headViewOriginX;
    }
    public float getHeadViewOriginY(){
        return headViewOriginY;
    }


}
