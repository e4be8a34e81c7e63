/*
 * Shows a sort menu with two entries, by size (type 0) and by date (type 1). Each entry has a
 * colored label and an icon for descending, ascending or not selected. applySort repaints both
 * entries and stores the chosen type and order. The two click handlers compute the next type and
 * order, apply them, close the popup and report them to the OnSortListener.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrobex.superlock.R;
import com.talrobex.superlock.core.record.CleanRecordStore;

public class OrderPopupWindow extends PopupWindow {

    private OnSortListener sortListener;

    public interface OnSortListener {
        void onSortChanged(int type, int order);
    }

    private int sortType;   // 0 按大小；1 按时间
    private int sortOrder;  // 1 降序；其他 升序

    private TextView sizeText;
    private TextView dateText;

    private int selectedColor; // 选中颜色
    private int normalColor;   // 未选中颜色

    private Drawable ascIcon;
    private Drawable descIcon;
    private Drawable noneIcon;

    public OrderPopupWindow(Context context) {
        super(context);
        // Inflated with a null parent because a popup has none; its width and height come from the
        // WRAP_CONTENT calls below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_popup_window, null, false);

        // 设置内容视图
        setContentView(view);

        // 设置布局和交互属性
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true); // 可以设置点击外部使PopupWindow消失
        setFocusable(true); // 可获取焦点
        setBackgroundDrawable(null); // 空背景

        // 初始化View控件
        dateText = view.findViewById(R.id.tv_sort_by_date);
        sizeText = view.findViewById(R.id.tv_sort_by_Size);

        this.normalColor = Color.parseColor("#303030");
        this.selectedColor = Color.parseColor("#218AFF");

        noneIcon = ContextCompat.getDrawable(context, R.drawable.icon_sort_none);
        descIcon = ContextCompat.getDrawable(context, R.drawable.icon_sort_desc);
        ascIcon = ContextCompat.getDrawable(context, R.drawable.icon_sort_asc);

        // 注意: 单独设置drawable的大小
        noneIcon.setBounds(0, 0, noneIcon.getIntrinsicWidth(), noneIcon.getIntrinsicHeight());
        descIcon.setBounds(0, 0, descIcon.getIntrinsicWidth(), descIcon.getIntrinsicHeight());
        ascIcon.setBounds(0, 0, ascIcon.getIntrinsicWidth(), ascIcon.getIntrinsicHeight());

        // The starting order is always 1. A type other than 0 or 1 from the store repaints
        // nothing, but it is still stored in sortType.
        applySort(CleanRecordStore.getSortType(), 1); // 默认降序

        dateText.setOnClickListener(v -> {
            int type, order;
            // 注意：再次选中自己不会改变类型
            if (sortType == 1) {
                type = 1;
                order = ~sortOrder;
            } else {
                type = 1;
                order = 1;
            }
            applySort(type, order);
            // The popup closes before the listener runs.
            dismiss();

            if (sortListener != null) {
                sortListener.onSortChanged(type, order);
            }
        });

        sizeText.setOnClickListener(v -> {
            int type, order;
            // Same toggle as the date entry, applied to type 0.
            if (sortType == 0) {
                type = 0;
                order = ~sortOrder;
            } else {
                type = 0;
                order = 1;
            }
            applySort(type, order);
            dismiss();

            if (sortListener != null) {
                sortListener.onSortChanged(type, order);
            }
        });
    }


    public void setSortListener(OnSortListener listener) {
        this.sortListener = listener;
    }


    /**
     * Public, so callers can set the displayed state without a click; it never calls the listener.
     * For example, applySort(0, -2) shows size as selected with the ascending icon, and resets
     * date to the normal color and the none icon.
     */
    public void applySort(int type, int order) {
        switch (type) {
            case 0:
                sizeText.setTextColor(selectedColor);
                if (order == 1) {
                    sizeText.setCompoundDrawables(descIcon, null, null, null);
                } else {
                    sizeText.setCompoundDrawables(ascIcon, null, null, null);
                }

                dateText.setTextColor(normalColor);
                dateText.setCompoundDrawables(noneIcon, null, null, null);

                break;
            case 1:
                dateText.setTextColor(selectedColor);
                if (order == 1) {
                    dateText.setCompoundDrawables(descIcon, null, null, null);
                } else {
                    dateText.setCompoundDrawables(ascIcon, null, null, null);
                }

                sizeText.setTextColor(normalColor);
                sizeText.setCompoundDrawables(noneIcon, null, null, null);

                break;
        }

        // Stored after repainting, so the next click compares against the state now on screen.
        this.sortType = type;
        this.sortOrder = order;
    }


}
