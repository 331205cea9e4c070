package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.service.TimerServiceInjection;

/**
 * Base type of the service-level component.
 */
public abstract class ServiceBase implements GeneratedComponent, TimerServiceInjection {
}
