/*
 * Result type that AppSetIdClient's task completes with; callers read its fields directly.
 */
package app.velvotor;

/**
 * Immutable pair of an ID string and its integer scope.
 */
public class AppSetIdInfo {

  public final String id;
  public final int scope;

  public AppSetIdInfo(String id, int scope) {
    this.id = id;
    this.scope = scope;
  }
}
