/*
 * Builds and runs a text-input dialog that either creates a new folder or renames an existing one,
 * choosing by which listener is set. The Builder collects options in AlertParams and applies them
 * when the dialog is created. Each button click copies a stored Message template and sends it to
 * ResultHandler, which validates the typed name, calls the folder service, reports a statistics
 * event and notifies the listener. The mode value, where 1 marks a rename, is baked into each
 * template's arg1 when the template is created, so mode must be set before any listener.
 */
package com.talrobex.superlock.hider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.hide.AppContextHolder;
import com.talrobex.superlock.R;
import com.talrobex.superlock.util.DateFormatter;
import com.talrobex.superlock.util.album2.AlbumConst;
import com.talrobex.superlock.util.album2.StatisticsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;

public class HiderAddFolderDialog extends Dialog {
    /**
     * Negative codes mark button actions and reach the cancel listener as its which argument;
     * MSG_DISMISS has the same value as the private one in ResultHandler.
     */
    public static final int MSG_NONE = 0;
    /**
     * 隐藏弹窗
     */
    public static final int MSG_DISMISS = 1;
    /**
     * 新建文件夹确认
     */
    public static final int MSG_CONFIRM_CREATE = -1;
    /**
     * 重命名确认
     */
    public static final int MSG_CONFIRM_RENAME = -2;
    /**
     * 取消
     */
    public static final int MSG_CANCEL = -3;

    /**
     * Templates are created once by the listener setters and never sent directly; clicks send
     * copies so the same template serves every click.
     */
    private Message confirmMessage;
    private Message cancelMessage;
    public Function1<? super Boolean, Unit> resultCallback;

    /**
     * Created in the constructor, before any listener setter needs it to build a template.
     */
    Handler handler;


    public Context context;
    private TextView titleView;
    private TextView messageView;
    private EditText inputField;
    private InputMethodManager inputMethodManager;
    private Button confirmButton;
    private Button cancelButton;
    private String folderPath;
    private long albumId;

    /**
     * Read at click and focus time to label statistics, and copied into arg1 of each template; 1
     * selects the rename label and any other value the new-folder label.
     */
    private int mode;

    /**
     * Message.obtain copies what, arg1 and obj of the template into a fresh message; sending the
     * template itself would recycle it after the first dispatch. A button with no template sends
     * nothing.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v.getId() == R.id.btn_confirm && confirmMessage != null) {
                m = Message.obtain(confirmMessage);
            } else if (v.getId() == R.id.btn_cancel && cancelMessage != null) {
                m = Message.obtain(cancelMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

        }
    };


    public void setFolderPath(String path) {
        this.folderPath = path;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Holds the dialog weakly, so a queued message does not keep the dialog reachable.
     */
    private static final class ResultHandler extends Handler {
        private WeakReference<HiderAddFolderDialog> dialogRef;

        private static final int MSG_DISMISS = 1;

