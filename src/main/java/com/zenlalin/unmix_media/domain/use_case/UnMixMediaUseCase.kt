package com.zenlalin.unmix_media.domain.use_case

import android.content.Context
import com.zenlalin.unmix_media.domain.model.Fields
import com.zenlalin.unmix_media.domain.model.UploadFileData
import com.zenlalin.unmix_media.domain.repository.UnMixMediaRepository
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody

/**
 * Each method forwards its arguments unchanged to one repository call. Use-case and repository
 * method names differ, so trace a call by this mapping, not by name.
 */
class UnMixMediaUseCase(
    private val repository: UnMixMediaRepository
) {
    fun getFileList(
        context: Context?,
        perPageLimit: Int,
        checkComplete: Int
    ) = repository.fetchFeaturedItems(context, perPageLimit, checkComplete)


    fun uploadFile(context: Context?, fileData: Fields, file: MultipartBody.Part) = repository.uploadMultipartFile(context, fileData, file)
    /**
     * Delegates to fetchMediaPage with the name and status passed through as given.
     */
    fun saveFileStatus(context: Context?, uid: Int, vid: Int, fileId: Int, name: String, status: String) = repository.fetchMediaPage(context, uid, vid, fileId, name, status)
    fun getSeparationStatus(context: Context?, uid: Int, vid: Int, fileId: Int) = repository.fetchCategories(context, uid, vid, fileId)
    /**
     * Delegates to loginUser; url and outfilePath are passed straight through.
     */
    fun downloadFile(context: Context?, url: String, outfilePath: String) = repository.loginUser(context, url, outfilePath)
    fun requestByEmail(context: Context?, uid: Int, email: String) = repository.fetchItemsByType(context, uid, email)
    fun getFileById(context: Context?, fileId: String) = repository.fetchProfile(context, fileId)
    fun getFilesPage(context: Context?, uid: Int, fileId: Int) = repository.fetchFavorites(context, uid, fileId)
    fun getPlaylistByName(context: Context?, uid: Int, vid: Int, fileId: Int, packName: String) = repository.fetchSongsByCategory(context, uid, vid, fileId, packName)
    fun getUploadResult(context: Context?, fileData: UploadFileData) = repository.uploadFile(context, fileData)
}
