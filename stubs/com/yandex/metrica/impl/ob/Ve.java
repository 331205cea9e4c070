// Stand-in for the AppMetrica SDK's crash report message (SDK not served): plain holders of its items.
package com.yandex.metrica.impl.ob;

public final class Ve {
    public static final class e_2 {
        public a_2[] d = new a_2[0];

        public static final class a_2 {
            public int d;
            public String e = "";
            public byte[] f = new byte[0];
        }
    }
}
