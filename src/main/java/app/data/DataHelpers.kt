/*
 * Gathers static helpers for Android storage and coroutine plumbing: packing typed key/value pairs
 * into a Bundle, building typed Preferences keys, caching coroutine dispatchers on a Room
 * database, and lazily attaching a coroutine scope to a ViewModel. The class itself is a
 * Preferences corruption handler that does not recover. The helpers share no state with each
 * other. The dispatcher and scope helpers store what they create on the receiving object, so
 * repeated calls return the same instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.CloseableCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.room.RoomDatabase
import java.io.Serializable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

open class DataHelpers : CorruptionHandler<Preferences> {

  companion object {

    /**
     * The key is built from the name alone, so T only fixes the static type seen by callers.
     */
    @JvmStatic fun <T> keyOf(name: String): Preferences.Key<T> = Preferences.Key<T>(name);

    // Builds a Bundle from key/value pairs
    @JvmStatic fun toBundle(vararg elements: Pair<String, Any?>): Bundle {
      val bundle = Bundle(elements.size)
      for (i in elements.indices) {

        val key = elements[i].first
        // Branches are tried from top to bottom, so Bundle and CharSequence match before the
        // broader Parcelable, and Array matches before Serializable.
        when (val value = elements[i].second) {
          // A null value is written through putString, which stores a null entry under the key
          // whatever type was meant.
          null -> bundle.putString(key, null)
          is Boolean -> bundle.putBoolean(key, value)
          is Byte -> bundle.putByte(key, value)
          is Char -> bundle.putChar(key, value)
          is Double -> bundle.putDouble(key, value)
          is Float -> bundle.putFloat(key, value)
          is Int -> bundle.putInt(key, value)
          is Long -> bundle.putLong(key, value)
          is Short -> bundle.putShort(key, value)
          is Bundle -> bundle.putBundle(key, value)
          is CharSequence -> bundle.putCharSequence(key, value)
          is Parcelable -> bundle.putParcelable(key, value)
          is BooleanArray -> bundle.putBooleanArray(key, value)
          is ByteArray -> bundle.putByteArray(key, value)
          is CharArray -> bundle.putCharArray(key, value)
          is DoubleArray -> bundle.putDoubleArray(key, value)
          is FloatArray -> bundle.putFloatArray(key, value)
          is IntArray -> bundle.putIntArray(key, value)
          is LongArray -> bundle.putLongArray(key, value)
          is ShortArray -> bundle.putShortArray(key, value)
          is Array<*> -> {
            // Every Array has a component type, so the non-null assertion holds. String is tested
            // before CharSequence, so arrayOf("a", "b") goes to putStringArray.
            val componentType = value.javaClass.componentType
            when {
              Parcelable::class.java.isAssignableFrom(componentType!!) ->
                bundle.putParcelableArray(key, value as Array<out Parcelable?>)
              String::class.java.isAssignableFrom(componentType) ->
                bundle.putStringArray(key, value as Array<out String?>)
              CharSequence::class.java.isAssignableFrom(componentType) ->
                bundle.putCharSequenceArray(
                  key,
                  value as Array<out CharSequence?>
                )
              // Arrays of other Serializable elements are stored whole. An Array<Any> has
              // component type Object, matches no branch and throws.
              Serializable::class.java.isAssignableFrom(componentType) ->
                bundle.putSerializable(key, value as Serializable?)
              else -> throw IllegalArgumentException(
                "Illegal value array type " + componentType
                  .canonicalName
                  .toString() + " for key \"" + key + "\""
              )
            }
          }
          is Serializable -> bundle.putSerializable(key, value)
          is IBinder -> bundle.putBinder(key, value)
          is Size -> bundle.putSize(key, value)
          is SizeF -> bundle.putSizeF(key, value)
          else -> throw IllegalArgumentException(
            "Illegal value type " + value.javaClass.canonicalName + " for key \"" + key + "\""
          )
        }
      }
      return bundle
    }

    /**
     * Returns a Coroutine dispatcher for `Query` operations.
     */
    @JvmStatic fun RoomDatabase.getQueryDispatcher(): CoroutineDispatcher {
       // getOrPut caches the wrapped query executor in the database's own map, so the first call
       // creates the dispatcher and later calls return that same one.
       return this.backingFieldMap.getOrPut(QUERY_DISPATCHER) {
        this.queryExecutor.asCoroutineDispatcher()
      } as CoroutineDispatcher
    }

    /**
     * Returns a Coroutine dispatcher for `Transaction` operations.
     */
    @JvmStatic fun RoomDatabase.getTransactionDispatcher(): CoroutineDispatcher {
       return this.backingFieldMap.getOrPut(TRANSACTION_DISPATCHER) {
        this.transactionExecutor.asCoroutineDispatcher()
      } as CoroutineDispatcher
    }

    /**
     * Separate keys keep the query and transaction dispatchers apart in the shared map.
     */
    private const val QUERY_DISPATCHER = "QueryDispatcher"
    private const val TRANSACTION_DISPATCHER = "TransactionDispatcher"

    @JvmStatic val ViewModel.viewModelScope: CoroutineScope
      get() {
        // Returns a scope already stored under this tag by an earlier call.
        val existingScope:CoroutineScope? = (this.getTag<Any>("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") as CoroutineScope?)
        if (existingScope != null)
          return existingScope

        // SupervisorJob keeps one failing child from cancelling its siblings. Main.immediate runs
        // work at once when already on the main thread.
        val context = SupervisorJob() + Dispatchers.Main.immediate
        // setTagIfAbsent returns whichever scope ends up stored, so a scope stored first by
        // another caller wins over the new one.
        return this.setTagIfAbsent(
          "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY",
          CloseableCoroutineScope(context)
        )
      }
  }

  /**
   * Rethrowing means corrupt preferences surface as this exception to whoever reads the store.
   */
  override suspend fun handleCorruption(ex: CorruptionException): Preferences {
    throw ex
  }

}
