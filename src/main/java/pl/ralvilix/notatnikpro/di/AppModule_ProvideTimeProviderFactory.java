package pl.ralvilix.notatnikpro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.ralvilix.notatnikpro.util.TimeProvider;

public final class AppModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  @Override
  public TimeProvider get() {
    return provideTimeProvider();
  }

  public static AppModule_ProvideTimeProviderFactory create() {
    // The factory holds no state, so one shared instance is enough. The holder class delays
    // creating it until the first create().
    return InstanceHolder.INSTANCE;
  }

  public static TimeProvider provideTimeProvider() {
    // Throws NullPointerException if the module method returns null, rather than passing null on
    // to dependents.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTimeProvider());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideTimeProviderFactory INSTANCE = new AppModule_ProvideTimeProviderFactory();
  }
}
