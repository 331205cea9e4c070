// Stand-in for the Yandex Mobile Ads SDK's ad request (SDK not served): carries nothing, reaches no server.
package com.yandex.mobile.ads.common;

public final class AdRequest {
}
