// Stand-in for the SlidingMenu library's SlidingFragmentActivity (here on SherlockFragmentActivity),
// which no package registry serves: the window shows a SlidingMenu whose content slot takes
// setContentView and whose left slot takes setBehindContentView; Back closes an open menu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    /** Sets the left (behind) menu's layout. */
    public void setBehindContentView(int layoutResId) {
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
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
