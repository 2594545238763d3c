/*
 * Produces EmptyTrashUseCase objects from a single NoteRepository provider. The provider is stored
 * at construction and queried each time get runs, and the result goes straight to newInstance.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class EmptyTrashUseCase_Factory implements Factory<EmptyTrashUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public EmptyTrashUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmptyTrashUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it does no checking and resolves nothing.
   */
  public static EmptyTrashUseCase_Factory create(Provider<NoteRepository> repositoryProvider) {
    return new EmptyTrashUseCase_Factory(repositoryProvider);
  }

  public static EmptyTrashUseCase newInstance(NoteRepository repository) {
    return new EmptyTrashUseCase(repository);
  }
}
