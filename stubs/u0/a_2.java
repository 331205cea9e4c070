/*
 * Stand-in for the package-private default of datastore-preferences 1.0.0's
 * preferencesDataStore(name): a store without migrations.
 */
package u0;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.preferences.core.Preferences;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1<Context, List<DataMigration<Preferences>>> {
  public static final a_2 a = new a_2();

  @Override
  public List<DataMigration<Preferences>> invoke(Context context) {
    return Collections.emptyList();
  }
}
