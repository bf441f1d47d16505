/*
 * Wraps an UnMixMediaRepository so that callers receive every operation as a Flow<Resource<*>>.
 * Each method passes its arguments through unchanged and casts whatever flow the repository
 * returns to that type. The class keeps no state besides the repository reference and caches or
 * transforms nothing.
 */
package com.zenlalin.unmix_media.domain.use_case

import android.content.Context
import com.zenlalin.unmix_media.domain.model.Fields
import com.zenlalin.unmix_media.domain.model.UploadFileData
import com.zenlalin.unmix_media.domain.repository.UnMixMediaRepository
import com.zenlalin.unmix_media.utils.Resource
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody

/**
 * Each method forwards its arguments unchanged to one repository call.
 */
@Suppress("UNCHECKED_CAST")
class UnMixMediaUseCase(
    private val repository: UnMixMediaRepository
) {
    /**
     * Maps to the repository's getAllSongList. perPageLimit and checkComplete are handed over as
     * is, with no range checks.
     */
    fun getSongList(
        context: Context?,
        perPageLimit: Int,
        checkComplete: Int
    ): Flow<Resource<*>> = repository.getAllSongList(context, perPageLimit, checkComplete) as Flow<Resource<*>>


    /**
     * Calls uploadMultipartFile with the form fields and the already-built multipart part, so the
     * caller must build the part.
     */
    fun uploadFileOnBucket(context: Context?, fileData: Fields, file: MultipartBody.Part): Flow<Resource<*>> = repository.uploadMultipartFile(context, fileData, file) as Flow<Resource<*>>
    /**
     * Delegates to getSeparationFiles with the name and status passed through as given.
     */
    fun getSeparationFile(context: Context?, uid: Int, vid: Int, fileId: Int, name: String, status: String): Flow<Resource<*>> = repository.getSeparationFiles(context, uid, vid, fileId, name, status) as Flow<Resource<*>>
    /**
     * Calls checkUploadedFile, identifying the upload by uid, vid and fileId.
     */
    fun checkUploadedFile(context: Context?, uid: Int, vid: Int, fileId: Int): Flow<Resource<*>> = repository.checkUploadedFile(context, uid, vid, fileId) as Flow<Resource<*>>
    /**
     * Delegates to downloadFile; url and outfilePath are passed straight through.
     */
    fun downloadFile(context: Context?, url: String, outfilePath: String): Flow<Resource<*>>? = repository.downloadFile(context, url, outfilePath) as Flow<Resource<*>>?
    fun registerUser(context: Context?, uid: Int, email: String): Flow<Resource<*>> = repository.registerUser(context, uid, email) as Flow<Resource<*>>
    /**
     * Unlike the other calls, this one takes fileId as a String.
     */
    fun deleteUploadedFile(context: Context?, fileId: String): Flow<Resource<*>> = repository.deleteUploadedFile(context, fileId) as Flow<Resource<*>>
    /**
     * Maps to the repository's getUnMixCredits.
     */
    fun getUnMixCreditCounts(context: Context?, uid: Int, fileId: Int): Flow<Resource<*>> = repository.getUnMixCredits(context, uid, fileId) as Flow<Resource<*>>
    /**
     * Maps to fetchSongsByCategory, with packName given as the category.
     */
    fun getPlaylistByName(context: Context?, uid: Int, vid: Int, fileId: Int, packName: String): Flow<Resource<*>> = repository.fetchSongsByCategory(context, uid, vid, fileId, packName) as Flow<Resource<*>>
    /**
     * Takes an UploadFileData and no multipart part, unlike uploadFileOnBucket.
     */
    fun uploadFile(context: Context?, fileData: UploadFileData): Flow<Resource<*>> = repository.uploadFile(context, fileData) as Flow<Resource<*>>
}
