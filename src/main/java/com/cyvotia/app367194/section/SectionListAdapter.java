/*
 * ListView adapter over the configured modules, copied into a list at construction. Each row shows
 * the module name and, when the module has an icon name, a bitmap decoded from the tabbar_images
 * assets folder. Rows are reused through ViewHolder tags, and item ids are simply positions.
 */
package com.cyvotia.app367194.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List sections;

    public SectionListAdapter(final Activity a) {
        activity = a;
        inflater = LayoutInflater.from(a);
        sections = new ArrayList(SystemManager.getInstance().getConfigService().getConfig().getModules().values());
    }

    @Override
    public final int getCount() {
        return sections.size();
    }

    @Override
    public final Object getItem(final int position) {
        return sections.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup parent) {
        ViewHolder holder;
        View v;
        // A null view means there is no row to reuse, so one is inflated and its holder created;
        // otherwise the holder stored in the tag is reused.
        if (view == null) {
            v = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) v.findViewById(R.id.sectionIcon);
            holder.title = (TextView) v.findViewById(R.id.sectionName);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        ModuleInfo mi = (ModuleInfo) sections.get(position);

        holder.title.setText(mi.getName());
        // Cleared first, so a recycled row shows no earlier module's icon.
        holder.icon.setImageBitmap(null);
        if (mi.getIconName() != null) {
            InputStream is = null;
            try {
                is = activity.getAssets().open("tabbar_images/" + mi.getIconName());
                // decodeStream returns null for unreadable data, which leaves the icon cleared.
                Bitmap bmp = BitmapFactory.decodeStream(is);
                holder.icon.setImageBitmap(bmp);
            } catch (IOException e) {
                ErrorLogger.logThrowable(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ErrorLogger.logThrowable(e);
                    }
                }
            }
        }

        v.setTag(holder);
        return v;
    }

}
