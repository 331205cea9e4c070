package app.velvotor;

/**
 * Immutable pair of an ID string and its integer scope.
 */
public class VelvoTorInfo {

  public final String id;
  public final int scope;

  public VelvoTorInfo(String id, int scope) {
    this.id = id;
    this.scope = scope;
  }
}
