/*
 * Translates between file suffixes and the short codes written after the "+" in hidden file names.
 * getMimeTypeBySuffix turns a suffix into its code when a name is built. restoreName and
 * getExtensionByMime turn the code back into a suffix, and getMimeType goes from a hidden name to
 * a MIME type.
 */
package com.talrobex.hide.naming

import android.webkit.MimeTypeMap
import com.talrobex.hide.media.ExtraMimeTypes
import java.util.Locale

object MimeTypeUtil {
    /**
     * 格式为"ID+MIME_TYPE"
     */
    const val SEPARATOR = "+"
    /**
     * Keys are suffixes in lower case with their dot; lookups by code scan the entries in order,
     * so the first entry whose code matches wins.
     */
    val mimeMap = mapOf(
        ".jpg" to "xYz",
        ".jpeg" to "xYz",
        ".hdri" to "MUt",
        ".bmp" to "jtn",
        ".asx" to "mZy",
        ".vqf" to "NJY",
        ".ogg" to "NcS",
        ".tif" to "cHL",
        ".rec" to "JoQ",
        ".rmvb" to "rIK",
        ".midi" to "QDe",
        ".act" to "WBc",
        ".ico" to "eZa",
        ".mov" to "zrk",
        ".dvf" to "TdY",
        ".dat" to "TSe",
        ".md" to "bAv",
        ".ape" to "bou",
        ".mkv" to "dGa",
        ".html" to "Zng",
        ".png" to "uzS",
        ".eps" to "gRg",
        ".raw" to "hNp",
        ".f4v" to "wof",
        ".webp" to "BoK",
        ".cdr" to "EpO",
        ".pptx" to "DbN",
        ".doc" to "krB",
        ".rm" to "bHv",
        ".wps" to "rNd",
        ".emf" to "eNz",
        ".exif" to "pBi",
        ".psd" to "xDW",
        ".gif" to "lDr",
        ".aiff" to "Hxx",
        ".amr" to "vFq",
        ".flac" to "pYk",
        ".vob" to "lmx",
        ".wma" to "yKg",
        ".ava" to "Oie",
        ".vy2" to "iyJ",
        ".tga" to "LxF",
        ".vy1" to "dKQ",
        ".flic" to "UCS",
        ".pcd" to "DCK",
        ".vy4" to "FWx",
        ".wmf" to "KNB",
        ".vy3" to "mtt",
        ".dxf" to "Uhk",
        ".avi" to "ofi",
        ".jpeg" to "vMd",
        ".3gp" to "JjF",
        ".htm" to "Ffj",
        ".wmv" to "Ynn",
        ".xlsx" to "tot",
        ".pcx" to "lDu",
        ".svg" to "fkn",
        ".rtf" to "dkp",
        ".sc4" to "Eoh",
        ".heic" to "IAC",
        ".wav" to "drH",
        ".m4v" to "Sot",
        ".fpx" to "AWZ",
        ".docx" to "FjD",
        ".mp4" to "yBS",
        ".flv" to "WjO",
        ".txt" to "iAM",
        ".mp3" to "HDl",
        ".pdf" to "liq",
        ".asf" to "ehQ",
        ".ppt" to "Yem",
        ".msc" to "fQi",
        ".xls" to "OQY",
        ".ufo" to "mjw",
        ".ts" to "pbN",
        ".m4a" to "DFM",
        ".aac" to "gng"
    )

    fun getMimeType(path: String): String {
        // Matches on the end of the whole path rather than on the text after SEPARATOR, so a path
        // ending in "uzS" selects ".png"; a path that ends in no code yields an empty string.
        val first = mimeMap.entries.firstOrNull { path.endsWith(it.value) } ?: return ""
        val suffix = first.key
        val extension = suffix.replace(".", "").lowercase(Locale.getDefault())
        val mimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        // Android's table is tried first, and ExtraMimeTypes is used only for extensions it lacks;
        // the result is an empty string when neither has one.
        if (mimeType != null) {
            return mimeType
        }
        return ExtraMimeTypes.mimeTypes[extension] ?: ""
    }

    fun restoreName(encryptPath: String): String {
        // The first SEPARATOR splits the name, so "psfile_abc+uzS" becomes "psfile_abc.png"; a
        // name without one comes back unchanged.
        val idx = encryptPath.indexOf(SEPARATOR)
        if (idx < 0) {
            return encryptPath
        }
        val mime = encryptPath.substring(idx + 1)
        val ext = this.getExtensionByMime(mime)
        return encryptPath.substring(0, idx) + ext
    }

    fun getExtensionByMime(value: String): String {
        for (entry in mimeMap.entries) {
            if (entry.value == value) {
                return entry.key
            }
        }
        // An unknown code is taken as the suffix itself, so "mp4" becomes ".mp4", which reverses
        // the fallback in getMimeTypeBySuffix.
        return if (!value.startsWith(".")) ".$value" else value
    }

    fun getMimeTypeBySuffix(formatSuffix: String): String =
        mimeMap[formatSuffix.lowercase(Locale.ENGLISH)] ?: formatSuffix.replace(".", "")
}
