/*
 * Binds a new SectionListAdapter and the given click listener to the activity's section_list
 * ListView. The adapter is kept in a static field that each call replaces.
 */
package com.cyvotia.app367194.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app367194.R;

public final class SectionListSetup {

    private static SectionListAdapter adapter;

    public static final void setup(final Activity a, SectionClickListener click) {
        ListView sectionList = (ListView) a.findViewById(R.id.section_list);
        adapter = new SectionListAdapter(a);
        sectionList.setAdapter(adapter);
        sectionList.setOnItemClickListener(click);
    }
}
