// Stand-in for the AppMetrica SDK's base of a collecting task (SDK not served).
package com.yandex.metrica.impl.ob;

import org.json.JSONException;

public abstract class Kl {
    public abstract void a() throws JSONException;
}
