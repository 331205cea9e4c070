// Stand-in for the AppMetrica SDK's event reporter (SDK not served).
package com.yandex.metrica.impl.ob;

public interface M0 {
    void e(String name, String value);
}
