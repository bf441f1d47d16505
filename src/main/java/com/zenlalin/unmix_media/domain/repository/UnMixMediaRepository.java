package com.zenlalin.unmix_media.domain.repository;

import android.content.Context;

import com.zenlalin.unmix_media.domain.model.Fields;
import com.zenlalin.unmix_media.domain.model.UploadFileData;

import kotlinx.coroutines.flow.Flow;

import okhttp3.MultipartBody;

/**
 * Every method returns an untyped Flow, so nothing here fixes what is emitted. In the paged calls,
 * pageNumber and pageSize select a page of results.
 */
public interface UnMixMediaRepository {
  Flow fetchMediaPage(Context context, int pageNumber, int pageSize, int categoryId,
      String search, String sort);

  Flow fetchCategories(Context context, int pageNumber, int pageSize);

  Flow fetchSongsByCategory(Context context, int pageNumber, int pageSize, int categoryId,
      String search);

  Flow uploadFile(Context context, UploadFileData fileData);

  Flow loginUser(Context context, String email, String password);

  Flow fetchFavorites(Context context, int pageNumber, int pageSize, int typeId);

  Flow fetchProfile(Context context, String token);

  Flow fetchFeaturedItems(Context context, int pageNumber, int pageSize);

  Flow uploadMultipartFile(Context context, Fields fields, MultipartBody.Part filePart);

  Flow fetchItemsByType(Context context, int typeId, String typeName);
}
