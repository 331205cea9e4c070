package app.di;

import app.components.ComponentMarker;
import app.service.TimerServiceInjection;

/**
 * Base type of the service-level component.
 */
public abstract class ServiceBase implements ComponentMarker, TimerServiceInjection {
}
