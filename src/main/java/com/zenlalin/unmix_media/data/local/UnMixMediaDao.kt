package com.zenlalin.unmix_media.data.local

import androidx.room.Dao

/**
 * Used by: UnMixMediaDatabase exposes it, di/UnMixMediaDiModule provides it and
 * UnMixMediaRepositoryImpl takes it without calling anything on it, so it declares no queries.
 */
@Dao
interface UnMixMediaDao
