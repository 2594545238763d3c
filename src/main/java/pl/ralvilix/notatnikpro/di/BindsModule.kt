/*
 * Hilt module that maps data and domain interfaces to their concrete implementations. Consumers
 * inject the interface types, and Hilt constructs the implementation classes behind them. Each
 * binding is scoped to the singleton component, so there is one shared instance per interface.
 */
package pl.ralvilix.notatnikpro.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import pl.ralvilix.notatnikpro.data.local.NoteLocalDataSource
import pl.ralvilix.notatnikpro.data.local.RoomNoteLocalDataSource
import pl.ralvilix.notatnikpro.data.repository.NoteRepositoryImpl
import pl.ralvilix.notatnikpro.data.repository.SettingsRepositoryImpl
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository
import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class BindsModule {
    /**
     * Any injection of NoteLocalDataSource receives the single Room-backed instance.
     */
    @Binds
    @Singleton
    abstract fun bindLocalDataSource(impl: RoomNoteLocalDataSource): NoteLocalDataSource

    @Binds
    @Singleton
    abstract fun bindNoteRepository(impl: NoteRepositoryImpl): NoteRepository

    @Binds
    @Singleton
    abstract fun bindSettingsRepository(impl: SettingsRepositoryImpl): SettingsRepository
}
