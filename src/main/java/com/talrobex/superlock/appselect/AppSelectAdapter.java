/*
 * Backs a grid where the user picks apps. getView inflates a row or reuses one, then a ViewHolder
 * binds an AppInfo to it and sets a click handler. The handler toggles the app's selected flag. It
 * refuses 32-bit apps when the 32-bit plugin is unsupported. Before a new selection it asks
 * FreeTrialActivity.start, and it reports each outcome to StatisticsManager. Clicks share adapter
 * state: clickLocked can block them all, selectedCount tracks them, and the listener is told of
 * each change.
 */
package com.talrobex.superlock.appselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrobex.superlock.R;
import com.talrobex.superlock.virtualapp.VaPackageManager;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;

import app.base.vapp.item.model.AppInfo;

import java.util.List;

public class AppSelectAdapter extends BaseAdapter {
    /**
     * While true, item clicks return at once: no toast, no toggle, no report and no listener call.
     */
    public boolean clickLocked;
	/**
	 * Starts at 0 and changes here only on clicks: +1 on check, -1 on uncheck, floored at 0. It is
	 * public, so callers can also set it, and setApps does not reset it.
	 */
	public int selectedCount = 0;
    private final Context context;
    /**
     * May be null; getCount then reports 0. setApps replaces it.
     */
    List<AppInfo> apps;
    OnSelectChangeListener listener;

    public AppSelectAdapter(Context context, List<AppInfo> apps) {
        this.apps = apps;
        this.context = context;
    }

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they describe a slot rather than an app and change when setApps
        // swaps the list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_select_app, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfo appInfo = apps.get(position);
        // bind runs on every getView because a recycled row may now show a different app; it
        // resets visibility, checkbox state and the click listener.
        holder.bind(appInfo);
        return convertView;
    }

    class ViewHolder {
        public View itemView;
        public TextView nameView;
        public ImageView iconView;
        public CheckBox checkBox;
        public ImageView invalidView;

        private void updateVisibility(boolean isValid) {
            // The checkbox and the invalid mark are mutually exclusive: valid apps show the
            // checkbox and invalid ones show the mark.
            checkBox.setVisibility(isValid ? View.VISIBLE : View.GONE);
            invalidView.setVisibility(isValid ? View.GONE : View.VISIBLE);
        }

        private ViewHolder(View itemView) {
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_app_name);
            iconView = itemView.findViewById(R.id.img_app_icon);
            checkBox = itemView.findViewById(R.id.ck_select_app);
            invalidView = itemView.findViewById(R.id.invalid_app);
        }

        void bind(final AppInfo app) {
            // A 32-bit app counts as invalid unless LocalSettings reports 32-bit plugin support;
            // the click handler repeats this test.
            if (app.is32Bit && !LocalSettings.isSupport32bitPlugin()) {
                updateVisibility(false);
            } else {
                updateVisibility(true);
            }
            nameView.setText(app.getLabel());
            // Driven from the model's selected flag, so a recycled checkbox does not keep the
            // previous app's state.
            checkBox.setChecked(app.selected);
            iconView.setImageDrawable(app.getIcon());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLocked) {
                        return;
                    }
                    // Slot 0 gets the outcome ("32bit", "block", "check" or "uncheck") and slot 1
                    // the package name; each is sent as the extras of the same
                    // "importapp_select_click" event.
                    String[] reportTitles = new String[2];
                    reportTitles[1] = app.packageName;

                    // Invalid apps show a toast and report "32bit" but leave the selection
                    // unchanged.
                    if (app.is32Bit && !LocalSettings.isSupport32bitPlugin()) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_is_invald), Toast.LENGTH_SHORT).show();
                        reportTitles[0] = "32bit";
                        StatisticsManager.getInstance().sendWithExpands("hider_page", "importapp_select_click", reportTitles, false);
                        return;
                    } else if (!app.selected && FreeTrialActivity.start(true, selectedCount + VaPackageManager.getInstance().getVirtualAppCount())) {
                        reportTitles[0] = "block";
                        StatisticsManager.getInstance().sendWithExpands("hider_page", "importapp_select_click", reportTitles, false);
                        return;
                    }

                    // The checkbox is toggled first and its state copied into the model, so view
                    // and model agree.
                    checkBox.toggle();
                    app.selected = checkBox.isChecked();
                    if (app.selected) {
                        reportTitles[0] = "check";
                    } else {
                        reportTitles[0] = "uncheck";
                    }
                    StatisticsManager.getInstance().sendWithExpands("hider_page", "importapp_select_click", reportTitles, false);
					// Example: selectedCount 0 and an uncheck gives -1, which the next line clamps
					// back to 0.
					selectedCount = app.selected ? selectedCount + 1 : selectedCount - 1;
					selectedCount = Math.max(selectedCount, 0);
                    // The listener is read at click time, so a listener set after binding is still
                    // used.
                    OnSelectChangeListener selectChangeListener = getOuterAdapter().listener;
                    if (selectChangeListener != null) {
                        // totalCount receives apps.size(), the number of listed apps, not
                        // selectedCount.
                        selectChangeListener.onSelectChanged(checkBox.isChecked(), apps.size());
                    }
                }
            });
        }

        final AppSelectAdapter getOuterAdapter() {
            return AppSelectAdapter.this;
        }
    }

    /**
     * Replaces the list and redraws; each app's selected flag comes from the new AppInfo objects.
     */
    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    public interface OnSelectChangeListener {
        /**
         * 选中状态发生变化时，回调
         * @param selected   选中还是取消选中
         * @param totalCount 选择集合的总数
         */
        void onSelectChanged(boolean selected, int totalCount);
    }
}
