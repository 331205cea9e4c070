/*
 * Declares the settings Preferences DataStore as an extension property on Context, served by one
 * delegate that is given the file name settings, an empty migration list and an IO scope.
 */
package app.flow

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.storedelegate.DataStoreDelegate
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object SettingsModule {
// Created at module level with the name of the Preferences file
  private val produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() };
  /**
   * SupervisorJob keeps a failing child job from cancelling the whole scope.
   */
  private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob());

  @JvmField
  val dataStoreDelegate = DataStoreDelegate("settings", produceMigrations, scope);

  /**
   * Lists the property that dataStoreDelegate backs, Context::settingsDataStore.
   */
  @JvmField
  val delegatedProperties: Array<KProperty<Any?>> = arrayOf(Context::settingsDataStore)

}

val Context.settingsDataStore: DataStore<Preferences> by SettingsModule.dataStoreDelegate
