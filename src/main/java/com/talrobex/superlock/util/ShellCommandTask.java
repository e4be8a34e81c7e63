/*
 * Runs one command on a ThreadUtils worker and discards its output. It reports to ResultCallback
 * on the main thread, with message 0 meaning true and 1 meaning false. true means only that exec
 * and waitFor finished without throwing; the exit value is never read.
 */
package com.talrobex.superlock.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;

public class ShellCommandTask implements Runnable {

    private static final String TAG = "ShellCommand";
    private static Runtime runtime = Runtime.getRuntime();

    private String command;
    private ResultCallback callback;
    /**
     * Bound to the main looper, so onResult runs on the main thread whichever thread sends the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == 0) {
                    callback.onResult(true);
                } else if (msg.what == 1) {
                    callback.onResult(false);
                }
            }
        }
    };

    @UiThread
    public void execute() {
        if(TextUtils.isEmpty(command)) {
            // An empty or null command reports false without starting a worker.
            handler.sendEmptyMessage(1);
        } else {
            ThreadUtils.execute(this);
        }
    }

    public ShellCommandTask(String command, ResultCallback callback) {
        this.command = command;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runtime.exec(String) splits the command on whitespace with no shell quoting or pipes.
        try {
            // 执行指令
            Process process = runtime.exec(command);
            if (process != null) {
                try {
                    // Closing stdin lets a command that reads input see end of stream instead of
                    // waiting.
                    process.getOutputStream().close();
                    final InputStream errorStream = process.getErrorStream();
                    // stderr is drained on its own thread while this thread drains stdout. That
                    // way neither pipe fills and stalls the process before waitFor.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            drain(errorStream);
                        }
                    }).start();
                    drain(process.getInputStream());
                    process.waitFor();
                } finally {
                    process.destroy();
                }
            }
            Logger.debug(TAG, new Object[]{"执行脚本命令完成：" + command});
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Logger.debug(TAG, new Object[]{"执行脚本命令失败：" + command});
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Reads until end of stream, throwing the data away, and always closes the stream. A read
     * error simply ends the loop.
     */
    private static void drain(InputStream in) {
        byte[] buffer = new byte[1024];
        try {
            while (in.read(buffer) != -1) {
                // discard output
            }
        } catch (IOException ignored) {
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }


}
