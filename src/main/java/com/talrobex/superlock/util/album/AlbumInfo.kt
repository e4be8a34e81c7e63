/*
 * Holds one media album: its bucket id, cover file path, display name, file count, an image-only
 * flag and the HideFile items in it. Albums come from a cursor row through fromCursor, from the
 * field setters used by the loader, or from a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order. listItem is not written to the Parcel, so it comes back empty.
 */
package com.talrobex.superlock.util.album

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.baseadapter.AdapterUtils

open class AlbumInfo : AdapterUtils, Parcelable {

    companion object {

        /**
         * String constants for an all-items album and a video album; nothing in this class builds
         * those albums.
         */
        const val ALL_ALBUM_NAME = "全部"
        const val ALL_ALBUM_ID = "-1"

        const val VIDEO_ALBUM_NAME = "视频"
        const val VIDEO_ALBUM_ID = "-2"

        /**
         * 根据 Cursor 构造相册信息
         */
        fun fromCursor(cursor: Cursor): AlbumInfo {
            // Each text column is used only when its type is 3 (Cursor.FIELD_TYPE_STRING) and its
            // value is not null; otherwise the field becomes an empty string, so a numeric or null
            // bucket id yields "".
            val albumId: String =
                if (3 == cursor.getType(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                    && cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)) != null
                )
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                else
                    ""
            val coverPath: String =
                if (3 == cursor.getType(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                    && cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)) != null
                )
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                else
                    ""
            val albumName: String =
                if (3 == cursor.getType(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                    && cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)) != null
                )
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                else
                    ""
            // count is read without a type check and needs a column named count, which the pre-Q
            // grouped query supplies as COUNT(*).
            val count = cursor.getLong(cursor.getColumnIndex("count"))
            return AlbumInfo(albumId, coverPath, albumName, count)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AlbumInfo> = object : Parcelable.Creator<AlbumInfo> {
            override fun createFromParcel(parcel: Parcel) = AlbumInfo(parcel)
            override fun newArray(size: Int): Array<AlbumInfo?> = arrayOfNulls(size)
        }
    }

    constructor()

    constructor(id: String, coverPath: String, albumName: String, count: Long) {
        mId = id
        this.coverPath = coverPath
        this.displayName = albumName
        this.count = count
    }

    constructor(parcel: Parcel) {
        mId = parcel.readString().orEmpty()
        coverPath = parcel.readString().orEmpty()
        displayName = parcel.readString().orEmpty()
        count = parcel.readLong()
        // The flag travels as one byte: 1 reads back as true, and any other value as false.
        onlyShowImg = parcel.readByte() == 1.toByte()
    }

    /** 相册ID */
    var mId = ""

    /** 相册封面路径 */
    var coverPath = ""

    /** 相册显示名字 */
    var displayName = ""

    /** 相册文件数量 */
    var count = 0L

    /** 是否只显示图片 */
    var onlyShowImg = false

    /** 相册中的文件项 */
    var listItem: MutableList<HideFile> = mutableListOf()

    /**
     * 更新当前相册文件数量
     */
    fun updateCount() {
        // Adds one for each row of the bucket, the row that creates the album included.
        count++
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(mId)
        writeString(coverPath)
        writeString(displayName)
        writeLong(count)
        writeByte((if (onlyShowImg) 1 else 0).toByte())
    }

    override fun describeContents() = 0
}
