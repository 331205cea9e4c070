/*
 * Stand-in for the package-private file producer inside datastore-preferences 1.0.0's
 * PreferenceDataStoreSingletonDelegate: the file of the delegate's named store.
 */
package app.storedelegate;

import android.content.Context;

import androidx.datastore.preferences.PreferenceDataStoreFile;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class DataStorePathProducer implements Function0<File> {
  public final Context applicationContext;

  public final DataStoreDelegate delegate;

  public DataStorePathProducer(Context applicationContext, DataStoreDelegate delegate) {
    this.applicationContext = applicationContext;
    this.delegate = delegate;
  }

  @Override
  public File invoke() {
    return PreferenceDataStoreFile.preferencesDataStoreFile(applicationContext, delegate.name);
  }
}
