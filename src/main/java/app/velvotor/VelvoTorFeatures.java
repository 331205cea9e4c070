package app.velvotor;

import com.google.android.gms.common.Feature;

/**
 * Feature list holding only velvoTorFeature; both refer to one instance.
 */
public final class VelvoTorFeatures {
  public static final Feature velvoTorFeature = new Feature("app_set_id", 1L);

  public static final Feature[] features = new Feature[] {velvoTorFeature};
}
