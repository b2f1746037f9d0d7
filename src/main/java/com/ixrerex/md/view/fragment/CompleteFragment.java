/*
 * Runs the upload submission screen, which has a progress, a success and an error state, and
 * animates the moves between them. MdxBaseFragment calls handleOrientationChange to inflate the
 * portrait or landscape layout and add the progress bar, circle and icon views in code. On the
 * first build the screen starts in PROGRESS with hidden content, which onViewCreated then fades
 * in; on a configuration change the current state is redrawn without animation. The presenter
 * reports results through uploadComplete and onError, and both lead into animateToState. The
 * shared state and exception fields also decide what the back button, retry and cancel actions do.
 */
package com.ixrerex.md.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.analytics.MetaInfo;
import com.ixrerex.commons.utils.ScreenUtil;
import com.ixrerex.commons.view.SVGImageView;
import com.ixrerex.core.mvp.presenter.RequiresPresenter;
import com.ixrerex.md.R;
import com.ixrerex.md.complete.CompletePresenter;
import com.ixrerex.md.navigation.back.BackHandler;
import com.ixrerex.md.strings.ExternalStrings;
import com.ixrerex.md.view.interactors.CompleteView;
import com.ixrerex.sdk.exception.IxrerexErrorCase;
import com.ixrerex.sdk.exception.IxrerexException;
import com.ixrerex.sdk.gui.CircleView;
import com.ixrerex.sdk.gui.MaterialProgressBar;
import com.ixrerex.sdk.models.CredentialsModel;

@RequiresPresenter(CompletePresenter.class)
public class CompleteFragment extends MdxBaseFragment<CompletePresenter> implements IMdActivityCallback, CompleteView {

    /**
     * Drawn centered above statusCircle; its path string is swapped per state.
     */
    private SVGImageView statusIcon;
    /**
     * Filled circle behind the icon, shown only in SUCCESS and ERROR.
     */
    private CircleView statusCircle;
    /**
     * Last IxrerexException passed to onError; it is cleared on retry and kept across recreation
     * through the saved instance state.
     */
    private IxrerexException exception;
    /**
     * Current screen state; it stays null until the first handleOrientationChange sets it to
     * PROGRESS.
     */
    private SubmissionState state;

    private MaterialProgressBar progressBar;
    private ViewGroup contentView;
    private TextView title;
    private TextView description;
    private View separator;
    private FrameLayout rootLayout;
    /**
     * Activity view outside this fragment's root, slid in on entry and recolored per state.
     */
    private View loadingBackground;
    private Button retryButton;

    /**
     * Chooses the texts, path string, colors, automation id and button shown by
     * handleOrientationChange and animateToState.
     */
    private enum SubmissionState {
        PROGRESS,
        SUCCESS,
        ERROR,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this fragment with the activity callback, then reads back the exception stored
        // under the same key that onSaveInstanceState writes; state itself is not restored here.
        super.onCreate(savedInstanceState);
        // register activity callbacks
        callback.registerActivityCallback(this);
        if (savedInstanceState != null) {
            this.exception = (IxrerexException) savedInstanceState.getSerializable("IxrerexException");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // A null exception is stored as null, so onCreate restores null in that case.
            outState.putSerializable("IxrerexException", exception);
        }

    }

    @Override
    public boolean onBackButtonPressed() {
        // Once in SUCCESS, back returns true without calling BackHandler or moving the background.
        if (state == SubmissionState.SUCCESS) {
            // no going back once the upload succeeded
            return true;
        }

        // A non-retryable error is handed to the presenter and returns true; with no exception or
        // a retryable one, the code goes on to the normal back path.
        if (exception != null && !exception.getErrorCase().retry()) {
            // non-retryable error: hand it to the presenter
            getPresenter().broadcastError(exception);
            return true;
        }
        BackHandler.onBackPressed();

        // Resolves colorPrimaryDark so the status bar gets back the theme color that
        // applyStateColors may have replaced with the error color.
        TypedValue colorPrimaryDark = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorPrimaryDark, colorPrimaryDark, true);

