/*
 * Supplies DeleteNotePermanentlyUseCase objects through the Factory interface. The factory keeps
 * one NoteRepository provider and resolves it only inside get, then hands the repository to
 * newInstance.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class DeleteNotePermanentlyUseCase_Factory implements Factory<DeleteNotePermanentlyUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public DeleteNotePermanentlyUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteNotePermanentlyUseCase get() {
    // The repository is fetched on every call rather than held here, so instances share it only if
    // the provider returns the same object.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteNotePermanentlyUseCase_Factory create(
      Provider<NoteRepository> repositoryProvider) {
    return new DeleteNotePermanentlyUseCase_Factory(repositoryProvider);
  }

  public static DeleteNotePermanentlyUseCase newInstance(NoteRepository repository) {
    return new DeleteNotePermanentlyUseCase(repository);
  }
}
