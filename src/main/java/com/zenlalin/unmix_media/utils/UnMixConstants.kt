package com.zenlalin.unmix_media.utils

/**
 * Used by: di/NetworkModule (API key pair, fallback base URL) and
 * data/repository/BucketNameCallback (storage host named by the bucket-name API).
 * The key pair is not in the tree, so both are empty; the fallback base URL is the same host that
 * RemotConfigUtils.getUnMixBaseUrl defaults to.
 */
object UnMixConstants {
    const val apiSecret: String = ""
    const val encryptionKey: String = ""
    const val baseUrl: String = "https://service.example/"

    /** System property that overrides the unMix API base URL (NetworkModule.resolveBaseUrl). */
    const val BASE_URL_PROPERTY: String = "ixrovel.unmix_base_url"

    /** Bucket name last reported by the server; null until BucketNameCallback sets it. */
    private var bucketName: String? = null

    fun setStorageHost(bucketName: String) {
        this.bucketName = bucketName
    }
}
