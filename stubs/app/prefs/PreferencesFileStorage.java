/*
 * Stand-in for the package-private file producer of datastore-preferences-core 1.0.0's
 * PreferenceDataStoreFactory.create: it gives the produced file, and refuses one without the
 * preferences file extension.
 */
package app.prefs;

import androidx.datastore.preferences.core.PreferencesSerializer;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

public final class PreferencesFileStorage implements Function0<File> {
  private final Function0<File> produceFile;

  public PreferencesFileStorage(Function0<File> produceFile) {
    this.produceFile = produceFile;
  }

  @Override
  public File invoke() {
    File file = produceFile.invoke();
    String extension = PreferencesSerializer.INSTANCE.getFileExtension();
    if (!FilesKt.getExtension(file).equals(extension)) {
      throw new IllegalStateException("File extension for file: " + file
          + " does not match required extension for Preferences file: " + extension);
    }
    return file;
  }
}
