/*
 * Stand-in for androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
 * (datastore-preferences 1.0.0), whose fields are private: AppComponent reads the name, the
 * migrations, the scope, the lock and the single store from it.
 */
package app.storedelegate;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;

public final class DataStoreDelegate implements ReadOnlyProperty<Context, DataStore<Preferences>> {
  /** The store's file is {@code datastore/<name>.preferences_pb} under the files directory. */
  public final String name;

  public final Function1<Context, List<DataMigration<Preferences>>> produceMigrations;

  public final CoroutineScope scope;

  public final Object lock = new Object();

  public volatile DataStore<Preferences> instance;

  public DataStoreDelegate(String name,
      Function1<Context, List<DataMigration<Preferences>>> produceMigrations, CoroutineScope scope) {
    this.name = name;
    this.produceMigrations = produceMigrations;
    this.scope = scope;
  }

  /** Creates the store on first use and gives the same one every time after. */
  @Override
  public DataStore<Preferences> getValue(Context thisRef, KProperty<?> property) {
    DataStore<Preferences> store = instance;
    if (store == null) {
      synchronized (lock) {
        if (instance == null) {
          Context applicationContext = thisRef.getApplicationContext();
          // The corruption handler is always null here, so a corrupt file makes reads fail. The
          // library's delegate passes the handler given to preferencesDataStore, which can replace
          // the data.
          instance = PreferenceDataStoreFactory.INSTANCE.create(null,
              produceMigrations.invoke(applicationContext), scope,
              new DataStorePathProducer(applicationContext, this));
        }
        store = instance;
      }
    }
    return store;
  }
}
