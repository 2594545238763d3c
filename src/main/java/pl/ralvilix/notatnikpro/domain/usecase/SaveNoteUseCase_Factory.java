/*
 * Creates SaveNoteUseCase objects from two providers, one for the NoteRepository and one for a
 * TimeProvider. Both are stored at construction and resolved together inside get, which passes
 * them to newInstance in repository-then-time order.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;
import pl.ralvilix.notatnikpro.util.TimeProvider;

public final class SaveNoteUseCase_Factory implements Factory<SaveNoteUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  private final Provider<TimeProvider> timeProvider;

  public SaveNoteUseCase_Factory(Provider<NoteRepository> repositoryProvider,
      Provider<TimeProvider> timeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public SaveNoteUseCase get() {
    // Both providers are queried on each call, repository first, and neither result is kept, so
    // the clock and repository shared between use cases are whatever the providers hand back.
    return newInstance(repositoryProvider.get(), timeProvider.get());
  }

  public static SaveNoteUseCase_Factory create(Provider<NoteRepository> repositoryProvider,
      Provider<TimeProvider> timeProvider) {
    return new SaveNoteUseCase_Factory(repositoryProvider, timeProvider);
  }

  public static SaveNoteUseCase newInstance(NoteRepository repository, TimeProvider time) {
    return new SaveNoteUseCase(repository, time);
  }
}
