/*
 * Registers EditorViewModel with Hilt's view model lookup through two Dagger modules. One binds
 * the view model into the ViewModel map under a lazy class key, and the other adds the same key to
 * the matching key set.
 */
package pl.ralvilix.notatnikpro.ui.screens.editor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditorViewModel_HiltModules {
  /**
   * The outer class only groups the two modules and is never instantiated.
   */
  private EditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(EditorViewModel.class)
    public abstract ViewModel binds(EditorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(EditorViewModel.class)
    public static boolean provide() {
      // The stored value is a constant true; the entry's class key is what places EditorViewModel
      // in the set.
      return true;
    }
  }
}
