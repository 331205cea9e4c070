/*
 * Declares a banner ad source that loads and supplies its request and event listener.
 */
package ads.banner

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequest

interface BannerAdSource {

    fun load()

    fun getAdRequest():AdRequest

    fun getEventListener(): BannerAdEventListener
}
