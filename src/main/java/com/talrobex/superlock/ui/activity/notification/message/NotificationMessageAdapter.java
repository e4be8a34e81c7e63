/*
 * Binds a list of NotificationGroup objects as a two-level list: one header row per app group and
 * one cell row per notification inside it. GroupRecyclerAdapter supplies group and child
 * coordinates and calls the create and bind hooks here; headers reflect each group's expanded
 * flag, cells show one NotificationWrapper. The activity replaces the data through updateData and
 * then calls notifyDataSetChanged itself.
 */
package com.talrobex.superlock.ui.activity.notification.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.adapter.main.GroupRecyclerAdapter;
import com.talrobex.superlock.util.TimeFormatter;
import com.talrobex.superlock.work.model.NotificationGroup;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.List;

public class NotificationMessageAdapter
        extends GroupRecyclerAdapter<NotificationGroup, NotificationMessageAdapter.ItemHeaderViewHolder,
        NotificationMessageAdapter.ItemCellViewHolder> {

    private Context mContext;

    public NotificationMessageAdapter(Context context, List<NotificationGroup> groupList) {
        super(groupList);
        mContext = context;
    }

    /**
     * Only hands the list to the base class; callers must trigger the redraw themselves.
     */
    public void updateData(List<NotificationGroup> groupList) {
        updateAdapterData(groupList);
    }

    @Override
    protected int getChildCount(NotificationGroup group) {
        // The child count is the size of the group's notification list; a null list would throw.
        return group.notifications.size();
    }

    @Override
    protected void onBindChildViewHolder(ItemCellViewHolder
                                                 vh, final int groupCoordinate,
                                         final int childCoordinate, boolean isLast) {
        // Both the group, for its icon, and the notification at childCoordinate are passed to the
        // cell.
        vh.onBindData(getGroup(groupCoordinate), getGroup(groupCoordinate).notifications.get
                (childCoordinate), isLast);
    }

    @Override
    protected void onBindGroupViewHolder(ItemHeaderViewHolder vh, int groupCoordinate) {
        vh.onBindData(getGroup(groupCoordinate));
    }

    @Override
    protected ItemCellViewHolder onCreateChildViewHolder(ViewGroup parentView) {
        return new ItemCellViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .notifi_msg_item, parentView, false));
    }

    @Override
    protected ItemHeaderViewHolder onCreateGroupViewHolder(ViewGroup parentView) {
        return new ItemHeaderViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.notifi_msg_header_item, parentView,
                        false));
    }

    public static class ItemCellViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvMsg;
        TextView tvTime;

        public ItemCellViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }

        /**
         * The cell shows the group's icon, not one per notification, and formats the
         * notification's when time through TimeFormatter.
         */
        public void onBindData(NotificationGroup group, final NotificationWrapper wrapper,
                               boolean isLast) {
            ivIcon.setImageBitmap(group.icon);
            tvTime.setText(TimeFormatter.format(wrapper.when, AppContext.getContext()));
            // With an empty title the content moves into the title line and the message line is
            // hidden; for example title "" and content "hi" shows "hi" as the title alone.
            if (TextUtils.isEmpty(wrapper.title)) {
                tvTitle.setText(wrapper.content);
                tvMsg.setVisibility(View.GONE);
            } else {
                tvTitle.setText(wrapper.title);
                // With a title but empty content the message line is hidden, though its text is
                // still set.
                if (!TextUtils.isEmpty(wrapper.content)) {
                    tvMsg.setVisibility(View.VISIBLE);
                } else {
                    tvMsg.setVisibility(View.GONE);
                }
                tvMsg.setText(wrapper.content);
            }

            // The last child of a group gets the footer background, every other child the plain
            // cell background.
            if (isLast) {
                itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.getContext(),
                        R.drawable.main_item_footer_bg));
            } else {
                itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.getContext(),
                        R.drawable.main_item_cell_bg));
            }
        }
    }

    public static class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        ImageView arrow;
        TextView msgNum;
        TextView time;
        RelativeLayout containerMsgInfo;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            containerMsgInfo = itemView.findViewById(R.id.container_msg_num);

            appIcon = itemView.findViewById(R.id.iv_icon);
            appName = itemView.findViewById(R.id.tv_name);

            arrow = itemView.findViewById(R.id.iv_arrow);
            msgNum = itemView.findViewById(R.id.tv_total_msg);
            time = itemView.findViewById(R.id.tv_time);
        }

        public void onBindData(NotificationGroup group) {
            appIcon.setImageBitmap(group.icon);

            appName.setText(group.appName);
            // The count line shows a fixed string resource, not a number computed from the group.
            msgNum.setText(AppContext.getContext().getResources().getString(R.string
                    .new_messages_tips));
            time.setText(TimeFormatter.format(group.lastTime, AppContext.getContext()));

            // An expanded header hides the count line and shows the down arrow with the title
            // background; a collapsed one shows the count line, the up arrow and the header
            // background.
            if (group.expanded) {
                containerMsgInfo.setVisibility(View.GONE);
                arrow.setImageDrawable(itemView.getResources().getDrawable(R.drawable
                        .notification_msg_down));
                itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.getContext(),
                        R.drawable.main_item_title_bg));
            } else {
                containerMsgInfo.setVisibility(View.VISIBLE);
                arrow.setImageDrawable(itemView.getResources().getDrawable(R.drawable
                        .notification_msg_up));
                itemView.setBackgroundDrawable(
                        ContextCompat.getDrawable(AppContext.getContext(),
                                R.drawable.nc_setting_header_bg));
            }
        }
    }
}
