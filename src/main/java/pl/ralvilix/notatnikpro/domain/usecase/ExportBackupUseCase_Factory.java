/*
 * Creates ExportBackupUseCase objects on demand. It holds a provider of NoteRepository, resolves
 * it within get and forwards the value to newInstance, the only constructor call in this class.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class ExportBackupUseCase_Factory implements Factory<ExportBackupUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public ExportBackupUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExportBackupUseCase get() {
    // Each call produces a new use case; repository sharing is decided entirely by the provider.
    return newInstance(repositoryProvider.get());
  }

  public static ExportBackupUseCase_Factory create(Provider<NoteRepository> repositoryProvider) {
    return new ExportBackupUseCase_Factory(repositoryProvider);
  }

  public static ExportBackupUseCase newInstance(NoteRepository repository) {
    return new ExportBackupUseCase(repository);
  }
}
