/*
 * Holds the app's storage paths, query column names, supported file types and extension code
 * table, and provides small helpers built on them. The paths are worked out once, when the object
 * is first used, from the primary storage root that SDCardUtils reports. The external card path is
 * also found then, and refreshSdCardEx can find it again later and pass both roots to
 * FilePathTools. The extension table is searched in reverse by findKeyByValue, encrypt and decrypt
 * both send strings through RDes with one fixed key, and formatSize turns byte counts into
 * readable text.
 */
package com.talrobex.superlock.util.album2

import com.talrobex.framework.utils.AppContext
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.SdCardFileUtils
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.util.RDes
import com.talrobex.superlock.util.SDCardUtils
import java.io.File

object AlbumConst {

    const val LOCAL_BROADCAST = "com.talrobex.superlock.loadSucceed"

    /**
     * 数据库查询所需字段
     */
    const val COLUMN_COUNT = "count"//文件夹下文件数量
    const val BUCKET_ID = "bucket_id"//文件夹
    const val BUCKET_DISPLAY_NAME = "bucket_display_name"//文件夹对应的名称
    const val DURATION = "duration" // 视频时长

    /**
     * 支持加密解密的文件类型
     */
    @JvmField
    val SUPPORTED_CONTENT_TYPES: MutableList<HideFile.FileType> =
        mutableListOf(HideFile.FileType.VIDEO, HideFile.FileType.PHOTO)

    /**
     * BASE_PATH is a var, but DEFAULT_DIR copies its value once at initialisation, so assigning a
     * new BASE_PATH later does not change DEFAULT_DIR; appRootDir is built from this folder name,
     * not from BASE_PATH.
     */
    @Deprecated("Just v1 used")
    const val NORMAL_PARENT_DIR = "LDS"

    /**
     * 默认存储路径
     */
    @Deprecated("Just v1 used")
    @JvmField
    var BASE_PATH = SDCardUtils.getSdcardPath() + File.separator + NORMAL_PARENT_DIR + File.separator

    /**
     * BASE_PATH_V2 already ends in a separator, so NOMEDIA_PATH and logCacheDir add their names to
     * it without another one.
     */
    const val NORMAL_PARENT_DIR_V2 = ".super_lock_do_not_delete_me"

    @JvmField
    val BASE_PATH_V2 = SDCardUtils.getSdcardPath() + File.separator + NORMAL_PARENT_DIR_V2 + File.separator

    /**
     * v1 相册根目录，后接相册名
     */
    @JvmField
    val DEFAULT_DIR = BASE_PATH
    const val TRASH_DIR = "Trash"
    const val NORMAL_SUFFIX = ".1"

    const val NOMEDIA = ".nomedia"
    const val VIDEO = ".video"
    private const val FIXED = "fixed"

    /**
     * 日志缓存目录
     */
    val logCacheDir = BASE_PATH_V2 + "filelog" + File.separator + "cache"

    /**
     * This must stay declared before sdCardEx, because sdCardEx's initializer calls
     * refreshSdCardEx, which reads sdCardDir, and object properties are initialised in declaration
     * order.
     */
    val sdCardDir: String by lazy {
        SDCardUtils.getSdcardPath()
    }

    /**
     *外置卡 storage路径
     */
    var sdCardEx: String = refreshSdCardEx()

    /**
     * 需要过滤的文件名
     */
    val filterNames = listOf(NOMEDIA, VIDEO, FIXED)

    @Deprecated("Just V1 use")
    val appRootDir = SDCardUtils.getSdcardPath() + File.separator + NORMAL_PARENT_DIR

    @Deprecated("Just V1 use")
    val EXTERNAL_DIR_PATH = appRootDir + File.separator + FilePathTools.DEFAULT

    @Deprecated("Just V1 use")
    val trashDir = appRootDir + File.separator + TRASH_DIR

    @JvmField
    val NOMEDIA_PATH = BASE_PATH_V2 + NOMEDIA

    /**
     * This path sits directly under the storage root, outside both the v1 and v2 folders.
     */
    val fixedPath: String = SDCardUtils.getSdcardPath() + File.separator + FIXED

    /**
     * encrypt and decrypt share this one key, so a string encrypted here can only be read back
     * through decrypt here.
     */
    const val DES_KEY = "CHANGEME"

