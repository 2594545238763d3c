/*
 * Constructs MoveToTrashUseCase objects through the Factory contract. One NoteRepository provider
 * is stored, resolved on each get and passed to newInstance for construction.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class MoveToTrashUseCase_Factory implements Factory<MoveToTrashUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public MoveToTrashUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MoveToTrashUseCase get() {
    // A new use case per call; whether the repository behind it is shared depends on the provider.
    return newInstance(repositoryProvider.get());
  }

  public static MoveToTrashUseCase_Factory create(Provider<NoteRepository> repositoryProvider) {
    return new MoveToTrashUseCase_Factory(repositoryProvider);
  }

  public static MoveToTrashUseCase newInstance(NoteRepository repository) {
    return new MoveToTrashUseCase(repository);
  }
}
