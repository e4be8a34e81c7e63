package com.talrobex.superlock.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Typed envelope whose data payload carries one numeric id read from the "id" key; code and
 * message come from the base class.
 */
public class FeedbackResponse extends BaseMessageResponse<FeedbackResponse.FeedbackEntity> {

    public static class FeedbackEntity {

        @SerializedName("id")
        private long mId;

        public long getId() {
            return mId;
        }

    }

}
