/*
 * Asynchronous source of the app set id, completed through a Play services Task.
 */
package app.velvotor;

import com.google.android.gms.tasks.Task;

/**
 * Returns the app set ID info wrapped in a Task.
 */
public interface AppSetIdClient {
  Task<AppSetIdInfo> getIdTask();
}
