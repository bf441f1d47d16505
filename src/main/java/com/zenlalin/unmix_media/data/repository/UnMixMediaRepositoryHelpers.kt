/*
 * Holds UI and logging helpers for the repository. The API-failure helpers show a short toast and
 * log the HTTP code and message under a fixed event name through
 * UnMixMediaRepositoryImpl.logApiEventOf. The download helpers open progress UI that needs an
 * Activity context.
 */
package com.zenlalin.unmix_media.data.repository

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.zenlalin.unmix_media.domain.model.UnMixCreditsResponse
import com.zenlalin.unmix_media.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Response

internal fun showUploadCheckFailure(
    context: Context,
    impl: UnMixMediaRepositoryImpl,
    response: Response<UnMixCreditsResponse>
) {
    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show()
    UnMixMediaRepositoryImpl.logApiEventOf(
        impl,
        context,
        "UPLOAD_FILE_API",
        response.code().toString(),
        response.message()
    )
}

internal fun showFailedUploadFile(
    context: Context,
    impl: UnMixMediaRepositoryImpl,
    response: Response<UnMixCreditsResponse>
) {
    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show()
    UnMixMediaRepositoryImpl.logApiEventOf(
        impl,
        context,
        "FAILED_UPLOAD_FILE_API",
        response.code().toString(),
        response.message()
    )
}

internal fun showDownloadProgress(context: Context?) {
    // Does nothing for a null context, and a non-null context must be an Activity or the cast
    // throws.
    context?.let { Utils.showProgressDialog(it as Activity) }
}

internal fun showDownloading(context: Context?) {
    // This casts without a null check, so the context must be a non-null Activity.
    Utils.showDownloadSheet(context as Activity, "Downloading...", null)
}

internal fun showDownloadFailure(context: Context) {
    Toast.makeText(
        context,
        "Something went wrong.Try Again!!",
        Toast.LENGTH_SHORT
    ).show()
}

internal fun showNullUrlFailure(context: Context) {
    Toast.makeText(context, "Getting null url.Try Again!!", Toast.LENGTH_SHORT).show()
}

internal fun logDownloadFailure(
    impl: UnMixMediaRepositoryImpl,
    context: Context,
    response: Response<ResponseBody?>
) {
    // Logs before showing the toast, the reverse of the upload helpers, and the toast text matches
    // showDownloadFailure.
    UnMixMediaRepositoryImpl.logApiEventOf(
        impl,
        context,
        "DOWNLOAD_FILE_API",
        response.code().toString(),
        response.message()
    )
    Toast.makeText(
        context,
        "Something went wrong.Try Again!!",
        Toast.LENGTH_SHORT
    ).show()
}
