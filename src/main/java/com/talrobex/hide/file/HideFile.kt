/*
 * Parcelable model of one hidden file stored in the database, keyed by realFilePath. The
 * companion's create builds an instance from a path on disk, a folder name and a FileType,
 * deriving the MIME type, parent, logical path, recycle flag and size from them. fromName and
 * fromMediaType turn strings into FileType values. The Parcel constructor and writeToParcel must
 * keep the same field order, or every field after the first mismatch is read into the wrong
 * property.
 */
package com.talrobex.hide.file

import android.os.Parcel
import android.os.Parcelable
import androidx.room.PrimaryKey
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.media.ExtraMimeTypes
import com.talrobex.hide.media.MediaTypeCodes
import java.io.File

/**
 * 存储到数据库中的文件模型数据，一个数据代表着一个已经被隐藏起来了的文件
 */
open class HideFile() : Parcelable {
    /**
     * [FileType]
     */
    var type: String = ""

    /**
     * 文件的MIME Type
     */
    var mimeType: String = ""

    /**
     * 文件在文件分级目录中的逻辑路径
     */
    var logicPath: String = ""

    /**
     * 文件路径，同时作为主键
     */
    @PrimaryKey
    var realFilePath: String = ""

    /**
     * 所属的目录名
     */
    var parent: String? = ""

    /**
     * 原始路径
     */
    var originPath: String = ""

    /**
     * 原始文件名
     */
    var originFileName: String = ""

    /**
     * 上一个保存路径
     */
    var lastFilePath: String? = ""

    /**
     * Marks a file as being in the recycle bin. create sets it to true only for FileType.RECYCLE.
     */
    var isDelete: Boolean = false

    /**
     * 添加时间
     */
    var lastModified: Long = 0

    /**
     * 文件大小
     */
    var size: Long = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them, with isDelete placed between
     * originFileName and lastFilePath in both. A null string falls back to "", except for parent
     * and lastFilePath, which stay nullable.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString() ?: ""
        mimeType = parcel.readString() ?: ""
        logicPath = parcel.readString() ?: ""
        realFilePath = parcel.readString() ?: ""
        parent = parcel.readString()
        originPath = parcel.readString() ?: ""
        originFileName = parcel.readString() ?: ""
        isDelete = parcel.readByte() != 0.toByte()
        lastFilePath = parcel.readString()
        lastModified = parcel.readLong()
        size = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(mimeType)
        parcel.writeString(logicPath)
        parcel.writeString(realFilePath)
        parcel.writeString(parent)
        parcel.writeString(originPath)
        parcel.writeString(originFileName)
        // The flag travels as a single byte, 1 or 0. The Parcel constructor treats any nonzero
        // byte as true.
        parcel.writeByte(if (isDelete) 1 else 0)
        parcel.writeString(lastFilePath)
        parcel.writeLong(lastModified)
        parcel.writeLong(size)
    }

    /**
     * Leaves out type, realFilePath, parent, originFileName, lastModified and size.
     */
    override fun toString(): String {
        return "HideFile(mimeType='$mimeType', logicPath='$logicPath', originPath='$originPath', isDelete=$isDelete, lastFilePath=$lastFilePath)"
    }

    companion object {
        const val NOT_SET_MARKER = "not_set@hide_file"

        @JvmField
        val CREATOR: Parcelable.Creator<HideFile> = object : Parcelable.Creator<HideFile> {
            override fun createFromParcel(parcel: Parcel): HideFile {
                return HideFile(parcel)
            }

            override fun newArray(size: Int): Array<HideFile?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 根据文件路径创建指定类型的隐藏文件对象
         */
        @JvmStatic
        fun create(filePath: String, folderName: String, type: FileType): HideFile {
            // realFilePath and originPath both start as the given path. lastModified records the
            // time of hiding rather than the file's own modification time.
            val hideFile = HideFile()
            val imgFile = File(filePath)
            hideFile.realFilePath = filePath
            hideFile.originFileName = imgFile.name
            hideFile.originPath = filePath
            hideFile.type = type.name
            hideFile.lastModified = System.currentTimeMillis()
            hideFile.mimeType = ExtraMimeTypes.getMimeType(imgFile.absolutePath, false)
            // parent is always non-null here, so the ?: "" fallback passed to getTargetPath never
            // applies to objects built by create.
            hideFile.parent = FilePathTools.getFileName(folderName)
            hideFile.logicPath = FilePathTools.getTargetPath(
                filePath,
                hideFile.originFileName,
                hideFile.parent ?: "",
                type
            )
            hideFile.isDelete = type == FileType.RECYCLE
            // File.length() returns 0 when the path does not exist, so a missing file yields size
            // 0 rather than an error.
            hideFile.size = imgFile.length()
            return hideFile
        }

        /**
         * 通过枚举名获得类型
         */
        @JvmStatic
        fun fromName(typeName: String): FileType {
            // Throws IllegalArgumentException for a name that is not one of the FileType constants.
            return FileType.valueOf(typeName)
        }

        /**
         * 将媒体类型编码转换为 [FileType]
         */
        @JvmStatic
        fun fromMediaType(mediaName: String?): FileType {
            // Maps the code from MediaTypeCodes so that 8 becomes PHOTO, 14 becomes VIDEO and 1
            // becomes AUDIO. Any other code, including whatever a null mediaName yields, becomes
            // DOC, and RECYCLE is never returned.
            return when (MediaTypeCodes.getMediaType(mediaName)) {
                8 -> FileType.PHOTO
                14 -> FileType.VIDEO
                1 -> FileType.AUDIO
                else -> FileType.DOC
            }
        }
    }

    /**
     * Constant names are stored as strings in HideFile.type and parsed back with valueOf in
     * fromName. Renaming a constant makes fromName throw for rows saved under the old name.
     */
    enum class FileType {
        /**
         * 隐藏的图片文件
         */
        PHOTO,

        /**
         * 隐藏的视频文件
         */
        VIDEO,

        /**
         * 隐藏的文档文件
         */
        DOC,

        /**
         * 隐藏的音频文件
         */
        AUDIO,

        /**
         * 回收站 - 删除的文件
         */
        RECYCLE,
    }
}
