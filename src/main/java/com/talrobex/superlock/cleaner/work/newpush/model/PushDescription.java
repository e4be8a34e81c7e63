/*
 * Holds a push's title, body and button text, which Gson fills from the JSON keys "title", "body"
 * and "button". The field buttonText maps to the key "button", and any key missing from the JSON
 * leaves its field null.
 */
package com.talrobex.superlock.cleaner.work.newpush.model;

import com.google.gson.annotations.SerializedName;

public class PushDescription {
    @SerializedName("body")
    private String body;
    @SerializedName("button")
    private String buttonText;
    @SerializedName("title")
    private String title;

    public String getBody() {
        return this.body;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setButtonText(String str) {
        this.buttonText = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
