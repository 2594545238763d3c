/*
 * Builds NoteRepositoryImpl objects from three providers: a local note data source, a kotlinx Json
 * instance and a time provider. The constructor only stores the providers. Each get resolves all
 * three in that fixed order and passes them to newInstance, which is the one place here that calls
 * the repository constructor.
 */
package pl.ralvilix.notatnikpro.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import pl.ralvilix.notatnikpro.data.local.NoteLocalDataSource;
import pl.ralvilix.notatnikpro.util.TimeProvider;

public final class NoteRepositoryImpl_Factory implements Factory<NoteRepositoryImpl> {
  private final Provider<NoteLocalDataSource> localProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<TimeProvider> timeProvider;

  public NoteRepositoryImpl_Factory(Provider<NoteLocalDataSource> localProvider,
      Provider<Json> jsonProvider, Provider<TimeProvider> timeProvider) {
    this.localProvider = localProvider;
    this.jsonProvider = jsonProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public NoteRepositoryImpl get() {
    // Every call asks each provider afresh and the factory caches nothing, so whether two
    // repositories share a data source, Json or clock depends on how the providers passed to
    // create are scoped.
    return newInstance(localProvider.get(), jsonProvider.get(), timeProvider.get());
  }

  public static NoteRepositoryImpl_Factory create(Provider<NoteLocalDataSource> localProvider,
      Provider<Json> jsonProvider, Provider<TimeProvider> timeProvider) {
    return new NoteRepositoryImpl_Factory(localProvider, jsonProvider, timeProvider);
  }

  /**
   * Callers that already hold resolved dependencies can build a repository directly, with no
   * providers involved.
   */
  public static NoteRepositoryImpl newInstance(NoteLocalDataSource local, Json json,
      TimeProvider time) {
    return new NoteRepositoryImpl(local, json, time);
  }
}
