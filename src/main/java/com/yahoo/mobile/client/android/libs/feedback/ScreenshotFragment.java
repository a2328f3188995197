/*
 * Opens the screenshot that the form picked in an editor. It reads the pick, the screenshots and
 * the colours from the activity's shared UserFeedbackViewModel. The colour button shows a bottom
 * sheet whose dismissal re-applies the stored colour. Done writes the edited bitmap back into the
 * same screenshot object and pops back.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.libs.feedback.utils.ScreenshotEditorView;

/**
 * Shows the screenshot picked in the form for marking up: strokes are drawn in the colour picked
 * from {@link ColorsBottomSheetDialogFragment}, and Done puts the marked-up screenshot in place of
 * the original and goes back to the form.
 */
public class ScreenshotFragment extends Fragment {

    private static final String COLORS_BOTTOM_SHEET = "colorsBottomSheet";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_screenshot_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so every fragment of this activity gets the same instance.
        UserFeedbackViewModel viewModel = new ViewModelProvider(requireActivity()).get(UserFeedbackViewModel.class);
        int index = viewModel.getSelectedScreenshotIndex();
        // An index of -1, or one past a list that a removal has shortened, leaves nothing to edit,
        // so the fragment leaves at once.
        if (index < 0 || index >= viewModel.getScreenshots().size()) {
            getParentFragmentManager().popBackStack();
            return;
        }
        ScreenshotImage screenshot = viewModel.getScreenshots().get(index);

        ScreenshotEditorView editor = view.findViewById(R.id.feedback_screenshot_editor);
        editor.setScreenshot(screenshot.screenshot);
        editor.setPaintColor(viewModel.getColorList().get(viewModel.getSelectedColorIndex()).colorValue);

        view.findViewById(R.id.feedback_screenshot_btn_color).setOnClickListener(v -> {
            ColorsBottomSheetDialogFragment colors = new ColorsBottomSheetDialogFragment();
            // The sheet stores the pick in the view model before this runs, so reading the index
            // here gives the new colour.
            colors.setOnBottomSheetDismissedListener(() ->
                    editor.setPaintColor(viewModel.getColorList().get(viewModel.getSelectedColorIndex()).colorValue));
            colors.show(getParentFragmentManager(), COLORS_BOTTOM_SHEET);
        });
        view.findViewById(R.id.feedback_screenshot_btn_done).setOnClickListener(v -> {
            // Assigning into the shared object, not the list, is what puts the edit in place of
            // the original.
            screenshot.screenshot = editor.getEditedBitmap();
            getParentFragmentManager().popBackStack();
        });
    }
}
