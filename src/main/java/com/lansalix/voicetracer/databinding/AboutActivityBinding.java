/*
 * Binds the about screen layout to typed references for its views. inflate builds
 * R.layout.about_activity without attaching it, adds it to the parent only when asked, and passes
 * the result to bind. bind looks up each required child by ID, binds the included app bar through
 * AppBarBinding.bind, and only then calls the private constructor. A missing child makes bind
 * throw rather than return a partly filled binding, so every public field of an instance is
 * non-null.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

/**
 * Each public field is final and set once in the constructor, so a binding keeps pointing at the
 * same views for its whole life even if the hierarchy is later changed.
 */
public final class AboutActivityBinding implements ViewBinding {
    @NonNull
    public final TextView aboutAnalyticsLabel;
    @NonNull
    public final Switch aboutAnalyticsSwitch;
    @NonNull
    public final TextView aboutAppName;
    @NonNull
    public final TextView aboutCopyright;
    @NonNull
    public final Space aboutGuidelineBottom;
    @NonNull
    public final Space aboutGuidelineTop;
    @NonNull
    public final ImageView aboutPhilipsShield;
    @NonNull
    public final TextView aboutPrivacyPolicy;
    @NonNull
    public final TextView aboutTermsAndConditions;
    @NonNull
    public final TextView aboutTrademark;
    @NonNull
    public final TextView aboutVersion;
    /**
     * Unlike the other fields this holds a nested binding, built from the view found under
     * R.id.appBar, so its children are reached as appBar's own fields.
     */
    @NonNull
    public final AppBarBinding appBar;
    /**
     * The view handed to bind, returned by getRoot; it is never looked up by ID, only cast to
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private AboutActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView aboutAnalyticsLabel, @NonNull Switch aboutAnalyticsSwitch, @NonNull TextView aboutAppName, @NonNull TextView aboutCopyright, @NonNull Space aboutGuidelineBottom, @NonNull Space aboutGuidelineTop, @NonNull ImageView aboutPhilipsShield, @NonNull TextView aboutPrivacyPolicy, @NonNull TextView aboutTermsAndConditions, @NonNull TextView aboutTrademark, @NonNull TextView aboutVersion, @NonNull AppBarBinding appBar) {
        this.rootView = rootView;
        this.aboutAnalyticsLabel = aboutAnalyticsLabel;
        this.aboutAnalyticsSwitch = aboutAnalyticsSwitch;
        this.aboutAppName = aboutAppName;
        this.aboutCopyright = aboutCopyright;
        this.aboutGuidelineBottom = aboutGuidelineBottom;
        this.aboutGuidelineTop = aboutGuidelineTop;
        this.aboutPhilipsShield = aboutPhilipsShield;
        this.aboutPrivacyPolicy = aboutPrivacyPolicy;
        this.aboutTermsAndConditions = aboutTermsAndConditions;
        this.aboutTrademark = aboutTrademark;
        this.aboutVersion = aboutVersion;
        this.appBar = appBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the root tag's layout parameters are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false and attaches separately, so inflate returns the new root rather than
        // the parent and bind receives the layout's own root view.
        View root = inflater.inflate(R.layout.about_activity, parent, false);
        // With attachToParent true and a null parent, the addView call throws a
        // NullPointerException, so callers asking to attach must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutActivityBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so a null result is reported under that view's
        // name. Lookups run in field order and stop at the first missing view.
        int id = R.id.aboutAnalyticsLabel;
        // findChildViewById searches below the root, so the root itself never matches one of these
        // IDs.
        TextView aboutAnalyticsLabel = ViewBindings.findChildViewById(rootView, R.id.aboutAnalyticsLabel);
        if (aboutAnalyticsLabel != null) {
            id = R.id.aboutAnalyticsSwitch;
            Switch aboutAnalyticsSwitch = ViewBindings.findChildViewById(rootView, R.id.aboutAnalyticsSwitch);
            if (aboutAnalyticsSwitch != null) {
                id = R.id.aboutAppName;
                TextView aboutAppName = ViewBindings.findChildViewById(rootView, R.id.aboutAppName);
                if (aboutAppName != null) {
                    id = R.id.aboutCopyright;
                    TextView aboutCopyright = ViewBindings.findChildViewById(rootView, R.id.aboutCopyright);
                    if (aboutCopyright != null) {
                        id = R.id.aboutGuidelineBottom;
                        Space aboutGuidelineBottom = ViewBindings.findChildViewById(rootView, R.id.aboutGuidelineBottom);
                        if (aboutGuidelineBottom != null) {
                            id = R.id.aboutGuidelineTop;
                            Space aboutGuidelineTop = ViewBindings.findChildViewById(rootView, R.id.aboutGuidelineTop);
                            if (aboutGuidelineTop != null) {
                                id = R.id.aboutPhilipsShield;
                                ImageView aboutPhilipsShield = ViewBindings.findChildViewById(rootView, R.id.aboutPhilipsShield);
                                if (aboutPhilipsShield != null) {
                                    id = R.id.aboutPrivacyPolicy;
                                    TextView aboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, R.id.aboutPrivacyPolicy);
                                    if (aboutPrivacyPolicy != null) {
                                        id = R.id.aboutTermsAndConditions;
                                        TextView aboutTermsAndConditions = ViewBindings.findChildViewById(rootView, R.id.aboutTermsAndConditions);
                                        if (aboutTermsAndConditions != null) {
                                            id = R.id.aboutTrademark;
                                            TextView aboutTrademark = ViewBindings.findChildViewById(rootView, R.id.aboutTrademark);
                                            if (aboutTrademark != null) {
                                                id = R.id.aboutVersion;
                                                TextView aboutVersion = ViewBindings.findChildViewById(rootView, R.id.aboutVersion);
                                                if (aboutVersion != null) {
                                                    id = R.id.appBar;
                                                    // Found as a plain View because its type is decided
                                                    // by the included layout; AppBarBinding.bind then
                                                    // checks its children and can throw its own
                                                    // missing-view error.
                                                    View appBar = ViewBindings.findChildViewById(rootView, R.id.appBar);
                                                    if (appBar != null) {
                                                        // The FrameLayout cast runs only after all twelve
                                                        // lookups succeed, so a root of another type fails
                                                        // with ClassCastException instead of the
                                                        // missing-view error.
                                                        return new AboutActivityBinding((FrameLayout) rootView, aboutAnalyticsLabel, aboutAnalyticsSwitch, aboutAppName, aboutCopyright, aboutGuidelineBottom, aboutGuidelineTop, aboutPhilipsShield, aboutPrivacyPolicy, aboutTermsAndConditions, aboutTrademark, aboutVersion, AppBarBinding.bind(appBar));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName turns id into a readable name of
        // the form package:id/aboutVersion.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