        // Moves the shared background up by its own height, to the same start position that
        // onViewCreated slides it down from.
        loadingBackground.setTranslationY(-loadingBackground.getHeight());
        setStatusBarColor(colorPrimaryDark.data);
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create root view
        this.rootLayout = new FrameLayout(getContext());
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showActionbar(false);
        // Raises the fragment container above its sibling views so this screen draws over them.
        getActivity().findViewById(R.id.fragment_container).bringToFront();
        callback.setUiAutomationId(R.string.multidocument_automation_submission);
        return rootLayout;
    }

    @Override
    public void handleOrientationChange(boolean portrait, boolean configChanged) {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // On a rebuild the old content is removed first; without this the new layout would be
        // stacked on top of the old one.
        if (configChanged) {
            this.rootLayout.removeAllViews();
        }

        // Inflated with no parent so it can be added to rootLayout at the end, after every child
        // is set up.
        this.contentView = (ViewGroup) inflater.inflate(portrait ?
                R.layout.md_fragment_complete_portrait : R.layout.md_fragment_complete_landscape, null);

        title = contentView.findViewById(R.id.upload_title);
        // Html.fromHtml lets the external string carry text markup.
        title.setText(Html.fromHtml(ExternalStrings.getExternalString(getContext(), "upload_progress")));

        description = contentView.findViewById(R.id.upload_description);
        description.setText(ExternalStrings.getExternalString(getContext(), "upload_progress_description"));

        separator = contentView.findViewById(R.id.upload_separator);
        separator.setVisibility(View.VISIBLE);

        loadingBackground = getActivity().findViewById(R.id.loadingBackground);
        // Joins title and description as the content description of the shared background.
        loadingBackground.setContentDescription(title.getText() + "\n" + description.getText());

        // The circle is 190dp and the icon padding is 40dp on each side, so the icon draws in a
        // 110dp square (190 − 2 × 40) inside the circle.
        int statusCircleSize = ScreenUtil.dpToPx(getContext(), 190);
        int statusCirclePadding = ScreenUtil.dpToPx(getContext(), 40);

        /* init views */
        int progressStrokeWidth = ScreenUtil.dpToPx(getContext(), 6);
        // The progress bar, circle and icon all get the same centered size, and they are added in
        // that order, so the icon draws on top.
        RelativeLayout doctypeContainer = contentView.findViewById(R.id.doctype_container);
        progressBar = new MaterialProgressBar(getContext());
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(statusCircleSize, statusCircleSize);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setCircleBackgroundEnabled(false);
        progressBar.setProgressStokeWidth(progressStrokeWidth);
        doctypeContainer.addView(progressBar);

        statusCircle = new CircleView(getContext());

        RelativeLayout.LayoutParams statusCircleLayoutParams = new RelativeLayout.LayoutParams(statusCircleSize, statusCircleSize);
        statusCircleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        statusCircle.setLayoutParams(statusCircleLayoutParams);
        statusCircle.setPadding(0, 0, 0, 0);
        // Hidden while in progress; success and error scale it in.
        statusCircle.setVisibility(View.INVISIBLE);
        doctypeContainer.addView(statusCircle);

        statusIcon = new SVGImageView(getContext());
        RelativeLayout.LayoutParams statusIconLayoutParams = new RelativeLayout.LayoutParams(statusCircleSize, statusCircleSize);
        statusIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        statusIcon.setLayoutParams(statusIconLayoutParams);
        statusIcon.setPadding(statusCirclePadding, statusCirclePadding, statusCirclePadding, statusCirclePadding);
        // This is the same path string that the PROGRESS branches set again below.
        statusIcon.setPathString("M520 743 l0 -458 -208 208 -207 207 -53 -53 -52 -52 300 -300 300 -300 300 300 300 300 -52 52 -53 53 -207 -207 -208 -208 0 458 0 457 -80 0 -80 0 0 -457z");
        doctypeContainer.addView(statusIcon);

        retryButton = contentView.findViewById(R.id.upload_retry);
        contentView.setVisibility(View.VISIBLE);

        /* set styles */
        if (!configChanged) {

            // First build: progress bar and content start at alpha 0, so they stay unseen until
            // the onViewCreated animators fade them in.
            state = SubmissionState.PROGRESS;
            progressBar.setAlpha(0f);
            contentView.setAlpha(0f);
            loadingBackground.setVisibility(View.VISIBLE);
            applyStateColors(state);

            TypedValue typedValue = new TypedValue();
            // The progress and success states share this background attribute; only ERROR uses a
            // different one.
            this.getContext().getTheme().resolveAttribute(R.attr.md_submissionProgressSuccessBackground, typedValue, true);
            loadingBackground.setBackgroundColor(typedValue.data);
        } else {
            // restore the current state without animation
            if (state.equals(SubmissionState.PROGRESS)) {
                statusCircle.setVisibility(View.INVISIBLE);
                statusIcon.setPathString("M520 743 l0 -458 -208 208 -207 207 -53 -53 -52 -52 300 -300 300 -300 300 300 300 300 -52 52 -53 53 -207 -207 -208 -208 0 458 0 457 -80 0 -80 0 0 -457z");
                statusIcon.requestLayout();
                title.setText(Html.fromHtml(ExternalStrings.getExternalString(getContext(), "upload_progress")));
                description.setText(ExternalStrings.getExternalString(getContext(), "upload_progress_description"));
                retryButton.setVisibility(View.GONE);
            } else if (state.equals(SubmissionState.SUCCESS)) {
                statusCircle.setScaleX(1f);
                statusCircle.setScaleY(1f);
                statusCircle.setVisibility(View.VISIBLE);
                statusIcon.setPathString("M226.749912,330.55 L166.199912,270 L146.016579,290.183333 L226.749912,370.916667 L399.749912,197.916667 L379.566579,177.733333 L226.749912,330.55 Z");
                statusIcon.requestLayout();
                title.setText(Html.fromHtml(ExternalStrings.getExternalString(getContext(), "upload_successful")));
                description.setText("");
                progressBar.setVisibility(View.INVISIBLE);
            } else if (state.equals(SubmissionState.ERROR)) {
                statusCircle.setScaleX(1f);
                statusCircle.setScaleY(1f);
                statusCircle.setVisibility(View.VISIBLE);
                statusIcon.setPathString("M370.916667,190.266667 L350.733333,170.083333 L270,250.816667 L189.266667,170.083333 L169.083333,190.266667 L249.816667,271 L169.083333,351.733333 L189.266667,371.916667 L270,291.183333 L350.733333,371.916667 L370.916667,351.733333 L290.183333,271 L370.916667,190.266667 Z");
                statusIcon.requestLayout();
                title.setText(Html.fromHtml(ExternalStrings.getExternalString(getContext(), "upload_error")));
                description.setText(ExternalStrings.getExternalString(getContext(), "upload_error_description"));
                // Uses the saved exception to choose between the retry and cancel label and
                // listener, as onError does.
                retryButton.setText(ExternalStrings.getExternalString(getContext(), exception.getErrorCase().retry() ? "button_retry" : "button_cancel"));
                retryButton.setOnClickListener(exception.getErrorCase().retry() ? new RetryClickListener() : new CancelClickListener(exception));
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            // Colors are applied after the texts and visibility, for the state that was restored.
            applyStateColors(state);
        }
        // Adding the content is the last step, so the layout shows only after it is fully
        // configured.
        this.rootLayout.addView(contentView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call runs handleOrientationChange first; the loadingBackground, contentView
        // and progressBar fields used below are only set there.
        super.onViewCreated(view, savedInstanceState);
        // Slides the background down from one height above into place over 300ms.
        ObjectAnimator slideDownAnimator = ObjectAnimator.ofFloat(loadingBackground, "translationY", -loadingBackground.getHeight(), 0);
        slideDownAnimator.setDuration(300);
        slideDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideDownAnimator.start();
        Animator slideUpAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.md_slide_up);
        slideUpAnimator.setTarget(contentView);

        ObjectAnimator progressAlphaOnAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 0, 1);
        progressAlphaOnAnimator.setDuration(300);
        progressAlphaOnAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        // The progress bar fades in only after the content slide-up animator has finished.
        animatorSet.play(slideUpAnimator).before(progressAlphaOnAnimator);
        animatorSet.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void uploadComplete() {
        // If the state is already SUCCESS, animateToState returns without doing anything.
        animateToState(SubmissionState.SUCCESS);
    }

    @Override
    public CredentialsModel getCredentialsModel() {
        // Credentials come from the fragment callback, not from this fragment.
        return callback.getCredentials();
    }

    private void animateToState(SubmissionState newState) {

        // skip on same state
        if (newState.equals(state)) {
            return;
        }

        // State changes before any animation starts, so calls made during the transition already
        // see the new state.
        state = newState;

        TypedValue successBackground = new TypedValue();
        TypedValue errorBackground = new TypedValue();

        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.md_submissionProgressSuccessBackground, successBackground, true);
        theme.resolveAttribute(R.attr.md_submissionErrorBackground, errorBackground, true);

        AnimatorSet propertyHolder = new AnimatorSet();

        AnimatorSet preClose = new AnimatorSet();
        AnimatorSet.Builder preCloseBuilder;

        // preClose shrinks the icon to 0.1 scale and dims title and description to 0.2 alpha over
        // 150ms.
        ObjectAnimator iconScaleXOff = ObjectAnimator.ofFloat(statusIcon, "scaleX", 1, .1f);
        ObjectAnimator iconScaleYOff = ObjectAnimator.ofFloat(statusIcon, "scaleY", 1, .1f);
        ObjectAnimator titleAlphaOff = ObjectAnimator.ofFloat(title, "alpha", 1, .2f);
        ObjectAnimator descriptionAlphaOff = ObjectAnimator.ofFloat(description, "alpha", 1, .2f);

        preClose.setDuration(150);
        preClose.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (newState.equals(SubmissionState.PROGRESS)) {

                    statusCircle.setVisibility(View.INVISIBLE);
                    statusIcon.setPathString("M520 743 l0 -458 -208 208 -207 207 -53 -53 -52 -52 300 -300 300 -300 300 300 300 300 -52 52 -53 53 -207 -207 -208 -208 0 458 0 457 -80 0 -80 0 0 -457z");
                    statusIcon.requestLayout();
                    title.setText(Html.fromHtml(ExternalStrings.getExternalString(getContext(), "upload_progress")));
                    description.setText(ExternalStrings.getExternalString(getContext(), "upload_progress_description"));
                    retryButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    callback.setUiAutomationId(R.string.multidocument_automation_submission);

                } else if (newState.equals(SubmissionState.SUCCESS)) {

                    // The circle is set to 0.1 here because postOpen grows it from 0.1 to 1.
                    statusCircle.setScaleX(.1f);
                    statusCircle.setScaleY(.1f);
                    statusCircle.setVisibility(View.VISIBLE);
                    statusIcon.setPathString("M226.749912,330.55 L166.199912,270 L146.016579,290.183333 L226.749912,370.916667 L399.749912,197.916667 L379.566579,177.733333 L226.749912,330.55 Z");
                    statusIcon.requestLayout();
                    title.setText(Html.fromHtml(ExternalStrings.getExternalString(getContext(), "upload_successful")));
                    description.setText("");
                    progressBar.setVisibility(View.INVISIBLE);
                    callback.setUiAutomationId(R.string.multidocument_automation_success);

                } else if (newState.equals(SubmissionState.ERROR)) {

                    statusCircle.setScaleX(.1f);
                    statusCircle.setScaleY(.1f);
                    statusCircle.setVisibility(View.VISIBLE);
                    statusIcon.setPathString("M370.916667,190.266667 L350.733333,170.083333 L270,250.816667 L189.266667,170.083333 L169.083333,190.266667 L249.816667,271 L169.083333,351.733333 L189.266667,371.916667 L270,291.183333 L350.733333,371.916667 L370.916667,351.733333 L290.183333,271 L370.916667,190.266667 Z");
                    statusIcon.requestLayout();
                    title.setText(Html.fromHtml(ExternalStrings.getExternalString(getContext(), "upload_error")));
                    description.setText(ExternalStrings.getExternalString(getContext(), "upload_error_description"));
                    // The retry button becomes visible at alpha 0 before postOpen runs the
                    // md_slide_up animator on it.
                    retryButton.setAlpha(0f);
                    retryButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    callback.setUiAutomationId(R.string.multidocument_automation_error);

                }

                // Colors are switched at the same moment as the content, between the two halves.
                applyStateColors(newState);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        preCloseBuilder = preClose.play(iconScaleXOff).with(iconScaleYOff).with(titleAlphaOff).with(descriptionAlphaOff);

        AnimatorSet postOpen = new AnimatorSet();
        AnimatorSet.Builder postOpenBuilder;

        // postOpen reverses preClose: icon scale 0.1 to 1, text alpha 0.2 to 1, over 150ms.
        ObjectAnimator iconScaleXOn = ObjectAnimator.ofFloat(statusIcon, "scaleX", .1f, 1f);
        ObjectAnimator iconScaleYOn = ObjectAnimator.ofFloat(statusIcon, "scaleY", .1f, 1f);
        ObjectAnimator titleAlphaOn = ObjectAnimator.ofFloat(title, "alpha", .2f, 1f);
        ObjectAnimator descriptionAlphaOn = ObjectAnimator.ofFloat(description, "alpha", .2f, 1f);

        postOpen.setDuration(150);
        postOpenBuilder = postOpen.play(iconScaleXOn).with(iconScaleYOn).with(titleAlphaOn).with(descriptionAlphaOn);

        // preClose runs before postOpen, and background animators added with preClose run
        // alongside it.
        AnimatorSet.Builder propertyHolderBuilder = propertyHolder.play(preClose).before(postOpen);

        // Returning to PROGRESS (after a retry) fades the background from the error color to the
        // progress/success color, turns the icon back from 90° to 0°, shrinks the circle away and
        // grows the progress bar back in.
        if (newState.equals(SubmissionState.PROGRESS)) {
            // ArgbEvaluator blends each color channel separately, which is right for packed color
            // ints; a plain int evaluator would pass through unrelated colors.
            ValueAnimator backgroundValueAnimator = ValueAnimator.ofInt(errorBackground.data, successBackground.data);
            // At 300ms, this animator lasts as long as the two 150ms halves together.
            backgroundValueAnimator.setDuration(300);
            backgroundValueAnimator.setEvaluator(new ArgbEvaluator());
            backgroundValueAnimator.setInterpolator(new DecelerateInterpolator());

            backgroundValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    loadingBackground.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            propertyHolderBuilder.with(backgroundValueAnimator);

            ObjectAnimator rotation = ObjectAnimator.ofFloat(statusIcon, "rotation", 90f, 0f);
            ObjectAnimator circleScaleXOff = ObjectAnimator.ofFloat(statusCircle, "scaleX", 1f, .1f);
            ObjectAnimator circleScaleYOff = ObjectAnimator.ofFloat(statusCircle, "scaleY", 1f, .1f);
            preCloseBuilder.with(circleScaleXOff).with(circleScaleYOff).with(rotation);

            ObjectAnimator progressAlphaOnAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 0, 1);
            ObjectAnimator progressScaleXOnAnimator = ObjectAnimator.ofFloat(progressBar, "scaleX", .1f, 1f);
            ObjectAnimator progressScaleYOnAnimator = ObjectAnimator.ofFloat(progressBar, "scaleY", .1f, 1f);

            // slide the retry button out
            Animator slideDownAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.md_slide_down);
            slideDownAnimator.setTarget(retryButton);

            postOpenBuilder.with(progressAlphaOnAnimator).with(progressScaleXOnAnimator).with(progressScaleYOnAnimator).with(slideDownAnimator);
        } else {
            ObjectAnimator progressAlphaOffAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1, 0);
            ObjectAnimator progressScaleXOffAnimator = ObjectAnimator.ofFloat(progressBar, "scaleX", 1f, .1f);
            ObjectAnimator progressScaleYOffAnimator = ObjectAnimator.ofFloat(progressBar, "scaleY", 1f, .1f);
            preCloseBuilder.with(progressAlphaOffAnimator).with(progressScaleXOffAnimator).with(progressScaleYOffAnimator);

            ObjectAnimator circleScaleXOn = ObjectAnimator.ofFloat(statusCircle, "scaleX", .1f, 1f);
            ObjectAnimator circleScaleYOn = ObjectAnimator.ofFloat(statusCircle, "scaleY", .1f, 1f);
            postOpenBuilder.with(circleScaleXOn).with(circleScaleYOn);

            // Only ERROR changes the background color, because SUCCESS uses the same background
            // attribute as PROGRESS; ERROR also turns the icon 90° and slides the retry button up.
            if (newState.equals(SubmissionState.ERROR)) {
                ValueAnimator backgroundValueAnimator = ValueAnimator.ofInt(successBackground.data, errorBackground.data);
                backgroundValueAnimator.setDuration(300);
                backgroundValueAnimator.setEvaluator(new ArgbEvaluator());
                backgroundValueAnimator.setInterpolator(new DecelerateInterpolator());
                backgroundValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        loadingBackground.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });

                ObjectAnimator rotation = ObjectAnimator.ofFloat(statusIcon, "rotation", 0f, 90f);

                propertyHolderBuilder.with(backgroundValueAnimator);


                Animator slideUpAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.md_slide_up);

                slideUpAnimator.setTarget(retryButton);
                postOpenBuilder.with(slideUpAnimator).with(rotation);

            }
        }

        propertyHolder.start();
    }

    private void applyStateColors(SubmissionState newState) {
        // PROGRESS and SUCCESS both use the ProgressSuccess attributes; only ERROR uses the Error
        // ones.
        boolean error = newState == SubmissionState.ERROR;
        // This single TypedValue is reused, and each resolveAttribute overwrites it, so each value
        // is read before the next call.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.getContext().getTheme();

        // background color
        theme.resolveAttribute(error ? R.attr.md_submissionErrorBackground : R.attr.md_submissionProgressSuccessBackground, typedValue, true);
        int statusBarColor = typedValue.data;

        // set paint color for icon and circle
        theme.resolveAttribute(error ? R.attr.md_submissionErrorImage : R.attr.md_submissionProgressSuccessImage, typedValue, true);
        int paintColor = typedValue.data;

        statusCircle.setFillColor(paintColor);
        // In PROGRESS the icon uses the image color directly; in SUCCESS and ERROR it uses the
        // background color so it shows against the circle, which is filled in the image color.
        statusIcon.setPaintColor(newState == SubmissionState.PROGRESS ? paintColor : statusBarColor);
        progressBar.setColorSchemeColors(paintColor);

        // set title color
        theme.resolveAttribute(error ? R.attr.md_submissionErrorTitle : R.attr.md_submissionProgressSuccessTitle, typedValue, true);
        title.setTextColor(typedValue.data);

        // set description color
        theme.resolveAttribute(error ? R.attr.md_submissionErrorDescription : R.attr.md_submissionProgressSuccessDescription, typedValue, true);
        description.setTextColor(typedValue.data);

        theme.resolveAttribute(error ? R.attr.md_submissionErrorSeperator : R.attr.md_submissionProgressSuccessSeperator, typedValue, true);
        separator.setBackgroundColor(typedValue.data);

        // The status bar uses the error status bar color in ERROR, and otherwise the theme's
        // colorPrimaryDark.
        theme.resolveAttribute(error ? R.attr.md_submissionErrorStatusBar : R.attr.colorPrimaryDark, typedValue, true);
        setStatusBarColor(typedValue.data);

        // Tints the button's left compound drawable with the error description color, only in
        // ERROR and only if the layout gave the button one.
        if (error && retryButton.getCompoundDrawables()[0] != null) {
            theme.resolveAttribute(R.attr.md_submissionErrorDescription, typedValue, true);
            retryButton.getCompoundDrawables()[0].setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Errors that are not a IxrerexException leave the screen unchanged. The button text and
     * listener are set before the transition, so the button is ready when it appears.
     */
    @Override
    public void onError(Throwable e) {
        // A second error while already in ERROR keeps the first exception and its button listener.
        if (state.equals(SubmissionState.ERROR)) {
            // avoid double error animation on same state
            return;
        }

        if (e instanceof IxrerexException) {
            // The exception is stored for the back button, retry and saved state.
            exception = (IxrerexException) e;
            IxrerexErrorCase errorCase = exception.getErrorCase();

            // A retryable case gets a retry button; any other case gets a cancel button that
            // passes this exception to the presenter.
            retryButton.setText(ExternalStrings.getExternalString(getContext(), errorCase.retry() ? "button_retry" : "button_cancel"));
            retryButton.setOnClickListener((errorCase.retry()) ? new RetryClickListener() : new CancelClickListener(exception));

            animateToState(SubmissionState.ERROR);

            MetaInfo properties = new MetaInfo();
            properties.put("errorCode", exception.getErrorCase().code());
            properties.put("detailedErrorCode", exception.getDetailedErrorCase());
            properties.put("errorMessage", e.getMessage());
            properties.put("retryPossible", errorCase.retry());
        }
    }

    /**
     * Clears the stored exception so back presses no longer treat the screen as failed, restarts
     * the upload through the presenter, then animates back to PROGRESS.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The button is disabled while the upload restarts and the transition starts, then
            // enabled again.
            v.setEnabled(false);
            if (exception != null) {
                exception = null;
            }
            getPresenter().startUpload();

            animateToState(SubmissionState.PROGRESS);
            v.setEnabled(true);
        }
    }

    /**
     * Keeps its own copy of the exception reference, so clearing the fragment's field later does
     * not change what this listener sends.
     */
    private class CancelClickListener implements View.OnClickListener {
        private IxrerexException exception;

        public CancelClickListener(IxrerexException exception) {
            this.exception = exception;
        }

        @Override
        public void onClick(View v) {
            getPresenter().broadcastError(exception);
        }
    }
}
