package app.di;

import app.components.ComponentMarker;
import app.retained.RetainedComponent;

/**
 * Base type of the activity-retained component.
 */
public abstract class ActivityBase implements RetainedComponent, dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3, ComponentMarker {
}
