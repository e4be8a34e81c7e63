package com.talrobex.framework.utils.log;

import android.util.Log;

/** Builds the text of a Logger entry. */
public interface LogFormatter {
    String format(Logger.Level level, String tag, Object[] args);

    /** "[LEVEL] tag: part part ...", a Throwable as its stack trace. */
    class DefaultFormatter implements LogFormatter {
        @Override
        public String format(Logger.Level level, String tag, Object[] args) {
            StringBuilder sb = new StringBuilder("[").append(level).append("] ").append(tag);
            String separator = ": ";
            for (Object arg : args == null ? new Object[0] : args) {
                sb.append(separator).append(arg instanceof Throwable
                        ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
                separator = " ";
            }
            return sb.toString();
        }
    }
}
