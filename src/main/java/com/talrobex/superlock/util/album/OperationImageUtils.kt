/*
 * Gathers album helpers around one lazily opened FileHideInfo DAO, which FileSyncTask also uses.
 * Counting walks the album root, matches files to entries by path, and adds the counts held by
 * AppContextHolder. Capture works in two steps. openCamera and openRecording first store the
 * target path in imageFilePath or videoFilePath, and the camera URI in mCameraUri. They then
 * launch the capture app with request code 104 or 105, so the result handler must read those
 * fields before another launch overwrites them. Directory renames and countThen do their database
 * work in async sessions and report back on the main thread.
 */
package com.talrobex.superlock.util.album

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import com.talrobex.framework.utils.log.Logger
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.db.DaoManager
import com.talrobex.superlock.gen.FileHideInfoDao
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.util.pref.PrefUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID

object OperationImageUtils {
    const val TAG = "OperationImageUtils"
    const val IMAGE_URL_EXTRA = "save_image_url"
    private var mCameraImagePath: String? = null
    /**
     * Set by openCamera; null when no image file could be prepared.
     */
    var mCameraUri: Uri? = null
    /**
     * Set by openRecording to the .mp4 path the recorder should write; empty until then.
     */
    var videoFilePath = ""
    /**
     * Set by openCamera; reset to empty when no image file could be prepared.
     */
    var imageFilePath = ""
    /**
     * Appended to the package name to form the FileProvider authority, which must match a provider
     * the app declares.
     */
    private const val FILE_PROVIDER = ".provider"

    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Opened on first use, so DaoManager must be ready before any member that touches the table.
     */
    val fileHideInfoDao: FileHideInfoDao by lazy {
        DaoManager.getInstance().daoSession.fileHideInfoDao
    }

    // 获取相册中照片和视频的总数
    fun getTotalImageVideoCount(): Int {
        val (imageSize, videoSize) = getImageVideoPair()
        return imageSize + videoSize
    }

    private fun getImageVideoPair(): Pair<Int, Int> {
        var imageSize = 0
        var videoSize = 0
        val rootFile = File(AlbumConst.appRootDir)
        val list = rootFile.listFiles()
        list?.map {
            it.listFiles()?.toList() ?: ArrayList()
        }?.filter {
            it.isNotEmpty()
        }?.flatten()?.map {
            fileHideInfoDao.queryBuilder()
                .where(FileHideInfoDao.Properties.CurrentFilePath.eq(it.absolutePath)).list()
        }?.filter {
            it.isNotEmpty()
        }?.flatten()?.forEach {
            if (AlbumUtil.isImage(it.dataMimeType)) {
                imageSize += 1
            } else {
                videoSize += 1
            }
        }

        // Counts from AppContextHolder are added on top of the directory walk.
        imageSize += AppContextHolder.getHideFiles(HideFile.FileType.PHOTO, true).size
        videoSize += AppContextHolder.getHideFiles(HideFile.FileType.VIDEO, true).size

        return Pair(imageSize, videoSize)
    }

