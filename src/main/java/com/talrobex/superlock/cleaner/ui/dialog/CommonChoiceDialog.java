/*
 * Shows a titled single-choice list dialog whose rows are radio buttons bound from ChoiceItem
 * objects. The Builder collects settings into AlertParams, then create builds the dialog and lets
 * AlertParams.apply push every set value onto it; show does the same and then displays the dialog.
 * ChoiceAdapter keeps its own copy of the choices: setChoices creates it on first use and refills
 * it after that. Tapping a row hands the row view and its ChoiceItem to the OnChoiceListener, then
 * dismisses the dialog.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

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

public class CommonChoiceDialog extends Dialog {
    private TextView titleText;
    private ListView choiceView;
    /**
     * Null until setChoices first runs. Both updateChoices and the row click handler read it.
     */
    private ChoiceAdapter choiceAdapter;

    public CommonChoiceDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_common_choice);
        titleText = (TextView) findViewById(R.id.tv_title);
        choiceView = (ListView) findViewById(R.id.listview);
    }

    public void setTitleSize(int size) {
        titleText.setTextSize(size);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }


    /**
     * Only refills an adapter that setChoices already made. Called before that, it does nothing
     * and the list stays empty.
     */
    public void updateChoices(List<ChoiceItem> choice) {
        if (choiceAdapter != null) {
            choiceAdapter.replaceChoices(choice);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        titleText.setTextColor(color);
    }

    public void setChoiceListener(final OnChoiceListener listener) {
        // Replaces any earlier item listener. Until one is set, tapping a row does nothing.
        choiceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is looked up at click time, so it comes from the latest setChoices or
                // updateChoices list. The choice listener returns before dismiss runs, so any
                // dismiss listener is notified after it.
                listener.onChoiceSelected(view, choiceAdapter.getItem(position));
                dismiss();
            }
        });
    }

    public void setChoices(List<ChoiceItem> choice) {
        if (choiceAdapter == null) {
            choiceAdapter = new ChoiceAdapter(choice, getContext());
            choiceView.setAdapter(choiceAdapter);
        } else {
            choiceAdapter.replaceChoices(choice);
        }
    }

    public interface OnChoiceListener {
        void onChoiceSelected(View view, ChoiceItem choiceItem);
    }


    /**
     * Holds the Builder's settings until create runs. A null or zero field means not set, and
     * apply then leaves the layout's default in place.
     */
    static public class AlertParams {
        public Context context;
        public boolean cancelable = true;
        public String title;
        public int titleSize;
        public int titleColor;
        public List<ChoiceItem> choices;
        public CommonChoiceDialog.OnChoiceListener choiceListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnCancelListener cancelListener;


        public AlertParams(Context context) {
            this.context = context;
        }

        public void apply(CommonChoiceDialog dialog) {


            if (title != null) {
                dialog.setTitleText(title);
            }

            // Zero counts as unset, so a title size of 0 can never be applied. A non-zero size
            // goes to TextView.setTextSize, which reads it in scaled pixels.
            if (hasValue(titleSize)) {
                dialog.setTitleSize(titleSize);
            }

            // Uses the same zero test, so 0 (fully transparent black in ARGB) cannot be set as a
            // title color through the builder.
            if (hasValue(titleColor)) {
                dialog.setTitleColor(titleColor);
            }


            if (choices != null) {
                dialog.setChoices(choices);
            }

            if (choiceListener != null) {
                dialog.setChoiceListener(choiceListener);
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
        }

        private boolean hasValue(int value) {
            return value != 0;
        }
    }

    /**
     * Each setter stores its value in params and returns this for chaining. No dialog is touched
     * until create or show.
     */
    static public class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }


        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }


        public Builder setTitleSize(int titleSize) {
            this.params.titleSize = titleSize;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            params.titleColor = color;
            return this;
        }

        public CommonChoiceDialog show() {
            CommonChoiceDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setChoices(List<ChoiceItem> choices) {
            params.choices = choices;
            return this;
        }


        public Builder setChoiceListener(CommonChoiceDialog.OnChoiceListener listener) {
            params.choiceListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }


        /**
         * This one flag controls both back-key cancel and outside-touch cancel in create.
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }


        public CommonChoiceDialog create() {
            // Each call builds a new dialog from the same params, so one Builder can produce
            // several dialogs.
            CommonChoiceDialog dialog = new CommonChoiceDialog(params.context);
            dialog.setCancelable(params.cancelable);
            dialog.setCanceledOnTouchOutside(params.cancelable);
            params.apply(dialog);
            return dialog;

        }


    }


    /**
     * Copies the given list's elements into its own ArrayList. Later changes to the caller's list
     * are not seen until replaceChoices is called.
     */
    public static class ChoiceAdapter extends BaseAdapter {
        private List<ChoiceItem> choices = new ArrayList<>();
        private Context context;

        public ChoiceAdapter(List<ChoiceItem> choice, Context context) {
            // A null list throws NullPointerException from addAll, and replaceChoices behaves the
            // same way.
            choices.addAll(choice);
            this.context = context;
        }

        public void replaceChoices(List<ChoiceItem> choice) {
            choices.clear();
            choices.addAll(choice);
            // Makes the ListView rebind its rows from the new contents.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return choices == null ? 0 : choices.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Rows are recycled. A new row is inflated and given a ViewHolder only when the
            // ListView has none to reuse; a reused row carries its holder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_choice_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radio);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Binding runs for new and reused rows alike, so every visible row shows its item's
            // current selected flag and name.
            viewHolder.bind(getItem(position));


            return convertView;

        }

        @Override
        public ChoiceItem getItem(int position) {
            return choices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids do not stay stable across replaceChoices.
            return position;
        }


        public static class ViewHolder {
            public RadioButton radioButton;

            public void bind(ChoiceItem item) {
                radioButton.setChecked(item.selected);
                radioButton.setText(item.name);
            }
        }


    }


}
