/*
 * Registers MainViewModel with Hilt's view-model lookup through two Dagger modules. One marks its
 * class as a known key at the activity-retained level, and the other binds the instance into the
 * view-model map.
 */
package pl.ralvilix.notatnikpro;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds MainViewModel to the qualified map of ViewModel bindings keyed by class. ViewModelC
     * installs this module, so each view-model component can resolve it.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(MainViewModel.class)
    public abstract ViewModel binds(MainViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a true entry keyed by MainViewModel's class to the key-set map, which
     * ActivityRetainedC installs.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(MainViewModel.class)
    @SuppressWarnings("KotlinInternal")
    public static boolean provide() {
      return true;
    }
  }
}
