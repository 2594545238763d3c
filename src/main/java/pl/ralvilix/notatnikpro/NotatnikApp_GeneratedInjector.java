/*
 * Contract for injecting dependencies into NotatnikApp; SingletonC implements it.
 */
package pl.ralvilix.notatnikpro;

public interface NotatnikApp_GeneratedInjector {
  void injectNotatnikApp(NotatnikApp notatnikApp);
}
