// Stand-in for the Yandex Mobile Ads SDK's banner event listener (SDK not served).
package com.yandex.mobile.ads.banner;

public interface BannerAdEventListener {
    void onAdLoaded();
}
