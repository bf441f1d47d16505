package com.zenlalin.unmix_media.data.local;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of UnMixMediaDao, in the form Room 2.6 generates. The DAO declares no
 * queries, so it only keeps its database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnMixMediaDao_Impl implements UnMixMediaDao {
  private final RoomDatabase __db;

  public UnMixMediaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
