// Stand-in for the AppMetrica SDK's collection helper (SDK not served).
package com.yandex.metrica.impl.ob;

import java.util.Collection;

public final class G2 {
    public static boolean b(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
