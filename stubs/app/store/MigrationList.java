/*
 * Stand-in for the package-private initializer that datastore-core 1.0.0's
 * DataMigrationInitializer.getInitializer returns: it runs the migrations when the store first
 * reads its data.
 */
package app.store;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataMigrationInitializer;
import androidx.datastore.core.InitializerApi;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class MigrationList<T>
    implements Function2<InitializerApi<T>, Continuation<? super Unit>, Object> {
  private final List<DataMigration<T>> migrations;

  public MigrationList(List<DataMigration<T>> migrations, Continuation<?> completion) {
    this.migrations = migrations;
  }

  @Override
  public Object invoke(InitializerApi<T> api, Continuation<? super Unit> continuation) {
    return DataMigrationInitializer.Companion.getInitializer(migrations).invoke(api, continuation);
  }
}
