/*
 * Hilt module, installed in the singleton component, that builds the app-wide Room database,
 * clock, JSON codec and preferences DataStore. The DAO is taken from the one shared database
 * rather than built on its own.
 */
package pl.ralvilix.notatnikpro.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.serialization.json.Json
import pl.ralvilix.notatnikpro.data.local.AppDatabase
import pl.ralvilix.notatnikpro.data.local.NoteDao
import pl.ralvilix.notatnikpro.util.TimeProvider
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "notatnik_pro.db").build()

    /**
     * Not scoped, so each request asks the shared database for its DAO again.
     */
    @Provides
    fun provideNoteDao(db: AppDatabase): NoteDao = db.noteDao()

    @Provides
    @Singleton
    fun provideTimeProvider(): TimeProvider = TimeProvider { System.currentTimeMillis() }

    /**
     * Decoding skips unknown keys, and encoding writes default values too, so the output carries
     * every field.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        prettyPrint = true
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    @Provides
    @Singleton
    fun provideDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { context.preferencesDataStoreFile("settings") },
        )
}
