/*
 * Turns each notification returned by a.a() into a JSON object and sends it to c under the event
 * name "app_notification". Before serialising, a notification is dropped when it has no actions
 * and all nine text fields are empty, or when b.a(...) returns true for it. Only non-empty fields
 * are written, under keys such as category, actions, title and tickerText.
 */
package com.yandex.metrica.impl.ob;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.M)
public class ll extends Kl {

    private final pl a;
    private final nl b;
    private final M0 c;

    public ll(pl notificationProvider,
              nl filter,
              M0 reporter) {
        this.a = notificationProvider;
        this.b = filter;
        this.c = reporter;
    }

    @Override
    public void a() throws JSONException {
        List<ol> notifications = a.a();
        // If G2.b returns true for the list, the method returns without reporting anything.
        if (G2.b(notifications)) {
            return;
        }
        for (ol notification : notifications) {
            // A notification without actions and without any text is skipped
            if (G2.b(notification.b)) {
                String[] notificationText = new String[]{notification.a,
                        notification.c,
                        notification.d,
                        notification.e,
                        notification.f,
                        notification.g,
                        notification.h,
                        notification.i,
                        notification.j,
                };
                // onlyEmpty stays true only if every field in the array is empty. A single
                // non-empty field, such as a title in h alone, keeps the notification.
                boolean onlyEmpty = true;
                for (String s : notificationText) {
                    if (!TextUtils.isEmpty(s)) {
                        onlyEmpty = false;
                        break;
                    }
                }
                if (onlyEmpty) {
                    continue;
                }
            }

            // b.a runs after the empty check, so it only sees notifications that have actions or
            // some text. A true result skips the notification.
            if (b.a(notification)) {
                continue;
            }

            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(notification.a)) {
                object.put("category", notification.a);
            }
            if (!G2.b(notification.b)) {
                object.put("actions", new JSONArray(notification.b));
            }
            if (!TextUtils.isEmpty(notification.c)) {
                object.put("bigText", notification.c);
            }
            if (!TextUtils.isEmpty(notification.e)) {
                object.put("subText", notification.e);
            }
            if (!TextUtils.isEmpty(notification.d)) {
                object.put("infoText", notification.d);
            }
            if (!TextUtils.isEmpty(notification.f)) {
                object.put("summaryText", notification.f);
            }
            if (!TextUtils.isEmpty(notification.g)) {
                object.put("text", notification.g);
            }
            if (!TextUtils.isEmpty(notification.h)) {
                object.put("title", notification.h);
            }
            if (!TextUtils.isEmpty(notification.i)) {
                object.put("titleBig", notification.i);
            }
            if (!TextUtils.isEmpty(notification.j)) {
                object.put("tickerText", notification.j);
            }
            // One event is sent per remaining notification, with the object's string form as its
            // value. A JSONException from put is passed on to the caller of a().
            c.e("app_notification", object.toString());
        }
    }

    public static class a_2 {}
}
