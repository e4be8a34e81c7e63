/*
 * Uploads a log file for a feedback id from a one-shot started service. start puts the id in an
 * intent extra. onStartCommand reads it and stops at once when it is missing or empty; otherwise
 * it hands a SendAction to d_2.a and then calls stopSelf. SendAction's override of a posts the
 * given file as a multipart form with the hashed id to the update URL. It deletes the file after a
 * successful response and stops the service through a weak reference.
 */
package com.talrobex.superlock.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.dianping.logan.d_2
import com.dianping.logan.o
import com.talrobex.framework.utils.log.Logger
import com.talrobex.superlock.net.ApiClient
import com.talrobex.superlock.net.ServerUrls

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import java.io.File
import java.lang.ref.WeakReference

class SyncLogService : Service() {

    private fun handleIntent(intent: Intent?) {
        val fileId = intent?.getStringExtra(FEEDBACK_ID_EXTRA)
        if (fileId.isNullOrEmpty()) {
            stopSelf()
        } else {
            sendLog(fileId)
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun sendLog(feedbackId: String) {
        d_2.a(SendAction(this, feedbackId))
    }

    class SendAction(service: SyncLogService, private val feedbackId: String) : o() {
        /**
         * The reference is weak so the pending action does not keep the service object reachable
         * after it has stopped.
         */
        private val serviceRef: WeakReference<SyncLogService> = WeakReference(service)
        override fun a(file: File?) {
            Logger.log(TAG,"ready to upload logs, fileId: $feedbackId ," +
                    "file is exits ${file?.exists()}, file path: ${file?.absolutePath}")
            // A null or missing file skips the upload and also skips b() and stopSelf.
            if (file != null && file.exists()) {
                // The id is sent through ApiClient.hashString rather than as given, and the file
                // part is labeled as a zip archive.
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id", ApiClient.hashString(feedbackId))
                    .addFormDataPart("filedata", file.name,
                        RequestBody.create(MediaType.parse("application/x-zip-compressed"), file))
                    .build()

                val request = Request.Builder()
                    .url(ServerUrls.of(ApiClient.ApiUrls.UPDATE_URL))
                    .post(requestBody)
                    .build()

                try {
                    // execute is a blocking OkHttp call, so it runs on whichever thread invokes a.
                    val response = ApiClient.getHttpClient().newCall(request).execute()
                    Logger.log(TAG,"upload log in service success, " +
                            "code is ${response.code()}, ${"message: ${response.body()?.string()}"}")
                    // Deleted only after a successful response; error codes and exceptions keep
                    // the file.
                    if (response.isSuccessful) file.delete()
                } catch (e: Exception) {
                    Logger.log(TAG,"upload log in service error: ${e.message}")
                }
                // This runs after both success and failure, because the catch block logs and falls
                // through.
                b()
                serviceRef.get()?.stopSelf()
            }
        }

    }
    companion object {
        private const val TAG = "SyncLogService"
        private const val FEEDBACK_ID_EXTRA = "upload_feedback_id"

        fun start(context: Context, feedbackId: String) {
            try {
                val intent = Intent(context, SyncLogService::class.java).apply {
                    putExtra(FEEDBACK_ID_EXTRA, feedbackId)
                }
                context.startService(intent)
            }catch (e: Exception) {
                // failures to start the service are ignored
            }
        }
    }
}
