/*
 * Yields ImportBackupUseCase objects from a stored NoteRepository provider. The factory resolves
 * the provider lazily in get and passes the repository on to newInstance, which callers may also
 * use directly.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class ImportBackupUseCase_Factory implements Factory<ImportBackupUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public ImportBackupUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ImportBackupUseCase get() {
    // Resolution happens here on every request rather than in the constructor, so an unavailable
    // repository surfaces only when a use case is first asked for.
    return newInstance(repositoryProvider.get());
  }

  public static ImportBackupUseCase_Factory create(Provider<NoteRepository> repositoryProvider) {
    return new ImportBackupUseCase_Factory(repositoryProvider);
  }

  public static ImportBackupUseCase newInstance(NoteRepository repository) {
    return new ImportBackupUseCase(repository);
  }
}
