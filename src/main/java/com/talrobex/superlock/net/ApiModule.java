package com.talrobex.superlock.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api模块的定义
 */
public interface ApiModule {


    /**
     * 返回模块名
     */
    String getModuleName();

    /**
     * 返回模块请求的数据
     * @throws JSONException
     */
    JSONObject getPostData() throws JSONException;

    /**
     * 提交request后的回调
     * @param isPostSuccess : 是否取得了服务端返回的数据
     * @param content : 返回的数据内容.
     */
    boolean onResult(boolean isPostSuccess, JSONObject content);
}
