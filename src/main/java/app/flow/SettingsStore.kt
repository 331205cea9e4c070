package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import u0.a_2

object SettingsStore {
// Created at module level with the name of the Preferences file
  private val produceMigrations = a_2.a;
  /**
   * SupervisorJob keeps a failing child job from cancelling the whole scope.
   */
  private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob());

  @JvmField
  val settingsStore = u0.c_2("settings", produceMigrations, scope);

}//eofs
