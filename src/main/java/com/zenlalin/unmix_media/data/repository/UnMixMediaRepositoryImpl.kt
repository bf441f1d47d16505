/*
 * Implements the app's repository over a Retrofit service, with network checks done before each
 * request. Registration, pre-upload, bucket upload and download use enqueued callbacks;
 * registration and the two uploads write their outcome into shared MutableStateFlows, which are
 * returned at once and updated later. The other queries are cold flow builders: each collection
 * issues a fresh suspend request and emits Loading, then one Success or Error. Every request after
 * registration sends GoogleAuthActivity.userId, which only registerUser's success callback sets,
 * so registration has to finish first for those calls to carry a real id. Failures are passed to
 * report helpers launched on a detached IO scope, and logApiEventOf turns them into Firebase
 * Analytics events.
 */
package com.zenlalin.unmix_media.data.repository

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenlalin.unmix_media.data.local.UnMixMediaDao
import com.zenlalin.unmix_media.data.remote.api.UnMixMediaApiService
import com.zenlalin.unmix_media.domain.model.Fields
import com.zenlalin.unmix_media.domain.model.RegistrationResponse
import com.zenlalin.unmix_media.domain.model.SeparateFileResponse
import com.zenlalin.unmix_media.domain.model.SongListResponse
import com.zenlalin.unmix_media.domain.model.UnMixCreditsResponse
import com.zenlalin.unmix_media.domain.model.UploadFileData
import com.zenlalin.unmix_media.domain.model.UploadFileResponse
import com.zenlalin.unmix_media.domain.repository.UnMixMediaRepository
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity
import com.zenlalin.unmix_media.utils.NetworkHelper
import com.zenlalin.unmix_media.utils.Resource
import com.zenlalin.unmix_media.utils.Utils
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * Holds one StateFlow per callback-based operation, so repeated calls of the same operation share
 * and overwrite a single value rather than getting a stream each.
 */
