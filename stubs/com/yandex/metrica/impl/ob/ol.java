// Stand-in for the AppMetrica SDK's notification record (SDK not served): a category, b actions,
// c bigText, d infoText, e subText, f summaryText, g text, h title, i titleBig, j tickerText.
package com.yandex.metrica.impl.ob;

import java.util.List;

public class ol {
    public String a;
    public List<String> b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
}
