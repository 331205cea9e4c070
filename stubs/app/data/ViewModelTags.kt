// Stand-in for androidx.lifecycle.ViewModel's package-private tag bag (getTag / setTagIfAbsent),
// which code outside androidx.lifecycle cannot reach. A stored Closeable is closed when the view model is cleared.
package app.data

import androidx.lifecycle.ViewModel
import java.io.Closeable
import java.util.WeakHashMap

private val tags = WeakHashMap<ViewModel, MutableMap<String, Any>>()

@Suppress("UNCHECKED_CAST")
internal fun <T> ViewModel.getTag(key: String): T? = synchronized(tags) { tags[this]?.get(key) as T? }

@Suppress("UNCHECKED_CAST")
internal fun <T : Any> ViewModel.setTagIfAbsent(key: String, newValue: T): T {
    val stored = synchronized(tags) { tags.getOrPut(this) { HashMap() }.getOrPut(key) { newValue } } as T
    if (stored === newValue && newValue is Closeable) addCloseable(newValue)
    return stored
}
