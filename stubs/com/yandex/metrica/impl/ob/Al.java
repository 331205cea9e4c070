// Stand-in for the AppMetrica SDK's logger base class (SDK not served): logs each message, after a
// fixed prefix, under the tag that the subclass names.
package com.yandex.metrica.impl.ob;

import android.util.Log;

public abstract class Al {
    private final String a;

    public Al(String prefix) {
        this.a = prefix;
    }

    public abstract String b();

    public void b(String message) {
        Log.i(b(), a + message);
    }
}