        public ResultHandler(HiderAddFolderDialog dialog) {
            dialogRef = new WeakReference<HiderAddFolderDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the mode captured when the template was built, e.g. mode 1 gives
            // "renamealbum_click".
            String type = msg.arg1 == 1 ? "renamealbum_click" : "newalbum_click";
            String inputText = dialogRef.get().getInputText();
            switch (msg.what) {
                // The name must pass DateFormatter.isValid before createFolder is tried; an
                // invalid name leaves temp false and takes the error path just as a failed
                // creation does. This branch does not dismiss the dialog.
                case MSG_CONFIRM_CREATE:
                    boolean temp = false;
                    if (DateFormatter.isValid(inputText)) {
                        temp = AppContextHolder.instance.createFolder(AlbumConst.SUPPORTED_CONTENT_TYPES, inputText);
                    }
                    if (temp) {
                        String[] suc = new String[]{"confirm", "suc"};
                        StatisticsManager.getInstance().sendWithExpands("hider_page", type, suc, false);
                        ((OnNameConfirmListener) msg.obj).onNameConfirmed(inputText);
                    } else {
                        String[] suc = new String[]{"confirm", "error"};
                        StatisticsManager.getInstance().sendWithExpands("hider_page", type, suc, false);
                        Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.make_folder_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Reports the cancel statistic, then calls the listener with the dialog and
                // MSG_CANCEL as which.
                case MSG_CANCEL:
                    StatisticsManager.getInstance().sendWithExtra("hider_page", type, "cancel", false);
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                // The listener gets the raw text before any validation; the text is then read
                // again and checked, and only a valid name dismisses the dialog and starts the
                // rename.
                case MSG_CONFIRM_RENAME:
                    ((OnNameConfirmListener) msg.obj).onNameConfirmed(inputText);
                    String inputText1 = dialogRef.get().getInputText();
                    if (DateFormatter.isValid(inputText1)) {
                        String[] temp_1 = new String[]{"confirm", "suc"};
                        StatisticsManager.getInstance().sendWithExpands("hider_page", type, temp_1, false);
                        dialogRef.get().dismiss();
                        // The old path is AlbumConst.DEFAULT_DIR joined to folderPath by plain
                        // string concatenation, with no separator added.
                        LiveData liveData = AppContextHolder.instance.renameFolder(AlbumConst.SUPPORTED_CONTENT_TYPES, AlbumConst.DEFAULT_DIR + dialogRef.get().getFolderPath(), inputText1);
                        if (liveData != null) {
                            // The dialog's context is cast to LifecycleOwner, so a rename needs a
                            // dialog built from one such as an activity; LiveData stops delivering
                            // once that owner is destroyed.
                            liveData.observe((LifecycleOwner) dialogRef.get().context, (Observer<Boolean>) b -> {
                                if (dialogRef.get().resultCallback != null) {
                                    dialogRef.get().resultCallback.invoke(b);
                                }
                            });
                        }
                    } else {
                        String[] suc = new String[]{"confirm", "error"};
                        StatisticsManager.getInstance().sendWithExpands("hider_page", type, suc, false);
                        Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.make_folder_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_DISMISS:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Private, so instances come only from Builder.create. The layout is inflated first so every
     * findViewById below finds its view.
     */
    private HiderAddFolderDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        setContentView(R.layout.dialog_hider_add_folder);
        inputField = findViewById(R.id.input_filed);

        // Keeps the confirm button enabled only while the field holds at least one character.
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateConfirmState(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each time the field gains focus one "input" event is sent under the label for the
        // current mode.
        inputField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                String type = mode == 1 ? "renamealbum_click" : "newalbum_click";
                StatisticsManager.getInstance().sendWithExtra("hider_page", type, "input", false);
            }
        });
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        messageView = findViewById(R.id.tv_msg);
        handler = new ResultHandler(this);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * An empty sequence gives length 0 and disables confirm; any other length enables it.
     */
    private void updateConfirmState(CharSequence s) {
        confirmButton.setEnabled(s.length() != 0);
    }


    /**
     * Setters only store values in AlertParams; nothing touches a dialog until create.
     */
    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        public Builder setAlbumId(long albumId) {
            params.albumId = albumId;
            return this;
        }

        public Builder setFolderPath(String folderPath) {
            params.folderPath = folderPath;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setResultCallback(Function1<? super Boolean, Unit> callback) {
            params.resultCallback = callback;
            return this;
        }

        public Builder setRenameListener(OnNameConfirmListener listener) {
            params.renameListener = listener;
            return this;
        }

        public Builder setMessageText(String message) {
            params.messageText = message;
            return this;
        }

        public HiderAddFolderDialog show2() {
            HiderAddFolderDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setMode(int mode) {
            params.mode = mode;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener onClickListener) {
            params.cancelListener = onClickListener;
            return this;
        }

        public Builder setConfirmListener(OnNameConfirmListener listener) {
            params.confirmListener = listener;
            return this;
        }


        /**
         * Creates a {@link HiderAddFolderDialog} with the arguments supplied to this builder. It does not
         * {@link Dialog#show()} the dialog. Use {@link #show2()} to create and display it at once.
         */
        public HiderAddFolderDialog create() {
            // Back can cancel the dialog but a touch outside it cannot.
            final HiderAddFolderDialog dialog = new HiderAddFolderDialog(params.context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            params.apply(dialog);
            return dialog;
        }
    }

    /**
     * Hides the soft keyboard using the decor view's token while the window still exists, then
     * dismisses.
     */
    @Override
    public void dismiss() {
        if (inputMethodManager != null && getWindow() != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Back reports a cancel statistic after the dialog is cancelled, but does not call the cancel
     * button's listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String type = mode == 1 ? "renamealbum_click" : "newalbum_click";
        StatisticsManager.getInstance().sendWithExtra("hider_page", type, "cancel", false);
    }

    /**
     * Gaining window focus moves focus to the field and forces the keyboard open; losing it hides
     * the keyboard.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (inputField == null) {
            return;
        }
        if (hasFocus) {
            inputField.requestFocus();
        }
        if (inputMethodManager == null) {
            return;
        }
        if (hasFocus) {
            inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Only the first call builds the template, so a later listener is ignored, though the click
     * handler is attached every time.
     */
    public void setCancelListener(DialogInterface.OnClickListener onClickListener) {
        if (cancelMessage == null) {
            cancelMessage = handler.obtainMessage(MSG_CANCEL, mode, 0, onClickListener);
        }
        cancelButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Shares confirmMessage with setRenameListener; whichever runs first wins, and since apply
     * calls this one first, a builder given both listeners creates rather than renames.
     */
    public void setConfirmListener(OnNameConfirmListener listener) {
        if (confirmMessage == null) {
            confirmMessage = handler.obtainMessage(MSG_CONFIRM_CREATE, mode, 0, listener);
        }
        confirmButton.setOnClickListener(buttonClickListener);
    }

    public void setRenameListener(OnNameConfirmListener listener) {
        if (confirmMessage == null) {
            confirmMessage = handler.obtainMessage(MSG_CONFIRM_RENAME, mode, 0, listener);
        }
        confirmButton.setOnClickListener(buttonClickListener);
    }

    public void setResultCallback(Function1<? super Boolean, Unit> callback) {
        resultCallback = callback;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId2) {
        albumId = albumId2;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Read by ResultHandler at click time, so it holds whatever the field contains when the
     * message is handled.
     */
    public String getInputText() {
        return inputField.getText().toString();
    }

    /**
     * Plain holder for builder options; mode defaults to 0, the new-folder label.
     */
    public static class AlertParams {
        public Context context;
        public long albumId;
        public String folderPath;
        public String title;
        public String messageText;
        public DialogInterface.OnClickListener cancelListener;
        public OnNameConfirmListener confirmListener;
        public OnNameConfirmListener renameListener;
        public Function1<? super Boolean, Unit> resultCallback;
        public int mode = 0;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * setMode runs first because the listener setters copy mode into their templates; setting
         * it afterwards would leave arg1 at the old value and mislabel statistics. Null options
         * leave the layout's defaults, while albumId is always applied.
         */
        public void apply(HiderAddFolderDialog dialog) {
            dialog.setMode(mode);
            if (title != null) {
                dialog.setTitleText(title);
            }
            if (messageText != null) {
                dialog.setMessageText(messageText);
            }
            if (resultCallback != null) {
                dialog.setResultCallback(resultCallback);
            }
            if (folderPath != null) {
                dialog.setFolderPath(folderPath);
            }
            dialog.setAlbumId(albumId);
            if (cancelListener != null) {
                dialog.setCancelListener(cancelListener);
            }
            if (confirmListener != null) {
                dialog.setConfirmListener(confirmListener);
            }
            if (renameListener != null) {
                dialog.setRenameListener(renameListener);
            }
        }
    }

    /**
     * Receives the typed name when confirm is handled, before or without validation depending on
     * the branch.
     */
    public interface OnNameConfirmListener {
        /**
         * 点击确认按钮
         *
         * @param name 文件夹名称
         */
        void onNameConfirmed(String name);
    }

}
