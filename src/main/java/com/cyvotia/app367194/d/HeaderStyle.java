/*
 * Holds the header and list colours and an optional header-image flag. ConfigLoader fills it
 * through the setters, and apply shows or hides an activity's header views. Colours are packed
 * ARGB ints as produced by Color.rgb; any colour never set keeps its white or black default. apply
 * needs the activity's current layout to contain R.id.titletext and R.id.titleimage; otherwise
 * findViewById returns null and the calls on those views throw.
 */
package com.cyvotia.app367194.d;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app367194.R;

/** Style information for the application header. Applies display
 * properties to an activity's title views.
 */
public final class HeaderStyle {

    private int headerBgColor = Color.WHITE;
    private int sectionHeaderBgColor = Color.WHITE;
    private int titleBgColor = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    /**
     * Starts in "#000000" form, but ConfigLoader replaces it with an "rgb(r,g,b)" string, so
     * callers may receive either format.
     */
    private String rgbString = "#000000";
    private boolean hasHeaderImage = false;

    private String headerImage;

    public final void setHeaderBgColor(int headerBgColor) {

        this.headerBgColor = headerBgColor;

    }


    public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {

        this.sectionHeaderBgColor = sectionHeaderBgColor;

    }


    public final void setTitleBgColor(int titleBgColor) {

        this.titleBgColor = titleBgColor;

    }


    public final int getRowDescColor() {

        return rowDescColor;

    }


    public final void setRowDescColor(int rowDescColor) {

        this.rowDescColor = rowDescColor;

    }

    public final int getRowTitleColor() {

        return rowTitleColor;

    }


    public final void setRowTitleColor(int rowTitleColor) {

        this.rowTitleColor = rowTitleColor;

    }


    public final String getRgbString() {

        return rgbString;

    }


    public final void setRgbString(String rgbString) {

        this.rgbString = rgbString;

    }

    public final void setHasHeaderImage(boolean hasHeaderImage) {
        this.hasHeaderImage = hasHeaderImage;
    }


    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * Landscape takes priority over hasHeaderImage: both views are hidden, the window is made
     * fullscreen and the title is not set. In portrait, a configured header image shows the
     * bundled R.drawable.header; otherwise the title text is shown.
     */
    public final void apply(Activity activity, String title) {
        TextView titleView =
                (TextView) activity.findViewById(R.id.titletext);

        ImageView imageView =
                (ImageView) activity.findViewById(R.id.titleimage);

        // if in landscape mode, hide headers.
        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            imageView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // otherwise, show either the header image or the title text.
        else if (this.hasHeaderImage) {
            // hide the text area
            titleView.setVisibility(View.GONE);

            // show the image
            imageView.setImageResource(R.drawable.header);
            imageView.setVisibility(View.VISIBLE);

        } else {
            // hide the image view
            imageView.setVisibility(View.GONE);

            // show the text view
            titleView.setVisibility(View.VISIBLE);
            // Only this branch sets the title and applies headerBgColor. The other branches leave
            // the text view's earlier content as it was.
            titleView.setText(title);
            titleView.setBackgroundColor(this.headerBgColor);

        }
    }

}
