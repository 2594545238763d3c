/*
 * Builds EditorViewModel objects from nine providers: the SavedStateHandle, six note use cases
 * (get, save, toggle favorite, move to trash, restore, delete permanently), the settings
 * repository and a time provider. The constructor and the static create only store these
 * providers. Get resolves all nine and passes them positionally to newInstance, the one place here
 * that calls the view model constructor. Adding or removing a dependency means changing the field
 * list, the constructor, create, get and newInstance in the same order.
 */
package pl.ralvilix.notatnikpro.ui.screens.editor;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository;
import pl.ralvilix.notatnikpro.domain.usecase.DeleteNotePermanentlyUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.GetNoteUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.MoveToTrashUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.RestoreNoteUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.SaveNoteUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.ToggleFavoriteUseCase;
import pl.ralvilix.notatnikpro.util.TimeProvider;

public final class EditorViewModel_Factory implements Factory<EditorViewModel> {
  /**
   * Supplies the saved state handle; it is resolved on each get, so every view model receives
   * whatever handle the provider yields at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetNoteUseCase> getNoteProvider;

  private final Provider<SaveNoteUseCase> saveNoteProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteProvider;

  private final Provider<MoveToTrashUseCase> moveToTrashProvider;

  private final Provider<RestoreNoteUseCase> restoreNoteProvider;

  private final Provider<DeleteNotePermanentlyUseCase> deleteNotePermanentlyProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<TimeProvider> timeProvider;

  /**
   * No provider is resolved here, so a missing dependency shows up only when get is first called.
   */
  public EditorViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetNoteUseCase> getNoteProvider, Provider<SaveNoteUseCase> saveNoteProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteProvider,
      Provider<MoveToTrashUseCase> moveToTrashProvider,
      Provider<RestoreNoteUseCase> restoreNoteProvider,
      Provider<DeleteNotePermanentlyUseCase> deleteNotePermanentlyProvider,
      Provider<SettingsRepository> settingsProvider, Provider<TimeProvider> timeProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getNoteProvider = getNoteProvider;
    this.saveNoteProvider = saveNoteProvider;
    this.toggleFavoriteProvider = toggleFavoriteProvider;
    this.moveToTrashProvider = moveToTrashProvider;
    this.restoreNoteProvider = restoreNoteProvider;
    this.deleteNotePermanentlyProvider = deleteNotePermanentlyProvider;
    this.settingsProvider = settingsProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public EditorViewModel get() {
    // The providers are resolved left to right in the same order as the newInstance parameters.
    // Because all nine types differ, a misplaced argument fails to compile rather than wiring the
    // wrong use case. No resolved value is kept, so two calls give two view models whose use cases
    // are shared only if the providers return the same objects.
    return newInstance(savedStateHandleProvider.get(), getNoteProvider.get(), saveNoteProvider.get(), toggleFavoriteProvider.get(), moveToTrashProvider.get(), restoreNoteProvider.get(), deleteNotePermanentlyProvider.get(), settingsProvider.get(), timeProvider.get());
  }

  /**
   * Takes the same nine providers in the same order as the constructor and simply forwards them.
   */
  public static EditorViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetNoteUseCase> getNoteProvider, Provider<SaveNoteUseCase> saveNoteProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteProvider,
      Provider<MoveToTrashUseCase> moveToTrashProvider,
      Provider<RestoreNoteUseCase> restoreNoteProvider,
      Provider<DeleteNotePermanentlyUseCase> deleteNotePermanentlyProvider,
      Provider<SettingsRepository> settingsProvider, Provider<TimeProvider> timeProvider) {
    return new EditorViewModel_Factory(savedStateHandleProvider, getNoteProvider, saveNoteProvider, toggleFavoriteProvider, moveToTrashProvider, restoreNoteProvider, deleteNotePermanentlyProvider, settingsProvider, timeProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the view model without providers;
   * the argument order matches the EditorViewModel constructor.
   */
  public static EditorViewModel newInstance(SavedStateHandle savedStateHandle,
      GetNoteUseCase getNote, SaveNoteUseCase saveNote, ToggleFavoriteUseCase toggleFavorite,
      MoveToTrashUseCase moveToTrash, RestoreNoteUseCase restoreNote,
      DeleteNotePermanentlyUseCase deleteNotePermanently, SettingsRepository settings,
      TimeProvider time) {
    return new EditorViewModel(savedStateHandle, getNote, saveNote, toggleFavorite, moveToTrash, restoreNote, deleteNotePermanently, settings, time);
  }
}
