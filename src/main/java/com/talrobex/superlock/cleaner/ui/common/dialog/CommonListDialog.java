/*
 * Turns the common dialog's content area into a ListView of rows built from a string array,
 * optionally paired with icon resources. initListView builds the list, connects the inner adapter
 * to the items and iconIds fields, and puts the list into the content area; every constructor runs
 * it after the base layout is bound. setItems and setItemsWithIcons swap the arrays and notify the
 * adapter, and the dialog relays taps to the listener stored by setItemClickListener.
 */
package com.talrobex.superlock.cleaner.ui.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.row.CommonListRowB2;

/***
 * 包含标题，列表，确定，取消按钮的对话框。
 */
public class CommonListDialog extends CommonDialog implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected AdapterView.OnItemClickListener itemClickListener;
    /**
     * When iconIds is non-null it must have at least as many entries as items, because getView
     * indexes both arrays with the same position.
     */
    protected int[] iconIds;
    protected String[] items;
    protected ListAdapter adapter;
    protected boolean singleLine = false;
    protected TextUtils.TruncateAt ellipsize = null;

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null array counts as an empty list, so the list can be shown before setItems runs.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The choice is made on every call. Both builders produce the same CommonListRowB2
            // type, so a recycled convertView fits either path.
            if (iconIds != null) {
                return createIconRow(position, convertView, parent);
            } else {
                return createTextRow(position, convertView, parent);
            }
        }
    }

    public CommonListDialog(Context context, String title) {
        // The empty content text does not matter, because initListView replaces the content area
        // anyway.
        super(context, title, "");
        initListView();
    }

    public CommonListDialog(Context context) {
        super(context);
        initListView();
    }

    public CommonListDialog(Context context, int titleId) {
        this(context, context.getString(titleId));
    }

    protected void initListView() {
        listView = new ListView(getContext());
        // 设置list的分割线
        listView.setDivider(getContext().getResources().getDrawable(R.color.common_color_bg_grey));
        int separatorHeight = (int) getContext().getResources().getDimension(R.dimen.common_divider_width);
        listView.setDividerHeight(separatorHeight);
        listView.setSelector(R.color.common_color_transparent);

        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The content area is narrowed by 20 px on each side through its shared LayoutParams, and
        // adding the list below triggers the layout that applies this change.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.common_ll_content).getLayoutParams();
        lp.leftMargin = 20;
        lp.rightMargin = 20;

        replaceContent(listView);
    }

    public ListView getItemListView() {
        return listView;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The dialog itself is the list's listener and only forwards the tap. With no listener
        // stored, a tap does nothing, and the dialog is not dismissed here.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setItems(String[] items) {
        this.items = items;
        // Clearing iconIds switches getView to text-only rows, so icons left over from an earlier
        // setItemsWithIcons are no longer indexed.
        this.iconIds = null;
        adapter.notifyDataSetChanged();
    }

    public void setSingleLine(boolean set) {
        this.singleLine = set;
    }

    public void setItemsWithIcons(String[] items, int[] iconIds) {
        this.items = items;
        this.iconIds = iconIds;
        adapter.notifyDataSetChanged();
    }

    protected View createIconRow(int position, View convertView, ViewGroup parent) {
        CommonListRowB2 row;
        if (convertView == null) {
            row = new CommonListRowB2(getContext());
        } else {
            row = (CommonListRowB2) convertView;
        }
        if (row != null) {
            // For position 2, for example, the row shows iconIds[2] beside items[2].
            row.setImageResource(iconIds[position]);
            row.setText(items[position]);
        }
        return row;
    }

    protected View createTextRow(int position, View convertView, ViewGroup parent) {
        CommonListRowB2 row;
        if (convertView == null) {
            row = new CommonListRowB2(getContext());
        } else {
            row = (CommonListRowB2) convertView;
        }
        if (row != null) {
            row.setText(items[position]);
        }
        return row;
    }

}
