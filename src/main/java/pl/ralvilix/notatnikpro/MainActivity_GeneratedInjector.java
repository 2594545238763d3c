/*
 * Contract for injecting dependencies into MainActivity; ActivityC implements it.
 */
package pl.ralvilix.notatnikpro;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
