/*
 * Holds the main screen's views: a banner ad view, the add-timer button, the preset list and the
 * root layout. It binds no variables. The constructor only stores the four views, taking
 * fabAddTimer and listGartaVel under their layout names and storing them as addTimerButton and
 * presetList.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mobile.ads.banner.BannerAdView;

public abstract class MainScreenBinding extends ViewDataBinding {

    public final BannerAdView bannerAdView;

    public final FloatingActionButton addTimerButton;

    public final RecyclerView presetList;

    public final ConstraintLayout rootLayout;


    public MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, BannerAdView bannerAdView, FloatingActionButton fabAddTimer, RecyclerView listGartaVel, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerAdView = bannerAdView;
        this.addTimerButton = fabAddTimer;
        this.presetList = listGartaVel;
        this.rootLayout = rootLayout;
    }
}
