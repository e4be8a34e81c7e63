/*
 * A Dialog that shows a title and a ListView of radio-button rows, one per ChoiceItem. Tapping a
 * row reports the chosen item and dismisses the dialog. Builder collects its settings into
 * AlertParams; build() creates the dialog, applies cancelability, and then AlertParams.apply
 * copies every value that was set. The adapter is created on the first setItems call, and later
 * setItems or refreshItems calls replace its contents.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class CommonChoiceDialog extends Dialog{
    private TextView titleView;
    private ListView listView;
    private ChoiceAdapter adapter;

    /**
     * The content view is set in the constructor, so the title and list views can be found at once
     * and the setters work before show.
     */
    public CommonChoiceDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_common_choice);
        titleView = findViewById(R.id.title);
        listView = findViewById(R.id.listview);
    }

    public void setTitleSize(int titleSize){
        titleView.setTextSize(titleSize);
    }
    public void setTitle(String s) {
        titleView.setText(s);
    }

    /**
     * Does nothing until setItems has created the adapter.
     */
    public void refreshItems(List<ChoiceItem> list) {
        if(adapter!=null){
            adapter.replaceItems(list);
        }
    }

    public void setTitleColor(@ColorInt int titleColor) {
        titleView.setTextColor(titleColor);
    }

    /*** 选项点击监听 */
    public interface OnItemChosenListener {
        void onItemChosen(View view, ChoiceItem which);
    }

    public void setItemClickListener(final OnItemChosenListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read from the adapter at click time, then the dialog dismisses
                // itself after the listener returns.
                listener.onItemChosen(view,adapter.getItem(i));
                dismiss();
            }
        });
    }

    /**
     * The first call creates and attaches the adapter; later calls copy the new list into the
     * existing one.
     */
    public void setItems(List<ChoiceItem> list){
        if(adapter==null){
            adapter = new ChoiceAdapter(list,getContext());
            listView.setAdapter(adapter);
        }else{
            adapter.replaceItems(list);
        }
    }

    public static class ChoiceAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own list; constructor and replaceItems copy the caller's entries
         * into it, so later edits to the caller's list only show after replaceItems.
         */
        private List<ChoiceItem> items = new ArrayList<>();
        public static class ChoiceViewHolder{
            public RadioButton radioButton;

            /**
             * Each row is rebound on every getView, so a recycled row takes the checked state and
             * text of its new item.
             */
            public void bind(ChoiceItem item){
                radioButton.setChecked(item.selected);
                radioButton.setText(item.name);
            }
        }
        private Context context;
        public ChoiceAdapter(List<ChoiceItem> list, Context context) {
            items.addAll(list);
            this.context = context;
        }

        public void replaceItems(List<ChoiceItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public ChoiceItem getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ChoiceViewHolder holder;
            // A new row is inflated only when there is no recycled view; the holder saved in the
            // tag avoids looking up the radio button again.
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_item,viewGroup,false);
                holder = new ChoiceViewHolder();
                holder.radioButton = view.findViewById(R.id.radio);
                view.setTag(holder);
            }else{
                holder = (ChoiceViewHolder)view.getTag();
            }
            holder.bind(getItem(i));
            return view;
        }
    }

    public static class Builder {
        AlertParams P;

        public Builder(Context context) {
            this.P = new AlertParams(context);
        }

        public Builder setTitle(String title) {
            this.P.title = title;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.P.titleSize = titleSize;
            return this;
        }

        public Builder setTitleColor(@ColorInt int titleColor) {
            this.P.titleColor = titleColor;
            return this;
        }

        public CommonChoiceDialog show() {
            CommonChoiceDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public Builder setItems(List<ChoiceItem> list) {
            this.P.items = list;
            return this;
        }

        public Builder setItemClickListener(OnItemChosenListener itemListener) {
            this.P.itemListener = itemListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.P.cancelListener = cancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.P.dismissListener = dismissListener;
            return this;
        }

        /**
         * 是否可以通过返回键或点击外部取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.P.cancelable = cancelable;
            return this;
        }

        /**
         * Back press and outside touch both follow the single cancelable flag, and it is set
         * before apply copies the remaining params.
         */
        public CommonChoiceDialog build() {
            CommonChoiceDialog dialog = new CommonChoiceDialog(this.P.context);
            dialog.setCancelable(this.P.cancelable);
            dialog.setCanceledOnTouchOutside(this.P.cancelable);
            this.P.apply(dialog);
            return dialog;
        }
    }

    public static class AlertParams {
        public Context context;
        public String title;
        public DialogInterface.OnCancelListener cancelListener;
        public OnItemChosenListener itemListener;
        public DialogInterface.OnDismissListener dismissListener;
        /**
         * Dialogs are cancelable unless the builder turns it off.
         */
        public boolean cancelable = true;
        public List<ChoiceItem> items;
        @ColorInt
        public int titleColor;
        public int titleSize;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Copies only values that were set: titles and lists when not null, and size and color
         * when not zero.
         */
        public void apply(CommonChoiceDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if(isSet(titleSize)){
                dialog.setTitleSize(titleSize);
            }
            if(isSet(titleColor)){
                dialog.setTitleColor(titleColor);
            }
            if(items!=null){
                dialog.setItems(items);
            }

            if(itemListener!=null){
                dialog.setItemClickListener(itemListener);
            }
            if(cancelListener!=null){
                dialog.setOnCancelListener(cancelListener);
            }
            if(dismissListener!=null){
                dialog.setOnDismissListener(dismissListener);
            }
        }

        /**
         * Zero counts as unset, so a title size of 0 or the color value 0 is never applied.
         */
        private boolean isSet(int x){
            return x!=0;
        }
    }

}
