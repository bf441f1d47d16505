package com.zenlalin.unmix_media.domain.use_case

import android.content.Context
import com.zenlalin.unmix_media.domain.model.Fields
import com.zenlalin.unmix_media.domain.model.UploadFileData
import com.zenlalin.unmix_media.domain.repository.UnMixMediaRepository
import com.zenlalin.unmix_media.utils.Resource
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody

/**
 * Each method forwards its arguments unchanged to one repository call. Use-case and repository
 * method names differ, so trace a call by this mapping, not by name.
 */
@Suppress("UNCHECKED_CAST")
class UnMixMediaUseCase(
    private val repository: UnMixMediaRepository
) {
    fun getFileList(
        context: Context?,
        perPageLimit: Int,
        checkComplete: Int
    ): Flow<Resource<*>> = repository.fetchFeaturedItems(context, perPageLimit, checkComplete) as Flow<Resource<*>>


    fun uploadFile(context: Context?, fileData: Fields, file: MultipartBody.Part): Flow<Resource<*>> = repository.uploadMultipartFile(context, fileData, file) as Flow<Resource<*>>
    /**
     * Delegates to fetchMediaPage with the name and status passed through as given.
     */
    fun saveFileStatus(context: Context?, uid: Int, vid: Int, fileId: Int, name: String, status: String): Flow<Resource<*>> = repository.fetchMediaPage(context, uid, vid, fileId, name, status) as Flow<Resource<*>>
    fun getSeparationStatus(context: Context?, uid: Int, vid: Int, fileId: Int): Flow<Resource<*>> = repository.fetchFavorites(context, uid, vid, fileId) as Flow<Resource<*>>
    /**
     * Delegates to loginUser; url and outfilePath are passed straight through.
     */
    fun downloadFile(context: Context?, url: String, outfilePath: String): Flow<Resource<*>>? = repository.loginUser(context, url, outfilePath) as Flow<Resource<*>>?
    fun requestByEmail(context: Context?, uid: Int, email: String): Flow<Resource<*>> = repository.fetchItemsByType(context, uid, email) as Flow<Resource<*>>
    fun getFileById(context: Context?, fileId: String): Flow<Resource<*>> = repository.fetchProfile(context, fileId) as Flow<Resource<*>>
    fun getFilesPage(context: Context?, uid: Int, fileId: Int): Flow<Resource<*>> = repository.fetchCategories(context, uid, fileId) as Flow<Resource<*>>
    fun getPlaylistByName(context: Context?, uid: Int, vid: Int, fileId: Int, packName: String): Flow<Resource<*>> = repository.fetchSongsByCategory(context, uid, vid, fileId, packName) as Flow<Resource<*>>
    fun getUploadResult(context: Context?, fileData: UploadFileData): Flow<Resource<*>> = repository.uploadFile(context, fileData) as Flow<Resource<*>>
}
