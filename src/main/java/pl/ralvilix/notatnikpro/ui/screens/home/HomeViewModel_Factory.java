/*
 * Creates HomeViewModel instances for dependency injection. The factory holds one Provider for
 * each of the nine constructor arguments, and every get() call pulls one value from each provider
 * and hands them to newInstance, which calls the HomeViewModel constructor. create is a static way
 * to build the same factory, and newInstance can be called directly with ready values to skip the
 * providers. The only state is the set of providers fixed at construction.
 */
package pl.ralvilix.notatnikpro.ui.screens.home;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository;
import pl.ralvilix.notatnikpro.domain.usecase.DeleteNotePermanentlyUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.EmptyTrashUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.MoveToTrashUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.ObserveNotesUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.RestoreNoteUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.SaveNoteUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.ToggleFavoriteUseCase;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Providers are stored unresolved and queried only inside get(), so every dependency is looked
   * up again on each call. Whether that gives a fresh or a shared object depends on how each
   * Provider is bound.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ObserveNotesUseCase> observeNotesProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteProvider;

  private final Provider<MoveToTrashUseCase> moveToTrashProvider;

  private final Provider<RestoreNoteUseCase> restoreNoteProvider;

  private final Provider<DeleteNotePermanentlyUseCase> deleteNotePermanentlyProvider;

  private final Provider<EmptyTrashUseCase> emptyTrashProvider;

  private final Provider<SaveNoteUseCase> saveNoteProvider;

  private final Provider<SettingsRepository> settingsProvider;

  public HomeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ObserveNotesUseCase> observeNotesProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteProvider,
      Provider<MoveToTrashUseCase> moveToTrashProvider,
      Provider<RestoreNoteUseCase> restoreNoteProvider,
      Provider<DeleteNotePermanentlyUseCase> deleteNotePermanentlyProvider,
      Provider<EmptyTrashUseCase> emptyTrashProvider, Provider<SaveNoteUseCase> saveNoteProvider,
      Provider<SettingsRepository> settingsProvider) {
    // All nine fields must be set before get() runs. A null provider passed in here is not
    // rejected and only fails with a NullPointerException when get() dereferences it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.observeNotesProvider = observeNotesProvider;
    this.toggleFavoriteProvider = toggleFavoriteProvider;
    this.moveToTrashProvider = moveToTrashProvider;
    this.restoreNoteProvider = restoreNoteProvider;
    this.deleteNotePermanentlyProvider = deleteNotePermanentlyProvider;
    this.emptyTrashProvider = emptyTrashProvider;
    this.saveNoteProvider = saveNoteProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * All nine parameter types differ, so passing the provider values in the wrong order to
   * newInstance would not compile.
   */
  @Override
  public HomeViewModel get() {
    // Java evaluates the arguments left to right, so providers are queried in constructor order.
    // If one throws, the later providers are not called and no view model is built.
    return newInstance(savedStateHandleProvider.get(), observeNotesProvider.get(), toggleFavoriteProvider.get(), moveToTrashProvider.get(), restoreNoteProvider.get(), deleteNotePermanentlyProvider.get(), emptyTrashProvider.get(), saveNoteProvider.get(), settingsProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ObserveNotesUseCase> observeNotesProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteProvider,
      Provider<MoveToTrashUseCase> moveToTrashProvider,
      Provider<RestoreNoteUseCase> restoreNoteProvider,
      Provider<DeleteNotePermanentlyUseCase> deleteNotePermanentlyProvider,
      Provider<EmptyTrashUseCase> emptyTrashProvider, Provider<SaveNoteUseCase> saveNoteProvider,
      Provider<SettingsRepository> settingsProvider) {
    // Gives the same result as calling the constructor; callers can use either.
    return new HomeViewModel_Factory(savedStateHandleProvider, observeNotesProvider, toggleFavoriteProvider, moveToTrashProvider, restoreNoteProvider, deleteNotePermanentlyProvider, emptyTrashProvider, saveNoteProvider, settingsProvider);
  }

  public static HomeViewModel newInstance(SavedStateHandle savedStateHandle,
      ObserveNotesUseCase observeNotes, ToggleFavoriteUseCase toggleFavorite,
      MoveToTrashUseCase moveToTrash, RestoreNoteUseCase restoreNote,
      DeleteNotePermanentlyUseCase deleteNotePermanently, EmptyTrashUseCase emptyTrash,
      SaveNoteUseCase saveNote, SettingsRepository settings) {
    // Every dependency goes straight through to the constructor unchanged; this method adds no
    // checks or defaults.
    return new HomeViewModel(savedStateHandle, observeNotes, toggleFavorite, moveToTrash, restoreNote, deleteNotePermanently, emptyTrash, saveNote, settings);
  }
}
