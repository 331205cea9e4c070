package app.velvotor;

import app.tasks.ResultTask;

/**
 * Returns the app set ID info wrapped in a ResultTask.
 */
public interface VelvoTorClient {
  ResultTask<VelvoTorInfo> getIdTask();
}
