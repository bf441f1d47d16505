/*
 * Declares the data operations behind media separation: paged listing of files, credits and songs,
 * uploads, downloads, upload checks and deletions, and user registration. Every method takes a
 * Context and returns a raw kotlinx Flow, so callers must know each element type.
 */
package com.zenlalin.unmix_media.domain.repository;

import android.content.Context;

import com.zenlalin.unmix_media.domain.model.Fields;
import com.zenlalin.unmix_media.domain.model.UploadFileData;

import kotlinx.coroutines.flow.Flow;

import okhttp3.MultipartBody;

public interface UnMixMediaRepository {
  Flow getSeparationFiles(Context context, int pageNo, int start, int songIndex,
      String name, String status);

  Flow getUnMixCredits(Context context, int start, int limit);

  Flow fetchSongsByCategory(Context context, int pageNumber, int pageSize, int categoryId,
      String search);

  Flow uploadFile(Context context, UploadFileData fileData);

  /**
   * The caller picks outputFilePath, the local destination for the content fetched from fileUrl.
   */
  Flow downloadFile(Context context, String fileUrl, String outputFilePath);

  Flow checkUploadedFile(Context context, int userId, int pageSize, int sessionId);

  Flow deleteUploadedFile(Context context, String fileId);

  Flow getAllSongList(Context context, int start, int end);

  Flow uploadMultipartFile(Context context, Fields fields, MultipartBody.Part filePart);

  Flow registerUser(Context context, int credits, String email);
}
