/*
 * When the sliding drawer finishes opening, passes the given image view and rectangle to
 * MainActivity's static updateButtonRect. The same Rect instance is passed on every open.
 */
package com.cyvotia.app367194.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app367194.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }
    
    @Override
    public final void onDrawerOpened() {
        MainActivity.updateButtonRect(this.view, this.rect);
    }
}
