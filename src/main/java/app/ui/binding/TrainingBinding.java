/*
 * Holds the training screen's views: a done button, add-seconds and pause buttons, two status
 * images, a root layout, and four text views for repeat count, countdown, status and title. It
 * binds no variables, and the constructor only stores the views, renaming layout names such as
 * fabPauseTraining to pauseButton. TrainingBindingImpl and TrainingScrollBindingImpl both extend
 * it and pass 0 observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class TrainingBinding extends ViewDataBinding {

    public final Button buttonDone;

    public final FloatingActionButton addSecondsButton;

    public final FloatingActionButton pauseButton;

    public final ImageView statusImage;

    public final ImageView trainingDoneImage;

    /**
     * In TrainingBindingImpl this is the root view; in TrainingScrollBindingImpl it is a layout
     * inside the NestedScrollView root.
     */
    public final ConstraintLayout rootLayout;

    public final TextView countRepeatView;

    public final TextView countdownView;

    public final TextView statusView;

    public final TextView titleView;


    public TrainingBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonDone, FloatingActionButton fabAddAdditionalSeconds, FloatingActionButton fabPauseTraining, ImageView imageStatusTraining, ImageView imageTrainingDone, ConstraintLayout rootLayout, TextView tvCountRepeat, TextView tvCountdownTimer, TextView tvStatusTraining, TextView tvTitleTraining) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonDone = buttonDone;
        this.addSecondsButton = fabAddAdditionalSeconds;
        this.pauseButton = fabPauseTraining;
        this.statusImage = imageStatusTraining;
        this.trainingDoneImage = imageTrainingDone;
        this.rootLayout = rootLayout;
        this.countRepeatView = tvCountRepeat;
        this.countdownView = tvCountdownTimer;
        this.statusView = tvStatusTraining;
        this.titleView = tvTitleTraining;
    }
}
