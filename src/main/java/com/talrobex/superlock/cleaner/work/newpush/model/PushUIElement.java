/*
 * Carries what a push's on-screen element shows: text, a text colour, icon and layout resource
 * ids, an image URL and an action URI. It can be passed between Android components as a
 * Parcelable. It is created empty and filled through setters. writeToParcel and the Parcel
 * constructor move all eleven fields in one fixed order, and CREATOR uses that order to rebuild an
 * instance.
 */
package com.talrobex.superlock.cleaner.work.newpush.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushUIElement implements Parcelable {
    /**
     * Android finds this public static field by name to unparcel the class. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<PushUIElement> CREATOR = new Creator<PushUIElement>() {
        @Override
        public PushUIElement createFromParcel(Parcel parcel) {
            return new PushUIElement(parcel);
        }

        @Override
        public PushUIElement[] newArray(int i) {
            return new PushUIElement[i];
        }
    };
    private String actionUri;
    private String body;
    private String buttonText;
    /**
     * Starts at -1 rather than 0, and keeps -1 until setDisplayType is called; parceling preserves
     * the value.
     */
    private int displayType = -1;
    private int iconResId;
    private String imageUrl;
    private int layoutId;
    /**
     * -1: no small icon over the main one.
     */
    private int smallIconResId = -1;
    private String subtitle;
    private int textColor;
    private String title;

    public void setTextColor(int i) {
        this.textColor = i;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Leaves every string null and every int 0, except displayType and smallIconResId, which keep
     * their -1 initialisers.
     */
    public PushUIElement() {
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setDisplayType(int i) {
        this.displayType = i;
    }

    public void setIconResId(int i) {
        this.iconResId = i;
    }

    public int getDisplayType() {
        return this.displayType;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setButtonText(String str) {
        this.buttonText = str;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setActionUri(String str) {
        this.actionUri = str;
    }

    public String getActionUri() {
        return this.actionUri;
    }

    public int getLayoutId() {
        return this.layoutId;
    }

    public void setLayoutId(int i) {
        this.layoutId = i;
    }

    public int getSmallIconResId() {
        return this.smallIconResId;
    }

    public void setSmallIconResId(int i) {
        this.smallIconResId = i;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, because a
     * Parcel is read back positionally. Swapping the writes of title and body, for example, would
     * rebuild an element with the two texts exchanged. A new field has to be added at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.textColor);
        parcel.writeInt(this.iconResId);
        parcel.writeString(this.title);
        parcel.writeString(this.body);
        parcel.writeInt(this.displayType);
        parcel.writeString(this.buttonText);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.actionUri);
        parcel.writeInt(this.layoutId);
        parcel.writeInt(this.smallIconResId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Strings written as null come
     * back as null, and displayType and smallIconResId come back as written, including -1.
     */
    protected PushUIElement(Parcel parcel) {
        this.textColor = parcel.readInt();
        this.iconResId = parcel.readInt();
        this.title = parcel.readString();
        this.body = parcel.readString();
        this.displayType = parcel.readInt();
        this.buttonText = parcel.readString();
        this.subtitle = parcel.readString();
        this.imageUrl = parcel.readString();
        this.actionUri = parcel.readString();
        this.layoutId = parcel.readInt();
        this.smallIconResId = parcel.readInt();
    }
}
