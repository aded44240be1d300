/*
 * Binds views from ClassroomActivity's layout to its fields and routes taps on seven controls to
 * its click(View) method. Each id is looked up under the given root view, and a missing view or
 * one of the wrong type makes the lookup fail with the quoted field name. The seven clickable
 * views are kept in this object's own fields so that unbind can later detach their listeners.
 * unbind clears the activity's fields and then the listeners, and a second call throws.
 */
package com.seldato.task.peilian.pano;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.RoundImageView;
import com.pano.rtc.api.RtcView;

public class ClassroomActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is set to null by the first unbind, and that null is
     * how a repeated unbind is detected.
     */
    private ClassroomActivity target;
    /**
     * This and the next six fields keep the clicked views themselves, including question and
     * mirror, which have no field on the activity, so unbind can remove each listener.
     */
    private View closevideoView;
    private View switchcamView;
    private View micView;
    private View snpView;
    private View cameraView;
    private View questionView;
    private View mirrorView;

    public ClassroomActivity_ViewBinding(ClassroomActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be in its window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ClassroomActivity_ViewBinding(final ClassroomActivity target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
        View view;
        // The view is found once and then cast separately because it serves both as a field and as
        // a click source, and the description names both for error messages.
        view = Utils.findRequiredView(source, R.id.closevideobtn, "field 'closevideoBtn' and method 'click'");
        target.closevideoBtn = Utils.castView(view, R.id.closevideobtn, "field 'closevideoBtn'", Button.class);
        closevideoView = view;
        // Butterknife's debouncing listener ignores further taps until it re-enables itself, so a
        // rapid double tap reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners call the same click method, which has to tell the controls
                // apart by the view it is passed.
                target.click(p0);
            }
        });
        target.testv = Utils.findRequiredViewAsType(source, R.id.testv, "field 'testv'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.switch_camera, "field 'switchcamBtn' and method 'click'");
        target.switchcamBtn = Utils.castView(view, R.id.switch_camera, "field 'switchcamBtn'", Button.class);
        switchcamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.contentView = Utils.findRequiredViewAsType(source, R.id.draw_view, "field 'contentView'", RelativeLayout.class);
        target.teacheravatarView = Utils.findRequiredViewAsType(source, R.id.teacheravatar, "field 'teacheravatarView'", RoundImageView.class);
        target.studentavatarView = Utils.findRequiredViewAsType(source, R.id.studentavatar, "field 'studentavatarView'", RoundImageView.class);
        target.signal1 = Utils.findRequiredViewAsType(source, R.id.signal1, "field 'signal1'", ImageView.class);
        target.signal2 = Utils.findRequiredViewAsType(source, R.id.signal2, "field 'signal2'", ImageView.class);
        target.rtcView = Utils.findRequiredViewAsType(source, R.id.large_size_view, "field 'rtcView'", RtcView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.navigation_leftbar, "field 'closeBtn'", ImageButton.class);
        target.counttimeView = Utils.findRequiredViewAsType(source, R.id.counttime, "field 'counttimeView'", Chronometer.class);
        target.teacherviewcontent = Utils.findRequiredViewAsType(source, R.id.teacherviewcontent, "field 'teacherviewcontent'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.mic, "field 'micBtn' and method 'click'");
        target.micBtn = Utils.castView(view, R.id.mic, "field 'micBtn'", Button.class);
        micView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.snp, "field 'snpBtn' and method 'click'");
        target.snpBtn = Utils.castView(view, R.id.snp, "field 'snpBtn'", Button.class);
        snpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera, "field 'cameraBtn' and method 'click'");
        target.cameraBtn = Utils.castView(view, R.id.camera, "field 'cameraBtn'", Button.class);
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Only a listener is attached here, because the activity has no field for this view, so
        // the description names just the method.
        view = Utils.findRequiredView(source, R.id.question, "method 'click'");
        questionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Like question, mirror gets a listener and a kept reference but no activity field.
        view = Utils.findRequiredView(source, R.id.mirror, "method 'click'");
        mirrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClassroomActivity target = this.target;
        // A null target means the bindings were already released, so a second call fails instead
        // of touching the cleared view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below, so this binding no longer holds the activity.
        this.target = null;

        // Nulling every bound field stops the activity from holding on to the views after
        // unbinding.
        target.videoView = null;
        target.closevideoBtn = null;
        target.testv = null;
        target.switchcamBtn = null;
        target.contentView = null;
        target.teacheravatarView = null;
        target.studentavatarView = null;
        target.signal1 = null;
        target.signal2 = null;
        target.rtcView = null;
        target.closeBtn = null;
        target.counttimeView = null;
        target.teacherviewcontent = null;
        target.micBtn = null;
        target.snpBtn = null;
        target.cameraBtn = null;

        // Each listener captures the final target, so removing it breaks the link from the view
        // back to the activity; the view reference is then dropped as well.
        closevideoView.setOnClickListener(null);
        closevideoView = null;
        switchcamView.setOnClickListener(null);
        switchcamView = null;
        micView.setOnClickListener(null);
        micView = null;
        snpView.setOnClickListener(null);
        snpView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        questionView.setOnClickListener(null);
        questionView = null;
        mirrorView.setOnClickListener(null);
        mirrorView = null;
    }
}
