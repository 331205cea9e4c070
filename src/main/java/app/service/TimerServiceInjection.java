/*
 * Contract a component implements to set a MyTimerService's injected members.
 */
package app.service;

import com.norretia.intervaltimer.data.service.MyTimerService;

/**
 * Injects members into {@link MyTimerService}.
 */
public interface TimerServiceInjection {
  void injectService(MyTimerService myTimerService);
}
