/*
 * Creates SettingsViewModel instances for dependency injection. It keeps one Provider for each
 * constructor argument, and get() resolves all three and passes them to newInstance, which calls
 * the constructor. create wraps the constructor, and newInstance can be called directly with ready
 * values.
 */
package pl.ralvilix.notatnikpro.ui.screens.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository;
import pl.ralvilix.notatnikpro.domain.usecase.ExportBackupUseCase;
import pl.ralvilix.notatnikpro.domain.usecase.ImportBackupUseCase;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<ExportBackupUseCase> exportBackupProvider;

  private final Provider<ImportBackupUseCase> importBackupProvider;

  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsProvider,
      Provider<ExportBackupUseCase> exportBackupProvider,
      Provider<ImportBackupUseCase> importBackupProvider) {
    this.settingsProvider = settingsProvider;
    this.exportBackupProvider = exportBackupProvider;
    this.importBackupProvider = importBackupProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Providers are queried left to right on every call, so each call may receive new dependency
    // objects depending on their bindings. A throwing provider stops construction.
    return newInstance(settingsProvider.get(), exportBackupProvider.get(), importBackupProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<SettingsRepository> settingsProvider,
      Provider<ExportBackupUseCase> exportBackupProvider,
      Provider<ImportBackupUseCase> importBackupProvider) {
    return new SettingsViewModel_Factory(settingsProvider, exportBackupProvider, importBackupProvider);
  }

  /**
   * The three parameter types differ, so swapping the argument order would not compile; values are
   * passed through unchanged.
   */
  public static SettingsViewModel newInstance(SettingsRepository settings,
      ExportBackupUseCase exportBackup, ImportBackupUseCase importBackup) {
    return new SettingsViewModel(settings, exportBackup, importBackup);
  }
}
