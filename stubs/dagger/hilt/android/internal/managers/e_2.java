// Stands in for Hilt's ComponentSupplier (obfuscated name e_2): supplies a newly created component.
package dagger.hilt.android.internal.managers;

public interface e_2 {
  Object a();
}
