/*
 * Backs a list of apps that the user locks or unlocks by tapping a row. getView recycles rows
 * through an InitItemHolder kept in the view tag, and bind fills the row from its AppInfo and
 * installs a click listener. A tap flips lockType between 1 and AppManager's priority value, adds
 * or removes the app in AppManager, saves it, writes it back into the shared items list and shakes
 * the checkbox.
 */
package com.talrobex.superlock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.List;

public class InitListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself; the click handler writes into it while holding its monitor.
     */
    private List<AppInfo> items;

    public InitListAdapter(List<AppInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final AppInfo app = items.get(position);
        final InitItemHolder holder;
        // Rows are inflated once and then reused; the holder travels in the tag so findViewById
        // runs only at inflation.
        if (view == null) {
            view = LayoutInflater.from(AppContext.getAppContext()).inflate(R.layout.init_view_list_item, parent, false);
            holder = new InitItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (InitItemHolder) view.getTag();
        }

        holder.bind(app, position);

        return view;
    }

    private void shakeView(View v) {
        Animation shake = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.shake);
        // Keeps the animation's last frame applied after it ends.
        shake.setFillAfter(true);
        v.startAnimation(shake);
    }

    /**
     * Holds one row's views; position and item are rebound on every getView, so a reused row's
     * listener acts on the app it now shows.
     */
    private final class InitItemHolder {
        View itemView;
        int position;
        AppInfo item;
        ImageView icon;
        TextView nameText;
        CheckBox checkBox;

        void bind(AppInfo item, int position) {
            this.item = item;
            this.position = position;
            icon.setImageDrawable(item.icon);
            nameText.setText(item.name);
            // lockType 1 means locked, shown as checked with white text.
            boolean checked = item.lockType == 1;
            checkBox.setChecked(checked);
            if (checked) {
                nameText.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.white));
            } else {
                nameText.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.unlock_text_color));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox, not lockType, decides the direction: a checked row is unlocked
                    // and takes AppManager's priority as its lockType, an unchecked row gets 1 and
                    // is added.
                    if (checkBox.isChecked()) {
                        AppManager.getInstance().removeLockedApp(item);
                        item.lockType = AppManager.getInstance().getPriority(item);
                        nameText.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.unlock_text_color));
                    } else {
                        item.lockType = 1;
                        AppManager.getInstance().addLockedApp(item);
                        nameText.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.white));
                    }
                    // Toggled after the branch so the branch above still reads the old state.
                    checkBox.setChecked(!checkBox.isChecked());
                    AppManager.getInstance().updateAppInfo(item);
                    synchronized (items) {
                        // Writes the item back at the position this holder was last bound to.
                        items.set(InitItemHolder.this.position, item);
                    }
                    shakeView(checkBox);
                }
            });
        }

        private InitItemHolder(View view) {
            this.itemView = view;
            // Placeholder until bind sets the real position, which always happens before the
            // listener exists.
            this.position = 0;
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

}
