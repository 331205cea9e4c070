package com.norretia.intervaltimer;

/**
 * Stands in for the build configuration the Android Gradle plugin generates; this build is the
 * "google" flavor.
 */
public final class BuildConfig {
  public static final String FLAVOR = "google";
}
