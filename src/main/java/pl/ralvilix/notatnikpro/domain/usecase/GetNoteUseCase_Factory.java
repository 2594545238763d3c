/*
 * Hands out GetNoteUseCase objects built around a NoteRepository. The provider is kept unresolved
 * until get, which fetches the repository and delegates construction to newInstance.
 */
package pl.ralvilix.notatnikpro.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.NoteRepository;

public final class GetNoteUseCase_Factory implements Factory<GetNoteUseCase> {
  private final Provider<NoteRepository> repositoryProvider;

  public GetNoteUseCase_Factory(Provider<NoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetNoteUseCase get() {
    // No instance is remembered, so each call constructs a separate use case.
    return newInstance(repositoryProvider.get());
  }

  public static GetNoteUseCase_Factory create(Provider<NoteRepository> repositoryProvider) {
    return new GetNoteUseCase_Factory(repositoryProvider);
  }

  public static GetNoteUseCase newInstance(NoteRepository repository) {
    return new GetNoteUseCase(repository);
  }
}
