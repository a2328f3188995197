/*
 * Decides whether a feature cue can be shown on the search screen, and shows it. There are two
 * sources. The first is a wrapper carried on the search UI spec, which wins when present and is
 * dropped after one use. The second is a provider registered on the shared property object. A
 * custom cue is anchored to a view that is looked up from its enum value, then built with dp-based
 * gaps and themed colors. `getImageSearchHelpFeatureCue` only builds its cue; the caller decides
 * when to show it.
 */
package com.yahoo.mobile.client.android.monocle.uimodel.featurecue;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.ui.style.ColorScheme;
import com.yahoo.mobile.client.android.monocle.ui.style.CheckboxStyleBuilder;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUISpec;

/**
 * Utility class for feature cue
 */
public class FeatureCueUtils {
    public static final String TAG = "com.yahoo.mobile.client.android.monocle.uimodel.featurecue.FeatureCueUtils";

    /**
     * Static helpers only, so the constructor is private and the class is never instantiated.
     */
    private FeatureCueUtils() {
    }

    /**
     * True when either source can supply a cue. A null spec falls back to the provider check
     * alone.
     */
    public static boolean isShowFeatureCue(MNCSearchUISpec uiSpec) {
        return isMonocleFeatureCueEnabled() || isAppFeatureCueEnabled(uiSpec);
    }

    /**
     * `data` must be non-null, but its UI spec may be null. When a wrapper is present, the
     * provider path is skipped even if a provider exists, so a spec wrapper always takes priority.
     */
    public static void showFeatureCue(View view, MNCSearchConditionData data, boolean toolTipNeedInteraction) {
        MonocleApp.ComponentProvider componentProvider = MonocleApp.getInstance().getComponentProvider();
        if (FeatureCueUtils.isAppFeatureCueEnabled(data.getUiSpec())) {
            FeatureCueUtils.showCustomFeatureCue(view, data.getUiSpec().getMNCFeatureCueWrapper());
            // Feature cue should be shown only once
            data.getUiSpec().setMNCFeatureCueWrapper(null);
        } else if (isMonocleFeatureCueEnabled()) {
            // Show feature cue
            componentProvider.getProperty().getFeatureCueProvider()
                    .setup(view)
                    .showSRPFeatureCue(data, toolTipNeedInteraction);
        }
    }

    private static boolean isMonocleFeatureCueEnabled() {
        MonocleApp.ComponentProvider componentProvider = MonocleApp.getInstance().getComponentProvider();

        // Feature cue is shown only if a feature cue provider is set
        return componentProvider.getProperty().getFeatureCueProvider() != null;
    }

    private static boolean isAppFeatureCueEnabled(MNCSearchUISpec uiSpec) {
        return uiSpec != null && uiSpec.getMNCFeatureCueWrapper() != null;
    }

    /**
     * Shows a custom feature cue
     */
    private static void showCustomFeatureCue(View rootView, MNCFeatureCueWrapper mncFeatureCue) {
        // A missing anchor (unknown cue type or view not in the hierarchy) makes the method return
        // silently. The caller has already cleared the wrapper by then, so the cue is not retried.
        View anchorView = getTargetView(mncFeatureCue.getCustomFeatureCue(), rootView);
        if (anchorView == null) {
            return;
        }

        Resources resources = rootView.getContext().getResources();
        // Dimensions are given in dp and converted to pixels with the display density. For
        // example, at density 3 the gap is 30 px and the boundary is 27 px; the int casts below
        // truncate any fraction.
        float anchorGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
        float screenBoundary = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, resources.getDisplayMetrics());

        MonocleProperty property = MonocleApp.getInstance().getComponentProvider().getProperty();
        // The title color uses the primary color of the checkbox color scheme, so it follows the
        // host's configured style.
        ColorScheme colorScheme = new CheckboxStyleBuilder().build(rootView.getContext(), property);
        new FeatureCue.Builder(rootView.getContext(), anchorView).
                setDescText(mncFeatureCue.getDescription()).
                setDescColorResource(R.color.ymnc_grey).
                setTitleText(mncFeatureCue.getTitle()).
                setTitleColor(colorScheme.getPrimaryColor()).
                setHighlightBackgroundResource(R.color.ymnc_featurecue_bg).
                setAnchorGap((int) anchorGap).
                setHighlightRadius(mncFeatureCue.getHighlightRadius()).
                setScreenBoundary((int) screenBoundary).
                build().show();
    }

    /**
     * Only FilterBarAllFilters maps to a view; every other value yields null. A null
     * customFeatureCue also yields null.
     */
    private static View getTargetView(MNCCustomFeatureCue customFeatureCue, View rootView) {
        View anchorView = null;
        // The guard is needed because a switch on a null enum throws a NullPointerException.
        if (customFeatureCue == null) {
            return anchorView;
        }
        switch (customFeatureCue) {
            case FilterBarAllFilters:
                anchorView = rootView.findViewById(R.id.ymnc_filter_bar_filters);
                break;
            default:
                break;
        }
        return anchorView;
    }

    public static FeatureCue getImageSearchHelpFeatureCue(View anchor) {
        final Context context = anchor.getContext();

        return new FeatureCue.Builder(context, anchor).
                setDescText(context.getString(R.string.ymnc_imagesearch_help_feature_cue)).
                setDescColorResource(R.color.solid_white).
                setBackgroundResource(R.color.ymnc_similar_product_sort_btn_color).
                build();
    }
}
