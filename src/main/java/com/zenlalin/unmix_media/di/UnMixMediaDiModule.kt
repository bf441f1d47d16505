/*
 * Builds the local Room database and exposes its DAO, then chains repository, use case and view
 * model, each resolved by Koin from the previous one. Everything but the view model is a shared
 * singleton.
 */
package com.zenlalin.unmix_media.di

import android.content.Context
import androidx.room.Room
import com.zenlalin.unmix_media.data.local.UnMixMediaDao
import com.zenlalin.unmix_media.data.local.UnMixMediaDatabase
import com.zenlalin.unmix_media.data.repository.UnMixMediaRepositoryImpl
import com.zenlalin.unmix_media.domain.repository.UnMixMediaRepository
import com.zenlalin.unmix_media.domain.use_case.UnMixMediaUseCase
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val unMixMediaModule = module {

    // Core Database
    single { createDatabase(androidContext()) }
    single { createDao(get()) }

    // Each get() is matched by constructor parameter type, so all three dependencies must be
    // registered in a loaded module.
    single<UnMixMediaRepository> { UnMixMediaRepositoryImpl(get(), get(), get()) }
    single<UnMixMediaUseCase> { UnMixMediaUseCase(get()) }
    // A factory returns a new view model on every resolution.
    factory { createViewModel(get()) }

}

/**
 * Helper to create UnMixMediaDatabase
 */
fun createDatabase(context: Context): UnMixMediaDatabase {
    // The application context keeps the singleton database from holding an Activity. The
    // destructive fallback drops stored data when the schema changes without a migration.
    return Room.databaseBuilder(
        context.applicationContext,
        UnMixMediaDatabase::class.java,
        "un_mix_media_db"
    )
        .fallbackToDestructiveMigration()
        .build()
}

/**
 * Helper to create DAO
 */
private fun createDao(database: UnMixMediaDatabase): UnMixMediaDao {
    return database.unMixMediaDao
}

/**
 * Create ViewModel
 */
private fun createViewModel(
    unMixMediaUseCase: UnMixMediaUseCase,
): UnMixMediaViewModel {
    return UnMixMediaViewModel(
        unMixMediaUseCase = unMixMediaUseCase,
    )
}
