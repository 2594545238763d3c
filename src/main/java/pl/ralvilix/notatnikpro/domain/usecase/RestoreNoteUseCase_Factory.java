/*
 * Supplies RestoreNoteUseCase objects. The single NoteRepository provider is captured by the
 * constructor and resolved only when get asks for a new use case via newInstance.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class RestoreNoteUseCase_Factory implements Factory<RestoreNoteUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public RestoreNoteUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RestoreNoteUseCase get() {
    // Nothing is cached, so repeated calls build separate use cases over whatever repository the
    // provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static RestoreNoteUseCase_Factory create(Provider<NoteRepository> repositoryProvider) {
    return new RestoreNoteUseCase_Factory(repositoryProvider);
  }

  public static RestoreNoteUseCase newInstance(NoteRepository repository) {
    return new RestoreNoteUseCase(repository);
  }
}
