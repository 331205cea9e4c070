// Stand-in for the AppMetrica SDK's source of the shown notifications (SDK not served).
package com.yandex.metrica.impl.ob;

import java.util.List;

public interface pl {
    List<ol> a();
}
