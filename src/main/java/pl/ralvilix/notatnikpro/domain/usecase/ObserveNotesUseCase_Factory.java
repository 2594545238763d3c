/*
 * Builds ObserveNotesUseCase objects from a NoteRepository provider held as a field. Get resolves
 * that provider and defers construction to newInstance, which is also reachable statically.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class ObserveNotesUseCase_Factory implements Factory<ObserveNotesUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public ObserveNotesUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveNotesUseCase get() {
    // Every call yields a distinct use case, and the repository is obtained fresh from the
    // provider each time.
    return newInstance(repositoryProvider.get());
  }

  public static ObserveNotesUseCase_Factory create(Provider<NoteRepository> repositoryProvider) {
    return new ObserveNotesUseCase_Factory(repositoryProvider);
  }

  public static ObserveNotesUseCase newInstance(NoteRepository repository) {
    return new ObserveNotesUseCase(repository);
  }
}
