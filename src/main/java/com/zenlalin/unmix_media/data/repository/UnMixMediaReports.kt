/*
 * Each function suspends its caller until the main-thread work is done, and withContext then
 * resumes the caller on its own dispatcher. Some pass the Response on to a package handler, while
 * others only show a fixed toast or call a show handler. Those that log an event do so through
 * impl.logApiEventOf, giving an API name, the HTTP status code as text and the status message.
 */
package com.zenlalin.unmix_media.data.repository

import android.content.Context
import android.widget.Toast
import com.zenlalin.unmix_media.domain.model.RegistrationResponse
import com.zenlalin.unmix_media.domain.model.SongListResponse
import com.zenlalin.unmix_media.domain.model.UnMixCreditsResponse
import com.zenlalin.unmix_media.domain.model.UploadFileResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/*
 * The report* calls of UnMixMediaRepositoryImpl (made from Dispatchers.IO coroutines). Each one
 * moves to the main thread (the handlers show toasts and dialogs) and hands over to the handler of
 * this package that does the job under another name; a null context drops the report.
 */

internal suspend fun reportRegisterError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<RegistrationResponse>) =
    withContext(Dispatchers.Main) { context?.let { handleRegisterUserError(it, impl, response) } }

internal suspend fun reportCreditCountError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<UnMixCreditsResponse>) =
    withContext(Dispatchers.Main) { context?.let { handleCreditCountError(it, impl, response) } }

internal suspend fun reportPurchaseError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<UnMixCreditsResponse>) =
    withContext(Dispatchers.Main) { context?.let { handlePurchaseSuccessError(it, impl, response) } }

internal suspend fun reportSongListError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<SongListResponse>) =
    withContext(Dispatchers.Main) { context?.let { handleSongListError(it, impl, response) } }

internal suspend fun reportCheckUploadedFileError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<UnMixCreditsResponse>) =
    withContext(Dispatchers.Main) { context?.let { showUploadCheckFailure(it, impl, response) } }

internal suspend fun reportFailedUploadError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<UnMixCreditsResponse>) =
    withContext(Dispatchers.Main) { context?.let { showFailedUploadFile(it, impl, response) } }

/** Same toast and event as showUploadCheckFailure, for the upload-init reply. */
internal suspend fun reportFileUploadError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<UploadFileResponse>) =
    withContext(Dispatchers.Main) {
        // A single null check covers both the toast and the event, so with no context nothing is
        // shown and nothing is logged.
        context?.let {
            Toast.makeText(it, "Something went wrong.", Toast.LENGTH_SHORT).show()
            // The status code is passed as text, so a 500 reply logs "500" together with its
            // status message.
            impl.logApiEventOf(it, "UPLOAD_FILE_API", response.code().toString(), response.message())
        }
    }

/**
 * Shows the same generic toast as the other upload reports; nothing is logged.
 */
internal suspend fun reportFileUploadFailure(context: Context?, t: Throwable) =
    withContext(Dispatchers.Main) {
        context?.let { Toast.makeText(it, "Something went wrong.", Toast.LENGTH_SHORT).show() }
    }

internal suspend fun reportFileUploadEmptyResponse(context: Context?) =
    withContext(Dispatchers.Main) {
        context?.let { Toast.makeText(it, "Something went wrong.", Toast.LENGTH_SHORT).show() }
    }

/**
 * Takes a Response with any body type, since only its code and message are read. The event is
 * logged before the failure UI is shown.
 */
internal suspend fun reportDownloadError(context: Context?, impl: UnMixMediaRepositoryImpl, response: Response<*>) =
    withContext(Dispatchers.Main) {
        context?.let {
            impl.logApiEventOf(it, "DOWNLOAD_FILE_API", response.code().toString(), response.message())
            showDownloadFailure(it)
        }
    }

internal suspend fun reportDownloadFailure(context: Context?) =
    withContext(Dispatchers.Main) { context?.let { showDownloadFailure(it) } }

/**
 * This report and the next only show UI through a handler and log nothing.
 */
internal suspend fun reportDownloadUrlMissing(context: Context?) =
    withContext(Dispatchers.Main) { context?.let { showNullUrlFailure(it) } }

internal suspend fun reportDownloadStarted(context: Context?) =
    withContext(Dispatchers.Main) { context?.let { showDownloading(it) } }

/**
 * Unlike the other toasts, this one names the missing connection instead of giving the generic
 * message.
 */
internal suspend fun reportDownloadNoInternet(context: Context?) =
    withContext(Dispatchers.Main) {
        context?.let { Toast.makeText(it, "No internet connection.", Toast.LENGTH_SHORT).show() }
    }