    internal fun getMimeType(modifyFileName: String): String {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(modifyFileName)
        if (mimeType == null || mimeType.isEmpty()) {
            return "file/*"
        }
        return mimeType
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private fun readPictureDegree(path: String?): Int {
        var degree = 0
        path?.run {
            try {
                val exifInterface = ExifInterface(path)
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
                // Mirrored and transposed orientations and a missing tag give 0; a null path or
                // unreadable EXIF data also leaves 0.
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d(TAG, "${path}---获取初始值--rotate$e")
            }
            Log.d(TAG, "${this}---获取初始值--rotate$degree")
        }
        return degree
    }

    private fun createImageFile(activity: Activity): File? {
        // 创建图片文件名
        val timeStamp = System.currentTimeMillis()
        val imageFileName = "${timeStamp}image.jpg"
        // Uses app-specific external storage and prepares only a path, not the file; null comes
        // back when the directory is unavailable or storage isn't mounted.
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }

        val tempFile = File(storageDir, imageFileName)
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            null
        } else tempFile
    }

    fun openRecording(context: Activity) {
        val storageDir =
            File(AlbumConst.BASE_PATH, ".video")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        // A random name keeps each recording from overwriting an earlier one.
        val tempFile = File(storageDir, "${UUID.randomUUID()}.mp4")
        val mCameraUri: Uri = Uri.fromFile(tempFile)
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + FILE_PROVIDER, tempFile)
        } else {
            mCameraUri
        }
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // Stored before launch so the handler for request code 105 can find the recording.
        videoFilePath = tempFile.absolutePath
        intent.putExtra(MediaStore.EXTRA_OUTPUT, data)
        context.startActivityForResult(intent, 105)
    }

    fun openCamera(context: Activity) {
        // When no app handles the capture intent nothing is launched and the path fields keep
        // their old values.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(context.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile(context)

            } catch (ex: IOException) {
                ex.printStackTrace()
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            var mCameraUri: Uri? = null
            photoFile?.let {
                mCameraImagePath = it.absolutePath
                mCameraUri = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                        FileProvider.getUriForFile(context,
                            context.packageName + FILE_PROVIDER,
                            it)
                    }
                    else -> Uri.fromFile(it)
                }
            }
            // Written even when no file was prepared, which resets imageFilePath to empty.
            imageFilePath = photoFile?.absolutePath ?: ""
            this.mCameraUri = mCameraUri
            // The capture app starts only with an output URI and write permission to it, under
            // request code 104.
            if (mCameraUri != null) {
                // 这样就将文件的存储方式和uri指定到了Camera应用中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                context.startActivityForResult(intent, 104)
            }
        }
    }

    /**
     * 创建图片地址uri,用于保存拍照后的照片
     */
    private fun createImageUri(activity: Activity): Uri? {
        // Inserts an empty row into the external images table when storage is mounted, otherwise
        // into the internal one, and returns its URI or null.
        val status = Environment.getExternalStorageState()
        val value = ContentValues()
        return if (status == Environment.MEDIA_MOUNTED) {
            activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value)
        } else {
            activity.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, value)
        }
    }

    fun getVideoToItemInfo(filePath: String): HideFile {
        val file = File(filePath)
        val mimeType = MediaUtils.getMimeType(file)
        // Without a MIME type the type enum comes from "video/mp4"; a file with no parent gets an
        // empty directory, and originPath is marked as not set.
        val fileTypeEnum = mimeType?.let {
            HideFile.fromMediaType(it)
        } ?: HideFile.fromMediaType("video/mp4")
        return HideFile.create(filePath, file.parentFile?.absolutePath ?: "", fileTypeEnum).apply {
            originPath = HideFile.NOT_SET_MARKER
        }
    }

    fun getImageToItemInfo(filePath: String): HideFile {
        val file = File(filePath)
        val mimeType = MediaUtils.getMimeType(file)
        // Same as for videos, with "image/jpg" as the fallback type.
        val fileTypeEnum = mimeType?.let {
            HideFile.fromMediaType(it)
        } ?: HideFile.fromMediaType("image/jpg")
        return HideFile.create(filePath, file.parentFile?.absolutePath ?: "", fileTypeEnum).apply {
            originPath = HideFile.NOT_SET_MARKER
        }
    }


    @Deprecated(message = "Just v1 use")
    fun getAlbumCover(dirName: String): String {
        val rootFile = File(AlbumConst.appRootDir, dirName)
        if (!rootFile.exists()) {
            return ""
        }
        val list = rootFile.listFiles()
        // The cover is the current path of the entry with the newest updateTime among the
        // directory's files; an empty string means the directory or its entries are missing.
        return list?.map {
            fileHideInfoDao.queryBuilder()
                .where(FileHideInfoDao.Properties.CurrentFilePath.eq(it.absolutePath)).list()
        }?.filter {
            it.isNotEmpty()
        }?.flatten()?.maxByOrNull {
            it.updateTime
        }?.currentFilePath ?: ""
    }

    /**
     * The statistics tab of the vault screens, under which a preview's clicks are counted.
     */
    fun currentSource(): String = "hide_album"

    /**
     * Rewrites the image file turned by [degrees]; false when it can't be read or written.
     */
    fun rotateImage(filePath: String, degrees: Int): Boolean =
        saveBmpToPath(getBitMapFromFilePath(filePath)?.let { rotateHideFileBitmap(degrees, it) }, filePath)

    /**
     * An unopenable file gives null through the catch; data the decoder can't read gives null from
     * the decoder.
     */
    private fun getBitMapFromFilePath(filePath: String): Bitmap? {
        return try {
            FileInputStream(filePath).use { fis ->
                BitmapFactory.decodeStream(fis)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 重命名目录
     */
    fun reNameCamera(
        dirPath: String,
        targetDirPathName: String,
        timeStamp: Long,
        callBack: (success: Boolean) -> Unit
    ) {
        val source = File(AlbumConst.appRootDir, dirPath)
        val target = File(AlbumConst.appRootDir, targetDirPathName)
        // The target is created before the rename; if the rename fails the callback gets false at
        // once and neither preferences nor entries change.
        if (!target.exists()) {
            target.mkdirs()
        }
        val move = source.renameTo(target)
        if (!move) {
            callBack(move)
            return
        }

        // The creation time is stored under the new absolute path.
        PrefUtils.saveFolderCreateTime(target.absolutePath, timeStamp)
        DaoManager.getInstance().daoSession.startAsyncSession().apply {
            // Registered before the transaction is queued, so the callback runs on the main thread
            // with true once it finishes.
            setListenerMainThread {
                callBack(move)
            }
            runInTx {
                // Each file now in the target is matched to the entry still pointing at the same
                // name under the source path, and files without one are skipped. currentFileDir
                // takes the bare target name. Resetting updateTime also changes which entry
                // getAlbumCover picks for this folder.
                val updateList = target.listFiles()?.mapNotNull {
                    val item = fileHideInfoDao.queryBuilder().where(FileHideInfoDao.Properties.CurrentFilePath.eq(
                        File(source, it.name).absolutePath)).build().list().firstOrNull()
                    item?.apply {
                        currentFilePath = it.absolutePath
                        currentFileDir = targetDirPathName
                        updateTime = System.currentTimeMillis()
                    }
                } ?: ArrayList()
                // Written in one batch inside the same transaction.
                DaoManager.getInstance().daoSession.fileHideInfoDao.updateInTx(updateList)
            }
        }
    }

    /**
     * Any input format is written back as JPEG at quality 100 over the same path; null inputs or
     * write errors give false, and the stream is closed in every case.
     */
    private fun saveBmpToPath(bmp: Bitmap?, filePath: String?): Boolean {
        if (bmp == null || filePath == null) {
            return false
        }
        var result = false
        val file = File(filePath)
        var outStream: FileOutputStream? = null
        try {
            outStream = FileOutputStream(file)

            result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream)

        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            try {
                outStream?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        return result
    }

    private fun rotateHideFileBitmap(
        degrees: Int,
        bitmapOrg: Bitmap
    ): Bitmap {
        // Zero returns the input unchanged and unrecycled. Other angles build a filtered copy,
        // e.g. 90 turns 400x300 into 300x400, and recycle the source, so callers must not reuse
        // it.
        if (degrees == 0) {
            return bitmapOrg
        }
        val matrix = Matrix()
        matrix.setRotate(degrees.toFloat())
        val bitmap: Bitmap = Bitmap.createBitmap(bitmapOrg,
            0,
            0,
            bitmapOrg.width,
            bitmapOrg.height,
            matrix,
            true)
        if (!bitmapOrg.isRecycled) {
            bitmapOrg.recycle()
        }
        return bitmap
    }

    /**
     * 增量  v1 处理
     * */
    fun countThen(callBack: () -> Unit) {
        Logger.log(TAG, "fileHideInfo  checkDataIntact/")

        // The listener is set before FileSyncTask is queued, so callBack runs on the main thread
        // after the whole sync transaction.
        DaoManager.getInstance().daoSession.startAsyncSession().apply {
            setListenerMainThread { callBack() }
            runInTx(FileSyncTask)
        }

    }

    /**
     * Returns the lower-cased text between the last two dots, e.g. "Photo.JPG.1" gives "jpg". The
     * first dot is searched from three characters before the end, which steps past the final dot
     * of a one-character suffix. A missing file, a directory, an empty name, a name ending in a
     * dot, or one with no dot at least three characters from its end gives null.
     */
    private fun getSuffix(file: File): String? {
        if (!file.exists()) {
            return null
        }
        if (file.isDirectory) {
            return null
        }
        val fileName: String = file.name
        if ("" == fileName) {
            return null
        }
        // 文件名不是以点结尾
        if (!fileName.endsWith(".")) {
            val dotIndex1 = fileName.lastIndexOf(".", fileName.length - 3)
            val dotIndex2 = fileName.lastIndexOf(".")
            if (dotIndex1 == -1 || dotIndex2 == -1) {
                return null
            }
            return fileName.substring(dotIndex1 + 1, dotIndex2).lowercase(Locale.US)
        }
        return null
    }
}