    /**
     * 后缀与编码的对照表
     */
    val extensionCodes = mapOf(
        Pair(".jpg", "xYz"),
        Pair(".hdri", "MUt"),
        Pair(".bmp", "jtn"),
        Pair(".asx", "mZy"),
        Pair(".vqf", "NJY"),
        Pair(".ogg", "NcS"),
        Pair(".tif", "cHL"),
        Pair(".rec", "JoQ"),
        Pair(".rmvb", "rIK"),
        Pair(".midi", "QDe"),
        Pair(".act", "WBc"),
        Pair(".ico", "eZa"),
        Pair(".mov", "zrk"),
        Pair(".dvf", "TdY"),
        Pair(".dat", "TSe"),
        Pair(".md", "bAv"),
        Pair(".ape", "bou"),
        Pair(".mkv", "dGa"),
        Pair(".html", "Zng"),
        Pair(".png", "uzS"),
        Pair(".eps", "gRg"),
        Pair(".raw", "hNp"),
        Pair(".f4v", "wof"),
        Pair(".webp", "BoK"),
        Pair(".cdr", "EpO"),
        Pair(".pptx", "DbN"),
        Pair(".doc", "krB"),
        Pair(".rm", "bHv"),
        Pair(".wps", "rNd"),
        Pair(".emf", "eNz"),
        Pair(".exif", "pBi"),
        Pair(".psd", "xDW"),
        Pair(".gif", "lDr"),
        Pair(".aiff", "Hxx"),
        Pair(".amr", "vFq"),
        Pair(".flac", "pYk"),
        Pair(".vob", "lmx"),
        Pair(".wma", "yKg"),
        Pair(".ava", "Oie"),
        Pair(".vy2", "iyJ"),
        Pair(".tga", "LxF"),
        Pair(".vy1", "dKQ"),
        Pair(".flic", "UCS"),
        Pair(".pcd", "DCK"),
        Pair(".vy4", "FWx"),
        Pair(".wmf", "KNB"),
        Pair(".vy3", "mtt"),
        Pair(".dxf", "Uhk"),
        Pair(".avi", "ofi"),
        Pair(".jpeg", "vMd"),
        Pair(".3gp", "JjF"),
        Pair(".htm", "Ffj"),
        Pair(".wmv", "Ynn"),
        Pair(".xlsx", "tot"),
        Pair(".pcx", "lDu"),
        Pair(".svg", "fkn"),
        Pair(".rtf", "dkp"),
        Pair(".sc4", "Eoh"),
        Pair(".heic", "IAC"),
        Pair(".wav", "drH"),
        Pair(".m4v", "Sot"),
        Pair(".fpx", "AWZ"),
        Pair(".docx", "FjD"),
        Pair(".mp4", "yBS"),
        Pair(".flv", "WjO"),
        Pair(".txt", "iAM"),
        Pair(".mp3", "HDl"),
        Pair(".pdf", "liq"),
        Pair(".asf", "ehQ"),
        Pair(".ppt", "Yem"),
        Pair(".msc", "fQi"),
        Pair(".xls", "OQY"),
        Pair(".ufo", "mjw"),
        Pair(".ts", "pbN")
    )

    const val KEY_LINK = "+"

    /**
     * 根据编码查找对应的后缀，找不到时返回原值
     */
    fun findKeyByValue(value: String): String {
        // Every entry is scanned, comparing codes rather than extensions, and the first match ends
        // the loop; with no match the input comes back unchanged, so an unknown code "abc" returns
        // "abc".
        var keyFound: String = value
        for ((key, encode) in extensionCodes) {
            if (encode == value) {
                keyFound = key
                break
            }
        }
        return keyFound
    }

    fun decrypt(encodeStr: String): String {
        return RDes.decrypt(encodeStr, DES_KEY)
    }

    fun encrypt(data: String): String {
        return RDes.encrypt(data, DES_KEY)
    }

    /**
     * 刷新外置卡路径
     */
    fun refreshSdCardEx(): String {
        val storageFiles = SDCardUtils.getStorageDirectories(AppContext.get())
        // The external path is used only when exactly two storage directories are reported, and it
        // is the second one; one, three or more directories give an empty string.
        val exPath = if (storageFiles.size == 2) storageFiles[1].path else ""
        if (exPath.isEmpty()) {
            // When no external card is found, SdCardFileUtils.prepare runs before the empty path
            // is stored.
            SdCardFileUtils.prepare(AppContext.get())
        }
        // The field is assigned here as well as by the caller, so during initialisation sdCardEx
        // is set twice to the same value.
        sdCardEx = exPath
        // Both roots are passed to FilePathTools on every refresh, including an empty external
        // one.
        FilePathTools.setStorageRootPath(sdCardDir, exPath)
        return exPath
    }

    fun formatSize(size: Long): String? {
        val kb = 1024L
        val mb = kb * 1024L
        // kb * mb is 1024 cubed, which is 1073741824 bytes.
        val gb = kb * mb
        // The branches check the largest unit first; 157286400 bytes gives f = 150.0, which is
        // over 100 and prints "150 MB", while 1572864 prints "1.5 MB"; String.format uses the
        // default locale, so the decimal mark may be a comma.
        return when {
            size >= gb -> {
                String.format("%.1f GB", size.toFloat() / gb)
            }

            size >= mb -> {
                val f = size.toFloat() / mb
                String.format(if (f > 100) "%.0f MB" else "%.1f MB", f)
            }

            // The check is strict, so exactly 1024 bytes falls through to "1024 B", while 1025
            // gives "1.0 KB".
            size > kb -> {
                val f = (size.toFloat() / kb)
                String.format(if (f > 100) "%.0f KB" else "%.1f KB", f)
            }

            else -> {
                // Zero and negative sizes also end up here, so 0 gives "0 B".
                String.format("%d B", size)
            }
        }
    }

    fun isSdFile(file: File): Boolean {
        // The absolute path is passed, so a relative File is first resolved against the working
        // directory.
        return FilePathTools.isCurExSdCardFile(file.absolutePath)
    }
}
