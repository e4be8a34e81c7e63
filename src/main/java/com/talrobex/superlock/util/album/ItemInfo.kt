/*
 * Holds one media item's metadata, read either from a MediaStore cursor row through fromCursor or
 * rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. Two items are equal when their mime type, path, size and duration
 * match. The hash uses only the path, which agrees with equals because equal items share a path.
 * isImage and isVideo pass mimeType on to AlbumUtil.
 */
package com.talrobex.superlock.util.album

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.talrobex.superlock.baseadapter.AdapterUtils

class ItemInfo : AdapterUtils, Parcelable {
    var id: Long = 0
    var mimeType: String = ""
    var path: String = ""
    var width = 0
    var size: Long = 0
    var height = 0
    var duration: Long = 0
    var rotate = 0f
    /**
     * Neither the empty nor the field constructor sets this, so it stays empty unless assigned
     * directly or restored from a Parcel.
     */
    var cropPath: String = ""

    constructor()

    constructor(id: Long, mimeType: String, path: String, size: Long, duration: Long, width: Int, height: Int, rotate: Float) {
        this.id = id
        this.mimeType = mimeType
        this.size = size
        this.duration = duration
        this.path = path
        this.width = width
        this.height = height
        this.rotate = rotate
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any mismatch shifts
     * every later value. A null string from the parcel becomes an empty string.
     */
    constructor(parcel: Parcel) {
        id = parcel.readLong()
        mimeType = parcel.readString() ?: ""
        size = parcel.readLong()
        duration = parcel.readLong()
        path = parcel.readString() ?: ""
        width = parcel.readInt()
        height = parcel.readInt()
        cropPath = parcel.readString() ?: ""
        rotate = parcel.readFloat()
    }

    /**
     * id, width, height, rotate and cropPath are ignored, so two rows with different ids but the
     * same path, mime type, size and duration count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ItemInfo) {
            return false
        }
        return mimeType == other.mimeType &&
            path == other.path && size == other.size && duration == other.duration
    }

    /**
     * Hashing only the path keeps the equals/hashCode contract, since equals already requires
     * equal paths.
     */
    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + path.hashCode()
        return result
    }

    fun isImage(): Boolean = AlbumUtil.isImage(mimeType)

    fun isVideo(): Boolean = AlbumUtil.isVideo(mimeType)

    override fun toString(): String = "path: $path"

    /**
     * The write order is long, string, long, long, string, int, int, string, float, and it must
     * match the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(mimeType)
        dest.writeLong(size)
        dest.writeLong(duration)
        dest.writeString(path)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(cropPath)
        dest.writeFloat(rotate)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemInfo> = object : Parcelable.Creator<ItemInfo> {
            override fun createFromParcel(parcel: Parcel): ItemInfo = ItemInfo(parcel)
            override fun newArray(size: Int): Array<ItemInfo?> = arrayOfNulls(size)
        }

        /**
         * Reads the cursor's current row. rotate is set to 0f and cropPath is left empty, so
         * callers needing EXIF rotation must set it separately.
         */
        fun fromCursor(cursor: Cursor): ItemInfo {
            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            // The column type is checked before getString. A non-string or null value yields an
            // empty mime type, and the same rule applies to the path below.
            val mimeType = if (Cursor.FIELD_TYPE_STRING == cursor.getType(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
                && cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)) != null
            ) {
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
            } else ""

            val path = if (Cursor.FIELD_TYPE_STRING == cursor.getType(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                && cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)) != null
            ) {
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
            } else ""

            val size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))
            val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))
            // Width and height become 0 unless the column holds an integer value.
            val width = if (Cursor.FIELD_TYPE_INTEGER == cursor.getType(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH))) {
                cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH))
            } else 0
            val height = if (Cursor.FIELD_TYPE_INTEGER == cursor.getType(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT))) {
                cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT))
            } else 0
            return ItemInfo(id, mimeType, path, size, duration, width, height, 0f)
        }
    }

}
