/*
 * Computes a MediaExtra for a hidden file on a background pool and hands it back through LiveData.
 * retrieveExtra returns at once, and the result arrives later.
 */
package com.talrobex.superlock.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.util.album.MediaUtils
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object MediaExtraRetriever {

    /**
     * Three fixed threads with an unbounded queue; because core threads may time out, idle threads
     * end after 5 seconds. Lazy creation defers the pool to the first retrieval.
     */
    private val parseThreadPool by lazy {
        ThreadPoolExecutor(3, 3, 5L, TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>()
        ).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    /**
     * Each call returns a new LiveData whose value is set once, from the pool thread via
     * postValue, so observers get it on the main thread.
     */
    fun retrieveExtra(file: HideFile): LiveData<MediaExtra> {
        val returnData = MutableLiveData<MediaExtra>()
        parseThreadPool.submit {
            val mediaExtra =
                MediaExtra()
            mediaExtra.path = file.realFilePath
            // The type is compared to the enum name as a string; only videos get a duration, so
            // other files keep the default 0.
            if (file.type == HideFile.FileType.VIDEO.name) {
                mediaExtra.duration =
                    VideoDurationGetter(
                        file.realFilePath
                    ).get()
            }
            returnData.postValue(mediaExtra)
        }
        return returnData
    }

    class VideoDurationGetter(private val mediaPath: String?) :
        ValueProvider<Long> {
        /**
         * A null duration from MediaUtils becomes 0, so callers never see null.
         */
        override fun get(): Long {
            return MediaUtils.getVideoDuration(mediaPath)
                ?: 0
        }
    }

    class MediaExtra {
        var path: String = ""
        var duration: Long = 0
    }

    interface ValueProvider<T> {
        fun get(): T
    }
}
