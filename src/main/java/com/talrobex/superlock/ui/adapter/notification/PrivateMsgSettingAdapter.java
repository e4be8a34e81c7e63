/*
 * Shows a list of apps framed by one header row and one footer row, with two switches in the
 * header and a tick box on each app row. Positions map as header at 0, apps at 1..n and footer at
 * n+1, so app rows read list.get(position - 1). The header's first box reports id 1 to the
 * CheckedChangeListener, its checkbox container reports id 2, and app rows report the tapped
 * AppInfo with its position. Header and app rows both read
 * NotificationServiceSetting.isCleanHasEnabledManually on every bind, so a rebind reflects the
 * stored setting.
 */
package com.talrobex.superlock.ui.adapter.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.interfaces.CheckedChangeListener;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.List;

public class PrivateMsgSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AppInfo> list;
    private CheckedChangeListener listener;

    /**
     * One fixed row before and one after the app list; getItemViewType assumes exactly these
     * counts by checking position 0 and the last position.
     */
    private static final int HEADER_COUNT = 1;
    private static final int FOOTER_COUNT = 1;
    private static final int ITEM_TYPE_ITEM = 1;
    private static final int ITEM_TYPE_HEADER = 2;
    private static final int ITEM_TYPE_FOOTER = 3;


    public PrivateMsgSettingAdapter(Context context, List<AppInfo> list, CheckedChangeListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With a null list only header and footer exist, so onBindViewHolder never reaches
        // list.get; for three apps the count is 1 + 3 + 1 = 5.
        return list == null ? HEADER_COUNT + FOOTER_COUNT : HEADER_COUNT + list.size() + FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 2, so position 0 is the header, position 1 the footer,
        // and no app row is created.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            if (holder instanceof ViewHolder) {
               ViewHolder itemHolder = (ViewHolder) holder;
               // A recycled holder may still carry an older checked-change listener; clearing it
               // first keeps setChecked during binding from firing it.
               itemHolder.checkbox.setOnCheckedChangeListener(null);
               // isLast is position == list.size(): with three apps, position 3 binds list.get(2),
               // the last app, and gets the footer-style background.
               itemHolder.onBindData(list.get(position -1), position, position == list.size(), listener);
            } else if (holder instanceof SwitchHeaderViewHolder) {
                final SwitchHeaderViewHolder switchHolder = (SwitchHeaderViewHolder) holder;
                // Both header listeners are cleared so ones from an earlier bind do not fire; only
                // the first box is given a new checked-change listener.
                switchHolder.checkboxOne.setOnCheckedChangeListener(null);
                switchHolder.checkboxTwo.setOnCheckedChangeListener(null);
                switchHolder.checkboxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (listener != null) {
                            listener.onHeaderCheckChanged(1, b);
                        }
                    }
                });
                switchHolder.containerCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new state is the flip of the second box. The box and ON label change
                        // here only when that state is on; in either case the listener is told id
                        // 2 with the flipped value, and nothing happens at all without a listener.
                        boolean newChecked = !switchHolder.checkboxTwo.isChecked();
                        if (listener != null) {
                            if (newChecked) {
                                switchHolder.checkboxTwo.setChecked(newChecked);
                                switchHolder.tvSwitchStatus.setText(context.getResources().getString(R.string.on));
                            }
                            listener.onHeaderCheckChanged(2, newChecked);
                        }
                    }
                });
                // Re-syncs the second box and its ON/OFF label with the stored setting on each
                // bind; the first box is read from the setting only in the constructor.
                switchHolder.updateStatus();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.layout_nc_setting_header, parent, false);
            return new SwitchHeaderViewHolder(headerView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.notification_footer_margin, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_notification_setting, parent, false);
            return new ViewHolder(view);
        }

    }

    private static class SwitchHeaderViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout containerOne;
        public RelativeLayout containerTwo;
        public RelativeLayout containerCheckbox;
        public CheckBox checkboxOne;
        public CheckBox checkboxTwo;
        public TextView tvSwitchStatus;
        
        public SwitchHeaderViewHolder(View itemView) {
            super(itemView);
            containerOne = itemView.findViewById(R.id.rl_container1);
            containerTwo = itemView.findViewById(R.id.rl_container2);
            containerCheckbox = itemView.findViewById(R.id.rl_container_checkbox);
            checkboxOne = itemView.findViewById(R.id.checkbox1);
            checkboxTwo = itemView.findViewById(R.id.checkbox2);
            tvSwitchStatus = itemView.findViewById(R.id.tv_switch_status);
            checkboxOne.setChecked(NotificationServiceSetting.isPrivateMsgEnable());
            checkboxTwo.setChecked(NotificationServiceSetting.isCleanHasEnabledManually());
            boolean checked = checkboxTwo.isChecked();
            String status = itemView.getResources().getString(checked ? R.string.on : R.string.off);
            tvSwitchStatus.setText(status);
        }
        
        public void updateStatus() {
            checkboxTwo.setChecked(NotificationServiceSetting.isCleanHasEnabledManually());
            String status = itemView.getResources().getString(checkboxTwo.isChecked() ? R.string.on : R.string.off);
            tvSwitchStatus.setText(status);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAppIcon;
        public TextView tvAppName;
        public CheckBox checkbox;
        public ViewHolder(View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.iv_icon);
            tvAppName = itemView.findViewById(R.id.tv_name);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        /**
         * Fills an app row and wires its click; b marks the last app row, which gets the footer
         * background instead of the cell background. When info is null the icon, name and box keep
         * what the recycled row held, and a click reports a null info.
         */
        public void onBindData(AppInfo info, int position, boolean b, CheckedChangeListener listener) {
            if (info != null) {
                Logger.e("onBindData info " + info);
                ivAppIcon.setBackground(info.icon);
                tvAppName.setText(info.name);
                checkbox.setChecked(info.selected);
            }
            // While the manual setting is off, names are dimmed and the box hidden; the click
            // handler checks the same setting at click time, so taps then change nothing.
            if (NotificationServiceSetting.isCleanHasEnabledManually()) {
                tvAppName.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));
                checkbox.setVisibility(View.VISIBLE);
            } else {
                tvAppName.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_a7b5da));
                checkbox.setVisibility(View.GONE);
            }
            itemView.setBackgroundResource(b ? R.drawable.main_item_footer_bg : R.drawable.main_item_cell_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NotificationServiceSetting.isCleanHasEnabledManually()) {
                        // A tap anywhere on the row flips the box and passes info, position and
                        // the new state to the listener.
                        boolean newChecked = !checkbox.isChecked();
                        checkbox.setChecked(newChecked);
                        if (listener != null) {
                            listener.onCheckedChanged(info, position, checkbox.isChecked());
                        }
                    }
                }
            });
        }

    }
}
