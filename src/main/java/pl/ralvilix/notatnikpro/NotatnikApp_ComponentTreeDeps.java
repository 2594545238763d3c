/*
 * Empty final class with no members, carrying only warning suppressions.
 */
package pl.ralvilix.notatnikpro;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotatnikApp_ComponentTreeDeps {
}
