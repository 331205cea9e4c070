package app.velvotor;

import app.feature.ApiFeature;

/**
 * Feature list holding only velvoTorFeature; both refer to one instance.
 */
public final class VelvoTorFeatures {
  public static final ApiFeature velvoTorFeature = new ApiFeature("app_set_id", 1L);

  public static final ApiFeature[] features = new ApiFeature[] {velvoTorFeature};
}
