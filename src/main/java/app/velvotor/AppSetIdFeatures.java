/*
 * Declares the Play services Feature named app_set_id with version 1, also offered as an array.
 */
package app.velvotor;

import com.google.android.gms.common.Feature;

/**
 * Feature list holding only appSetIdFeature; both refer to one instance.
 */
public final class AppSetIdFeatures {
  public static final Feature appSetIdFeature = new Feature("app_set_id", 1L);

  public static final Feature[] features = new Feature[] {appSetIdFeature};
}
