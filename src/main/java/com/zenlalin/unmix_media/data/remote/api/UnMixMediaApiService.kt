/*
 * Declares the unMix HTTP calls; Retrofit builds the implementation from these annotations and
 * resolves relative paths against the client's base URL. A method returning Call only describes a
 * request and sends nothing until the caller executes or enqueues it. A suspend method sends when
 * called, returns the Response even for error status codes, and throws on a network failure.
 * uploadFileOnBucket posts a policy-signed multipart form in the shape of an S3 browser upload.
 */
package com.zenlalin.unmix_media.data.remote.api

import com.zenlalin.unmix_media.domain.model.BucketNameResponse
import com.zenlalin.unmix_media.domain.model.RegistrationResponse
import com.zenlalin.unmix_media.domain.model.SeparateFileResponse
import com.zenlalin.unmix_media.domain.model.SongListResponse
import com.zenlalin.unmix_media.domain.model.UnMixCreditsResponse
import com.zenlalin.unmix_media.domain.model.UploadFileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The unMix server API, used by (UnMixMediaRepositoryImpl, RetrofitClient,
 * di/NetworkModule): one method per call they make, with the argument and answer types they use.
 * The tree does not hold the server's paths; these name each call under "api/v1/", the prefix
 * the repository already puts in front of download URLs.
 */
interface UnMixMediaApiService {

    /**
     * Form encoding sends the fields as an application/x-www-form-urlencoded body, not as query
     * parameters.
     */
    @FormUrlEncoded
    @POST("api/v1/register")
    fun registerUser(@Field("email") email: String): Call<RegistrationResponse>

    /**
     * Each field is sent as the text of its value, so fileSize goes out as Kotlin's Float string,
     * for example 3.5.
     */
    @FormUrlEncoded
    @POST("api/v1/upload")
    fun uploadFileApi(
        @Field("user_id") userId: Int,
        @Field("filename") filename: String,
        @Field("file_size") fileSize: Float,
        @Field("stems") stems: Int,
        @Field("duration") duration: Int,
        @Field("md5") md5: String
    ): Call<UploadFileResponse>

    @GET("api/v1/separations")
    suspend fun getSeparationsFile(
        @Query("user_id") userId: String,
        @Query("song_index") songIndex: String,
        @Query("name") name: String,
        @Query("status") status: String
    ): Response<SeparateFileResponse>

    @GET("api/v1/credits")
    suspend fun getUnMixCredits(@Query("user_id") userId: String): Response<UnMixCreditsResponse>

    @FormUrlEncoded
    @POST("api/v1/purchase")
    suspend fun purchaseSuccess(
        @Field("user_id") userId: String,
        @Field("id") id: Int,
        @Field("pack_name") packName: String
    ): Response<UnMixCreditsResponse>

    @GET("api/v1/upload/status")
    suspend fun checkUploadedFileApi(
        @Query("user_id") userId: String,
        @Query("session_id") sessionId: String
    ): Response<UnMixCreditsResponse>

    @DELETE("api/v1/upload")
    suspend fun deleteUploadedFileApi(
        @Query("user_id") userId: String,
        @Query("file_id") fileId: String
    ): Response<UnMixCreditsResponse>

    @GET("api/v1/songs")
    suspend fun getAllSongList(@Query("user_id") userId: Int): Response<SongListResponse>

    @GET
    fun downloadMp3FileTest(@Url url: String, @Query("user_id") userId: Int): Call<ResponseBody>

    @Multipart
    @POST("./")
    fun uploadFileOnBucket(
        @Part("Content-Type") contentType: RequestBody,
        @Part("key") key: RequestBody,
        @Part("policy") policy: RequestBody,
        @Part("x-amz-algorithm") algorithm: RequestBody,
        @Part("x-amz-credential") credential: RequestBody,
        @Part("x-amz-date") date: RequestBody,
        @Part("x-amz-signature") signature: RequestBody,
        @Part("x-amz-security-token") securityToken: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<UploadFileResponse>

    @GET("api/v1/bucket")
    fun getBucketName(@Query("user_id") userId: String): Call<BucketNameResponse?>
}