class UnMixMediaRepositoryImpl(
    private val api: UnMixMediaApiService,
    @Suppress("UNUSED_PARAMETER") private val dao: UnMixMediaDao,
    private val networkHelper: NetworkHelper
) : UnMixMediaRepository {

    /**
     * Starts as Loading so a collector that subscribes before any call sees Loading; registerUser
     * overwrites it on every call.
     */
    private val registerState = MutableStateFlow<Resource<RegistrationResponse>>(Resource.Loading())
    /**
     * Read-only view handed to callers; only this class writes registerState.
     */
    private val registerFlow = registerState.asStateFlow()


    /**
     * Internal, so other code in the module can read or set the upload result as well as
     * uploadFile's callback.
     */
    internal val uploadState = MutableStateFlow<Resource<UploadFileResponse>>(Resource.Loading())

    /**
     * Holds the result of the direct multipart upload in uploadMultipartFile, kept apart from
     * uploadState so the two upload steps do not overwrite each other.
     */
    private val bucketState = MutableStateFlow<Resource<UploadFileResponse>>(Resource.Loading())

    private val uploadFlow = uploadState.asStateFlow()

    private val bucketFlow = bucketState.asStateFlow()

    private val downloadState = MutableStateFlow<Resource<Any>>(Resource.Loading())
    private var downloadFlow = downloadState.asStateFlow()

    /**
     * Returns registerFlow straight away; the server's answer arrives later through the enqueued
     * callback, so collectors must keep observing rather than read the first value.
     */
    override fun registerUser(
        context: Context?,
        credits: Int,
        email: String
    ): Flow<Resource<RegistrationResponse>> {
        Log.d("API_res_register", "creditsResponse $credits $email")
        // Resets the shared state on every call so a collector does not keep seeing a Success from
        // an earlier registration while the new request runs.
        registerState.value = Resource.Error("INIT", RegistrationResponse(0, "", 0))
        // With no network the call ends here with an Error whose placeholder response carries
        // "NO_INTERNET", and no request is enqueued.
        if (!networkHelper.isNetworkAvailable()) {
            registerState.value =
                Resource.Error("No internet connection.", RegistrationResponse(0, "NO_INTERNET", 0))
            return registerFlow
        }
        Log.d("API_res_register", "creditsResponse $api")
        val call = api.registerUser(email)
        Log.d("API_res_register", "creditsResponse $call")
        // enqueue runs the request off the calling thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread.
        call.enqueue(object : retrofit2.Callback<RegistrationResponse> {

            override fun onResponse(
                call: Call<RegistrationResponse>,
                response: Response<RegistrationResponse>
            ) {
                Log.d("API_res_register", "$response")
                // isSuccessful covers all 2xx codes, but only exactly 200 stores the user id
                // below; a 201, for example, still publishes Success without setting userId.
                if (response.isSuccessful) {
                    if (response.code() == 200) {
                        Log.d("API_res_register", response.body().toString())
                        Log.d(
                            "API_res_register_userId",
                            response.body()?.user_id?.toString() ?: "null"
                        )

                        // A missing body or a null user_id stores -1, which every later request
                        // then sends as its user id.
                        GoogleAuthActivity.userId = response.body()?.user_id ?: -1

                        // The bucket-name fetch only starts for a real id, so it always follows a
                        // successful registration.
                        if (GoogleAuthActivity.userId != -1) {
                            // Start fetching bucket name
                            fetchBucketName(context, GoogleAuthActivity.userId)
                        }
                    }
                    Log.d("API_res_register", response.body().toString())
                    // Publishes Success for every 2xx reply, even when the body is null.
                    registerState.value = Resource.Success(response.body())
                } else {
                    // The error report runs on a new detached IO scope, so it is not tied to any
                    // caller's lifetime.
                    CoroutineScope(Dispatchers.IO).launch {
                        reportRegisterError(
                            context,
                            this@UnMixMediaRepositoryImpl,
                            response
                        )
                    }
                }
            }

            // Transport failures such as timeouts or an unreachable host end here and publish a
            // generic Error with a zeroed placeholder response.
            override fun onFailure(call: Call<RegistrationResponse>, t: Throwable) {
                Log.d("API_res_register", "onFailure $t")
                registerState.value = Resource.Error(
                    "Oops, something went wrong!",
                    RegistrationResponse(0, "", 0)
                )
            }
        })
        return registerFlow
    }


    /**
     * Asks the server to register an upload; the reply carries the upload data (including the URL)
     * that the later direct upload needs.
     */
    override fun uploadFile(
        context: Context?,
        uploadData: UploadFileData
    ): Flow<Resource<UploadFileResponse>> {
        if (!networkHelper.isNetworkAvailable()) {
            // Returns with an Error and leaves any earlier Success in uploadState replaced.
            uploadState.value = Resource.Error("No internet connection.")
            return uploadFlow
        } else {
            prepareSession(context)
            // The file metadata (name, size, stems, duration and md5) is sent as separate
            // arguments under the current GoogleAuthActivity.userId.
            val call = api.uploadFileApi(
                GoogleAuthActivity.userId,
                uploadData.filename,
                uploadData.file_size,
                uploadData.stems,
                uploadData.duration,
                uploadData.md5
            )
            // Set only after the request has been built, so collectors see Loading for the
            // duration of the enqueued call.
            uploadState.value = Resource.Loading()
            call.enqueue(object : retrofit2.Callback<UploadFileResponse> {

                override fun onResponse(
                    call: Call<UploadFileResponse>,
                    response: Response<UploadFileResponse>
                ) {
                    if (response.isSuccessful) {
                        Log.d(
                            "ApiFetch",
                            "preFileUploadApi callApi:response-body-" + response.body()
                                .toString()
                        )
                        val responseData = response.body()
                        responseData?.let {
                            // Keeps the upload URL from the reply in storageUrl; a reply without
                            // upload_data or url leaves storageUrl unchanged.
                            it.upload_data?.url?.let { url -> storageUrl = url }
                            // Copies the five fields into a fresh response object before
                            // publishing it.
                            val uploadedFileResponse = UploadFileResponse(
                                it.credits_free, it.credits_premium, it.id, it.message, it.upload_data
                            )
                            uploadState.value = Resource.Success(
                                uploadedFileResponse
                            )
                        } ?: run {
                            // A 2xx reply with no body is only reported here; uploadState is left
                            // at Loading.
                            CoroutineScope(Dispatchers.IO).launch {
                                reportFileUploadEmptyResponse(context)
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            reportFileUploadError(context, this@UnMixMediaRepositoryImpl, response)
                        }
                        // The Error message is just the HTTP status code as text, for example
                        // "403".
                        uploadState.value = Resource.Error(response.code().toString())
                    }
                }

                override fun onFailure(call: Call<UploadFileResponse>, t: Throwable) {
                    CoroutineScope(Dispatchers.IO).launch {
                        reportFileUploadFailure(context, t)
                    }
                    // A transport failure publishes the fixed message "failure".
                    uploadState.value = Resource.Error("failure")
                }
            })
        }
        return uploadFlow
    }


    private fun prepareSession(context: Context?) {
    }

    /**
     * Looks up a song's separated stems, then resolves each stem's link to a final download URL
     * one after another, and emits both together as one Success.
     */
    override fun getSeparationFiles(
        context: Context?, pageNo: Int, start: Int, songIndex: Int,
        name: String,
        status: String
    ): Flow<Resource<Pair<SeparateFileResponse, List<String>>>> {
        return flow {
            emit(Resource.Loading())
            // The network is checked when the flow is collected, not when the method is called,
            // because flow bodies run on collection.
            if (networkHelper.isNetworkAvailable()) {
                prepareSession(context)
                try {
                    // The user id and song index are sent as strings; pageNo and start do not take
                    // part in the request.
                    val response =
                        api.getSeparationsFile(
                            GoogleAuthActivity.userId.toString(),
                            songIndex.toString(),
                            name,
                            status
                        )
                    Log.d("API_res_separation", response.body().toString())
                    if (!response.isSuccessful) {
                        emit(
                            Resource.Error(
                                "Oops, something went wrong!",
                                Pair(SeparateFileResponse(emptyList()), emptyList())
                            )
                        )
                        return@flow
                    }

                    val responseBody = response.body()

                    // Initialize the list to store the URLs
                    val downloadedUrls = mutableListOf<String>()

                    // If the response and data list are not null, iterate over the files
                    responseBody?.files?.let { files ->
                        for (file in files) {
                            // urlFetchFailed is reset for each file. Any Error from one file's URL
                            // lookup ends the whole flow with an Error, and the URLs already
                            // gathered for earlier files are discarded.
                            var urlFetchFailed = false
                            // Each inner flow is collected to completion before the next file
                            // starts, so N files mean N sequential blocking lookups and the URL
                            // list keeps the order of the files. Inner Loading values are ignored.
                            fetchMp3FileUrl(
                                context,
                                file.url
                            ).collect { r ->
                                if (r is Resource.Success) {
                                    // Add the successfully fetched URL to the list
                                    downloadedUrls.add(r.data ?: "")
                                } else if (r is Resource.Error) {
                                    // Only the flag is set while collecting; the Error is emitted
                                    // after the inner flow ends, since emitting from inside
                                    // collect would interleave with the inner lookup.
                                    urlFetchFailed = true
                                }
                            }
                            // The network is checked again here to pick between the "No internet
                            // connection." and "Something went wrong" messages for the same
                            // failure.
                            if (urlFetchFailed) {
                                // If fetching a URL failed, emit the error and stop
                                emit(
                                    if (!networkHelper.isNetworkAvailable()) Resource.Error(
                                        "No internet connection.",
                                        Pair(SeparateFileResponse(emptyList()), emptyList())
                                    ) else {
                                        Resource.Error(
                                            "Something went wrong",
                                            Pair(SeparateFileResponse(emptyList()), emptyList())
                                        )
                                    }
                                )
                                return@flow
                            }
                        }
                    }

                    // Emit the fetched URLs
                    emit(Resource.Success(Pair(responseBody ?: SeparateFileResponse(emptyList()), downloadedUrls)))
                } catch (e: HttpException) {
                    // Handle HTTP error
                    emit(
                        Resource.Error(
                            "Oops, something went wrong!",
                            Pair(SeparateFileResponse(emptyList()), emptyList())
                        )
                    )
                } catch (e: IOException) {
                    // Handle network error
                    emit(
                        Resource.Error(
                            "Couldn't reach server, check your internet connection.",
                            Pair(SeparateFileResponse(emptyList()), emptyList())
                        )
                    )
                }
            } else {
                // Handle no network
                emit(
                    Resource.Error(
                        "No internet connection.",
                        Pair(SeparateFileResponse(emptyList()), emptyList())
                    )
                )
            }
        }
    }

    /**
     * Fetches the user's credit balance; start and limit are not sent in the request.
     */
    override fun getUnMixCredits(
        context: Context?,
        start: Int,
        limit: Int
    ): Flow<Resource<UnMixCreditsResponse>> {
        return flow {
            emit(Resource.Loading())
            if (networkHelper.isNetworkAvailable()) {
                prepareSession(context)
                try {
                    Log.d("API_res_Count", GoogleAuthActivity.userId.toString())
                    // A suspend Retrofit call returning Response, so a non-2xx reply comes back as
                    // a value and is handled by the branch below rather than by the catch blocks.
                    val response = api.getUnMixCredits(GoogleAuthActivity.userId.toString())
                    Log.d("API_res_Count", response.body().toString())
                    if (response.isSuccessful) {
                        // The Success data can be null when the server sends an empty 2xx body.
                        emit(Resource.Success(response.body()))
                    } else {
                        // A non-2xx reply is reported and then emitted as an Error.
                        CoroutineScope(Dispatchers.IO).launch {
                            reportCreditCountError(
                                context,
                                this@UnMixMediaRepositoryImpl,
                                response
                            )
                        }
                        emit(Resource.Error("Oops, something went wrong!", UnMixCreditsResponse()))
                    }
                } catch (e: HttpException) {
                    // Each failure path emits an Error carrying an empty UnMixCreditsResponse, so
                    // collectors can read data without a null check.
                    emit(Resource.Error("Oops, something went wrong!", UnMixCreditsResponse()))
                } catch (e: IOException) {
                    // IOException covers transport problems, such as a dropped connection, that
                    // occur after the network check passed.
                    emit(
                        Resource.Error(
                            "Couldn't reach server, check your internet connection.",
                            UnMixCreditsResponse()
                        )
                    )
                }
            } else {
                emit(Resource.Error("No internet connection.", UnMixCreditsResponse()))
            }
        }
    }

    /**
     * Sends a purchase confirmation for the current user through api.purchaseSuccess, with the
     * pack id and pack name, and emits the server's reply.
     */
    override fun fetchSongsByCategory(
        context: Context?,
        start: Int,
        arg: Int,
        id: Int,
        packName: String
    ): Flow<Resource<UnMixCreditsResponse>> {
        return flow {
            emit(Resource.Loading())
            if (networkHelper.isNetworkAvailable()) {
                prepareSession(context)

                try {
                    Log.d(
                        "API_res_purchase",
                        "sent " + GoogleAuthActivity.userId + " " + id + " " + packName
                    )
                    // The id and packName arguments are passed through unchanged; start and arg
                    // are not used in the request.
                    val response = api.purchaseSuccess(
                        GoogleAuthActivity.userId.toString(),
                        id,
                        packName
                    )
                    Log.d("API_res_purchase", response.body().toString())
                    if (response.isSuccessful) {
                        emit(Resource.Success(response.body()))
                    } else {
                        // The failed reply is handed to the report helper on a detached IO scope.
                        CoroutineScope(Dispatchers.IO).launch {
                            reportPurchaseError(context, this@UnMixMediaRepositoryImpl, response)
                        }
                    }
                } catch (e: HttpException) {
                    // Each exception is logged before its Error is emitted, so both failure kinds
                    // leave a trace under the same tag.
                    Log.d("API_res_purchase", "HttpException $e")
                    emit(Resource.Error("Oops, something went wrong!", UnMixCreditsResponse()))
                } catch (e: IOException) {
                    Log.d("API_res_purchase", "IOException $e")
                    emit(
                        Resource.Error(
                            "Couldn't reach server, check your internet connection.",
                            UnMixCreditsResponse()
                        )
                    )
                }
            } else {
                emit(Resource.Error("No internet connection.", UnMixCreditsResponse()))
            }
        }
    }

    /**
     * Asks the server about an uploaded file in the given session; the request uses
     * GoogleAuthActivity.userId rather than the userId argument, and pageSize is not sent.
     */
    override fun checkUploadedFile(
        context: Context?,
        userId: Int,
        pageSize: Int,
        sessionId: Int
    ): Flow<Resource<UnMixCreditsResponse>> {
        return flow {
            emit(Resource.Loading())
            if (networkHelper.isNetworkAvailable()) {
                prepareSession(context)
                try {
                    // The session id is sent as a string, for example 42 becomes "42".
                    val response = api.checkUploadedFileApi(
                        GoogleAuthActivity.userId.toString(),
                        sessionId.toString()
                    )
                    Log.d("API_res_Check_upload", response.body().toString())
                    if (response.isSuccessful) {
                        // Success passes the body through as is, which may be null on an empty 2xx
                        // reply.
                        emit(Resource.Success(response.body()))
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            reportCheckUploadedFileError(
                                context,
                                this@UnMixMediaRepositoryImpl,
                                response
                            )
                        }
                        // Unlike getUnMixCredits, a non-2xx reply here also emits an Error.
                        emit(Resource.Error("Oops, something went wrong!", UnMixCreditsResponse()))
                    }
                } catch (e: HttpException) {
                    // The HttpException branch emits the same message as the non-2xx branch, so
                    // collectors cannot tell the two apart.
                    emit(Resource.Error("Oops, something went wrong!", UnMixCreditsResponse()))
                } catch (e: IOException) {
                    emit(
                        Resource.Error(
                            "Couldn't reach server, check your internet connection.",
                            UnMixCreditsResponse()
                        )
                    )
                }
            } else {
                emit(Resource.Error("No internet connection.", UnMixCreditsResponse()))
            }
        }
    }

    /**
     * Deletes an uploaded file by its id for the current user and emits the server's reply.
     */
    override fun deleteUploadedFile(
        context: Context?,
        fileId: String
    ): Flow<Resource<UnMixCreditsResponse>> {
        return flow {
            emit(Resource.Loading())
            if (networkHelper.isNetworkAvailable()) {
                prepareSession(context)
                try {
                    // fileId is passed as given, with no trimming or checks.
                    val response =
                        api.deleteUploadedFileApi(GoogleAuthActivity.userId.toString(), fileId)
                    if (response.isSuccessful) {
                        emit(Resource.Success(response.body()))
                    } else {
                        // A non-2xx reply is reported and then emitted as an Error.
                        CoroutineScope(Dispatchers.IO).launch {
                            reportFailedUploadError(
                                context,
                                this@UnMixMediaRepositoryImpl,
                                response
                            )
                        }
                        // Emitted right after the report is launched; the detached report does not
                        // delay this Error.
                        emit(Resource.Error("Oops, something went wrong!", UnMixCreditsResponse()))
                    }
                    // Logged after emitting, on both the success and error paths.
                    Log.d("API_res_failed", response.body().toString())
                } catch (e: HttpException) {
                    emit(Resource.Error("Oops, something went wrong!", UnMixCreditsResponse()))
                    // The HTTP status code from the exception is only logged; collectors see only
                    // the generic message.
                    Log.d("ApiFetch21", "failedUploadedFile callApi: 111" + e.code())
                } catch (e: IOException) {
                    emit(
                        Resource.Error(
                            "Couldn't reach server, check your internet connection.",
                            UnMixCreditsResponse()
                        )
                    )
                    Log.d("ApiFetch21", "failedUploadedFile callApi: 22" + e.message)
                }
            } else {
                emit(Resource.Error("No internet connection.", UnMixCreditsResponse()))
            }
        }
    }

    /**
     * Fetches the full song list for the current user; start and end are not sent in the request.
     */
    override fun getAllSongList(
        context: Context?,
        start: Int,
        end: Int
    ): Flow<Resource<SongListResponse>> {
        return flow {
            emit(Resource.Loading())
            if (networkHelper.isNetworkAvailable()) {
                prepareSession(context)
                try {
                    // Unlike the other queries, the user id is passed as an Int here, not as a
                    // string.
                    val response = api.getAllSongList(GoogleAuthActivity.userId)
                    if (response.isSuccessful) {
                        emit(Resource.Success(response.body()))
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            reportSongListError(context, this@UnMixMediaRepositoryImpl, response)
                        }
                        // A non-2xx reply is reported and emitted as an Error with an empty
                        // SongListResponse.
                        emit(Resource.Error("Oops, something went wrong!", SongListResponse()))
                    }
                    Log.d("API_res_getSong", response.body().toString())
                } catch (e: HttpException) {
                    emit(Resource.Error("Oops, something went wrong!", SongListResponse()))
                } catch (e: IOException) {
                    emit(
                        Resource.Error(
                            "Couldn't reach server, check your internet connection.",
                            SongListResponse()
                        )
                    )
                }
            } else {
                emit(Resource.Error("No internet connection.", SongListResponse()))
            }
        }
    }

    /**
     * Starts a download without returning any progress: the server lookup runs through enqueue and
     * the file itself is fetched by Utils.downloadFile, so callers only see its side effects.
     */
    override fun downloadFile(
        context: Context?, fileUrl: String,
        outputFilePath: String
    ): Flow<Resource<Any>>? {
        if (!networkHelper.isNetworkAvailable()) {
            // With no network the event is reported and no request is made.
            CoroutineScope(Dispatchers.IO).launch {
                reportDownloadNoInternet(context)
            }
            return null
        } else {
            prepareSession(context)

            CoroutineScope(Dispatchers.IO).launch {
                reportDownloadStarted(context)
            }
            // The path is built by plain concatenation, so fileUrl must begin with a slash:
            // "/files/7" becomes "api/v1/files/7".
            api.downloadMp3FileTest(
                "api/v1" + fileUrl, GoogleAuthActivity.userId
            ).enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            if (response.code() == 200) {
                                // This is the response's description string, not its body;
                                // extractUrl reads the url= part of it.
                                val response = response.toString()
                                val userEmail =
                                    extractUrl(
                                        response
                                    )
                                Log.d("API_res_download", userEmail.toString())

                                if (userEmail != null) {
                                    // context must be non-null on this path, since it is
                                    // force-unwrapped for Utils.downloadFile.
                                    Utils.downloadFile(context!!, userEmail, outputFilePath)

                                } else {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        // Reached when the description string has no url= part.
                                        reportDownloadUrlMissing(context)
                                    }
                                }
                            }

                        }


                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            reportDownloadError(context, this@UnMixMediaRepositoryImpl, response)
                        }

                    }
                }

                // Transport failures are only reported; the caller is not told.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    CoroutineScope(Dispatchers.IO).launch {
                        reportDownloadFailure(context)
                    }

                }
            })
        }
        return null
    }

    /**
     * Extracts the URL from the given response string.
     *
     * @param response The string containing the URL.
     * @return The extracted URL or null if not found.
     */
    fun extractUrl(response: String): String? {
        val regex = """url=([^}]+)""".toRegex()
        return regex.find(response)?.groups?.get(1)?.value
    }

    /**
     * Posts the file straight to the storage bucket as a multipart form, using the signed fields
     * from the earlier pre-upload reply.
     */
    override fun uploadMultipartFile(
        context: Context?,
        uploadData: Fields,
        file: MultipartBody.Part
    ): Flow<Resource<UploadFileResponse>> {
        // Reset to Loading before the network check, so a collector sees Loading and then this
        // call's outcome, not an earlier upload's result.
        bucketState.value = Resource.Loading()

        if (!networkHelper.isNetworkAvailable()) {
            bucketState.value = Resource.Error("No internet connection.")
            return bucketFlow
        }

        // Uses the shared RetrofitClient service instead of the injected api, so this request goes
        // through that client's configuration.
        val apiService = RetrofitClient.apiService

        // Explicitly map the body parts for each field
        val contentType = toTextRequestBody(uploadData.contentType.trim())!!
        val key = toTextRequestBody(uploadData.key.trim())!!
        val policy = toTextRequestBody(uploadData.policy.trim())!!
        val algorithm = toTextRequestBody(uploadData.algorithm.trim())!!
        val credential = toTextRequestBody(uploadData.credential.trim())!!
        val date = toTextRequestBody(uploadData.date.trim())!!
        val signature = toTextRequestBody(uploadData.signature.trim())!!
        // Sent as the optional token part with this fixed text.
        val optionalToken = toTextRequestBody("UPLOAD_TOKEN_PLACEHOLDER")!!

        apiService.uploadFileOnBucket(
            contentType, key, policy, algorithm, credential, date, signature, optionalToken, file
        ).enqueue(object : retrofit2.Callback<UploadFileResponse> {

            override fun onResponse(call: Call<UploadFileResponse>, response: Response<UploadFileResponse>) {

                // Only status 204 counts as done; the storage service answers a successful form
                // upload with no content.
                if (response.code() == 204) {
                    Log.d("API_res_bucket","uploadedFileONBucketApi callApi: done")
                    bucketState.value = Resource.Success(
                        UploadFileResponse("", "", "", "Success", null)
                    )
                } else {
                    // Every other status is still published as Success, but with message "Failed",
                    // so callers must check the message rather than the Resource type.
                    bucketState.value = Resource.Success(
                        UploadFileResponse("", "", "", "Failed", null)
                    )
                }
            }

            // Only transport failures give an Error state here.
            override fun onFailure(call: Call<UploadFileResponse>, t: Throwable) {
                bucketState.value = Resource.Error("Unknown Error")
            }
        })
        return bucketFlow
    }


    /**
     * Helper function to convert String to RequestBody
     */
    fun toTextRequestBody(value: String): RequestBody? {
        // Logs each value before sending, including the signature and policy fields.
        Log.d("ApiFetch", "uploadedFileONBucketApi sent data:$value")
        return try {
            val data = value
            data.toRequestBody("text/plain".toMediaType())
        } catch (e: Exception) {
            Log.d("ApiFetch", "uploadedFileONBucketApi-error:$e")
            null
        }
    }

    /**
     * Enqueues the bucket-name lookup under GoogleAuthActivity.userId and passes this repository
     * to BucketNameCallback, which handles the reply.
     */
    fun fetchBucketName(context: Context?, userId: Int) {
        api.getBucketName(GoogleAuthActivity.userId.toString())
            .enqueue(BucketNameCallback(context, this@UnMixMediaRepositoryImpl))
    }

    /**
     * Resolves one stem link to its final download URL; each collection makes one blocking
     * request.
     */
    fun fetchMp3FileUrl(context: Context?, fileUrl: String): Flow<Resource<String>> =
        flow {
            // With no network it emits Error without Loading first and makes no request.
            if (!networkHelper.isNetworkAvailable()) {
                emit(Resource.Error("No internet connection.", ""))
                return@flow
            }

            prepareSession(context)
            emit(Resource.Loading())

            // Same path building as downloadFile: "/stems/3" becomes "api/v1/stems/3".
            val url = "api/v1" + fileUrl
            val call = api.downloadMp3FileTest(url, GoogleAuthActivity.userId)
            try {
                // execute() blocks the collecting coroutine's thread, so this flow must be
                // collected on a background dispatcher, as getSeparationFiles needs too.
                val response = call.execute()

                if (response.isSuccessful) {
                    // A 2xx reply with no body emits nothing after Loading, so getSeparationFiles
                    // adds no URL for that file and does not treat it as a failure.
                    if (response.body() != null) {
                        // Uses the same response-description parsing as downloadFile, so the URL
                        // returned is the final request location, not anything from the body.
                        val extractedUrl = extractUrl(response.toString())
                        if (extractedUrl != null) {
                            emit(Resource.Success(extractedUrl))
                        } else {
                            emit(Resource.Error("Getting null URL. Try again!", ""))
                        }
                    }
                } else {
                    emit(Resource.Error("Something went wrong. Try again!", ""))
                }
            } catch (e: Exception) {
                emit(Resource.Error("Error downloading the file. Try again!", ""))
            }
        }

    /**
     * Logs one analytics event named UNMIX_API_EVENT with the API name, response code and message
     * as string parameters.
     */
    fun logApiEventOf(
        context: Context?,
        apiName: String,
        responseCode: String,
        responseMessage: String
    ) {
        val bundle = Bundle()
        bundle.putString("ApiName", apiName)
        bundle.putString("responseCode", responseCode)
        bundle.putString("responseMessage", responseMessage)
        try {
            // firebaseAnalytics on GoogleAuthActivity is read here and throws
            // UninitializedPropertyAccessException until it has been assigned.
            GoogleAuthActivity.firebaseAnalytics.logEvent("UNMIX_API_EVENT", bundle)
        } catch (e: UninitializedPropertyAccessException) {
            // Analytics was not set up yet; create it from the given context and retry
            if (context != null) {
                // Creates the shared instance from the given context and logs again; with a null
                // context the event is dropped, and any error from this retry is ignored.
                try {
                    GoogleAuthActivity.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    GoogleAuthActivity.firebaseAnalytics.logEvent("UNMIX_API_EVENT", bundle)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Gives code that holds a repository reference, such as the report helpers given
     * this@UnMixMediaRepositoryImpl, a static entry point to the instance's logger.
     */
    companion object {
        /** Static form used by the package's error handlers. */
        fun logApiEventOf(impl: UnMixMediaRepositoryImpl, context: Context?, apiName: String, responseCode: String, responseMessage: String) =
            impl.logApiEventOf(context, apiName, responseCode, responseMessage)
    }
}
