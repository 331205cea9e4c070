// Stand-in for the AppMetrica SDK's notification filter (SDK not served): true drops the notification.
package com.yandex.metrica.impl.ob;

public interface nl {
    boolean a(ol notification);
}
