// Stand-in for the SlidingMenu library's menu view, which no package registry serves: it holds the
// left menu, the right (secondary) menu and the content side by side and shows one of the three at
// a time. Shadows, offset, fade and touch modes are only stored.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    final FrameLayout menu;
    final FrameLayout secondaryMenu;
    final FrameLayout content;
    int mode;
    int touchModeAbove;
    int shadowWidth;
    int shadowDrawable;
    int secondaryShadowDrawable;
    int behindOffset;
    float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        menu = addSlot(context);
        secondaryMenu = addSlot(context);
        content = addSlot(context);
        showContent();
    }

    private FrameLayout addSlot(Context context) {
        FrameLayout slot = new FrameLayout(context);
        addView(slot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return slot;
    }

    private static void inflateInto(FrameLayout slot, int layoutResId) {
        slot.removeAllViews();
        LayoutInflater.from(slot.getContext()).inflate(layoutResId, slot);
    }

    private void show(View slot) {
        menu.setVisibility(slot == menu ? VISIBLE : GONE);
        secondaryMenu.setVisibility(slot == secondaryMenu ? VISIBLE : GONE);
        content.setVisibility(slot == content ? VISIBLE : GONE);
    }

    /** Shows the left menu. */
    public void showMenu() {
        show(menu);
    }

    /** Shows the right (secondary) menu. */
    public void showSecondaryMenu() {
        show(secondaryMenu);
    }

    /** Shows the content again. */
    public void showContent() {
        show(content);
    }

    /** True while the left or the right menu shows instead of the content. */
    public boolean isMenuShowing() {
        return content.getVisibility() != VISIBLE;
    }

    public void setMenu(int layoutResId) {
        inflateInto(menu, layoutResId);
    }

    public void setContent(int layoutResId) {
        inflateInto(content, layoutResId);
    }

    public void setSecondaryMenu(int layoutResId) {
        inflateInto(secondaryMenu, layoutResId);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadowDrawable = resId;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }
}
