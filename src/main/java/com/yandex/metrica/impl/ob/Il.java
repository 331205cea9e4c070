/*
 * Turns a protobuf crash report into log lines. Each crash item of type 3, 6 or 4 becomes one
 * message prefixed with the session id and is passed to the inherited b(String). g() returns a
 * shared instance built with an empty key.
 */
package com.yandex.metrica.impl.ob;

import android.text.TextUtils;

public class Il extends Al {

    // Crash types that are written to the log
    private static final int[] d = {3, 6, 4};
    /**
     * Shared instance built with an empty key and returned by g().
     */
    private static final Il e = new Il("");

    public Il(String crashEnvironmentKey) {
        super(crashEnvironmentKey);
    }

    public static Il g() {
        return e;
    }

    public void a(Ve.e_2 protobufCrashReport, String sessionID) {
        Ve.e_2.a_2[] crashItems = protobufCrashReport.d;
        for (Ve.e_2.a_2 crashItem : crashItems) {
            if (crashItem != null) {
                boolean needToLog = false;
                for (int loggedCrashType : d) {
                    if (crashItem.d == loggedCrashType) {
                        needToLog = true;
                        break;
                    }
                }
                if (needToLog) {
                    String crashInfo;
                    // Type 3 with empty text gets a fixed label. Type 4 appends the bytes of f,
                    // decoded as a string, when that string is non-empty. Every other logged case,
                    // including type 3 with text and type 6, logs e as it is. For example, session
                    // "s1", type 4, e "oops" and f holding "42" give "s1: oops with value 42".
                    if (crashItem.d == 3 && TextUtils.isEmpty(crashItem.e)) {
                        crashInfo = "Native crash of app";
                    } else if (crashItem.d == 4) {
                        StringBuilder sb = new StringBuilder(crashItem.e);
                        byte[] bArr = crashItem.f;
                        if (bArr != null) {
                            String errorValueString = new String(bArr);
                            if (!TextUtils.isEmpty(errorValueString)) {
                                sb.append(" with value ").append(errorValueString);
                            }
                        }
                        crashInfo = sb.toString();
                    } else {
                        crashInfo = crashItem.e;
                    }
                    
                    b(sessionID + ": " + crashInfo);
                }
            }
        }
    }

    public Il() {
        this("");
    }

    @Override
    public String b() {
        return "AppMetrica";
    }
}
