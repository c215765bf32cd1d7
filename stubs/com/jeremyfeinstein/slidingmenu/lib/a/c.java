// Stand-in for the SlidingMenu library's SherlockFragmentActivity base, which no package registry
// serves: the window shows a SlidingMenu whose content slot takes setContentView and whose left
// slot takes a(int); Back closes an open menu.
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c extends SherlockFragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    /** Sets the left (behind) menu's layout. */
    public void a(int layoutResId) {
        slidingMenu.setMenu(layoutResId);
    }

    @Override
    public void setContentView(int layoutResId) {
        slidingMenu.setContent(layoutResId);
    }

    /** Back with a menu open brings the content back; otherwise it goes on as usual. */
    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.c();
        } else {
            super.onBackPressed();
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
