/*
 * Handles clicks on the section list. It closes the sliding drawer if the activity has one and
 * reloads an ad into the drawer view when one was given. It then opens the module at the clicked
 * position through the message service, using its URL, its name and a view type mapped from its
 * module type.
 */
package com.cyvotia.app367194.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.core.ViewService;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
    protected Activity activity;
    private List sections;

    private View drawerView;

    public SectionClickListener(Activity a, View drawerView) {
        activity = a;
        // Copied from the config's module map values at construction, as SectionListAdapter does,
        // so click positions match the displayed rows only if both copies see the same map in the
        // same order.
        sections = new ArrayList(SystemManager.getInstance().getConfigService().getConfig().getModules().values());
        this.drawerView = drawerView;
    }

    @Override
    public void onItemClick(final AdapterView<?> list, final View view, final int position, final long id) {
        //close slider
        SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (slider != null) {
            slider.close();
        }
        if (drawerView != null) {
            SystemManager.getInstance().getAdService().loadAd(drawerView, null);
        }

        ModuleInfo mi = (ModuleInfo) sections.get(position);
        openSection(mi, position);
    }

    protected void openSection(ModuleInfo mi, final int position) {
        SystemManager.getInstance().getViewService();
        int viewType = ViewService.getViewType(mi.getType());
        // The cast requires the activity passed at construction to be a BaseActivity.
        SystemManager.getInstance().getMessageService().open((BaseActivity) activity, mi.getUrl(), mi.getName(), viewType);
    }
}
