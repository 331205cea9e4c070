/*
 * Empty class with a public constructor, so callers can create the module instance.
 */
package app.modules;

/**
 * Module object of the repository and sound bindings; it holds no state.
 */
public final class ModuleProvider {
  public ModuleProvider() {}
}
