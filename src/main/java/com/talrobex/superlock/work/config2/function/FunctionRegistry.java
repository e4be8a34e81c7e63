/*
 * Single shared registry that maps a name string to a Function object, so callers can run code by
 * name without holding a reference to it. register() keeps the first Function for each name and
 * only logs later duplicates. invoke() looks the name up and passes the name and arguments to
 * call(). invokeForResult() does the same for a ReturningFunction and returns the value of
 * compute(). getInstance() creates the instance lazily, using double-checked locking on a volatile
 * field.
 */
package com.talrobex.superlock.work.config2.function;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Function箱子
 *
 */
public class FunctionRegistry {

    private static final String TAG = "Functions";

    private Map<String, Function> functions = new HashMap<>();

    private volatile static FunctionRegistry instance = null;

    private FunctionRegistry() {
    }

    /**
     * 获取单例
     */
    public static FunctionRegistry getInstance() {
        if (instance == null) {
            synchronized (FunctionRegistry.class) {
                if (instance == null) {
                    instance = new FunctionRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 注册自定义方法。如果重名了，不添加，只写日志
     * 
     * @param function 要注册的方法
     */
    public void register(@NonNull Function function) {
        String name = function.functionName;
        // A second Function with the same name is dropped rather than swapped in; to replace one,
        // call unregister() first.
        if (!functions.containsKey(name)) {
            functions.put(name, function);
        } else {
            // the function xxx is registered.
            Logger.log(TAG, "the function " + name + " is registered");
        }
    }

    /**
     * 通知其他人，执行这个方法
     * 
     * @param function 方法名
     * @param objects 方法所需的参数
     */
    public void invoke(String function, Object... objects) {
        // A null or empty name is ignored without logging.
        if (!TextUtils.isEmpty(function)) {
            Function run = functions.get(function);
            if (run != null) {
                run.call(function, objects);
            } else {
                Logger.log(TAG, "the function " + function + " not registered");
            }
        }
    }

    /**
     * 执行有返回值的方法，未注册时返回null
     */
    public <T> T invokeForResult(String function, Object... objects) {
        if (!TextUtils.isEmpty(function)) {
            Function run = functions.get(function);
            // A plain Function registered under this name also fails this test, so the call
            // returns null and logs the name as not registered.
            if (run instanceof ReturningFunction) {
                // The cast to T is unchecked, so a type mismatch shows up as a ClassCastException
                // where the caller stores the result.
                return ((ReturningFunction<T>) run).compute(function, objects);
            }
            Logger.log(TAG, "the function " + function + " not registered");
        }
        return null;
    }

    /**
     * 反注册自定义方法
     * 
     * @param function 方法名
     */
    public void unregister(String function) {
        functions.remove(function);
    }

    /**
     * 移除所有自定义方法
     */
    public void clear() {
        functions.clear();
    }

    /**
     * 定义一个自定义方法
     * 
     */
    public static abstract class Function {

        private String functionName;

        public Function(String functionName) {
            this.functionName = functionName;
        }

        /**
         * 执行这个方法
         */
        public abstract void call(String function, Object... objects);
    }

    public static abstract class ReturningFunction<T> extends Function {

        public ReturningFunction(String functionName) {
            super(functionName);
        }

        /**
         * Left empty, so invoke() on a ReturningFunction runs nothing; its work happens only in
         * compute().
         */
        @Override
        public void call(String function, Object... objects) {
        }

        public abstract T compute(String function, Object... objects);
    }
}
