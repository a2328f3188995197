/*
 * Shows the required attributes of a chosen category as editable rows (a spinner, a checkbox list
 * or grid, or a text field), prefills them from an earlier result, and on confirm writes the
 * chosen values back into the post data model. newInstance packs the model and attributes into
 * arguments, onCreate clones and numbers the attributes by position, and onCreateView builds one
 * row object per required attribute and a breadcrumb header from the category tree. Every row
 * reports into the shared mUnFinishedAttributes set, and the confirm button is enabled only while
 * that set is empty. setParentFragment has to be called before the view is created, because the
 * header and link clicks go through mParent.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECCategory;
import com.yahoo.mobile.client.android.ecauction.models.ECCategoryAttribute;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;
import com.yahoo.mobile.client.android.ecauction.ui.ECGridView;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ECCategoryAttributeFragment extends ECPostDialogFragment {
    private static final String ARG_CATEGORY_ATTR = "arg_category_attr";

    /**
     * Clones of the argument attributes, each numbered with its 1-based position in the argument
     * list; built once in onCreate.
     */
    private final ArrayList<ECCategoryAttribute> mListAttribute = new ArrayList<>();
    /**
     * One row object per required attribute of a known type, in display order;
     * onConfirmButtonClicked builds the result list in this same order.
     */
    private final ArrayList<AttributeBase> attributeList = new ArrayList<>();
    /**
     * Category path taken from the picker item in onCreateView; each entry becomes one segment of
     * the header breadcrumb.
     */
    private List<ECCategory> mCategoryTree;
    /**
     * Supplied through setParentFragment; it builds the header link spans and reopens a category
     * when a link is tapped.
     */
    private ECCategoryPickerFragment mParent;
    private PostDataModel mParentPostDataModel;
    /**
     * Rows whose current input fails checkResult. It is recreated on every onCreateView, and
     * confirm is enabled only when it is empty.
     */
    private HashSet<AttributeBase> mUnFinishedAttributes;
    /**
     * Optional; when it is null, confirm and cancel still close the dialog but nobody is notified.
     */
    private OnFinishFillAttributeListener mListener = null;


    @Override
    protected void onCancelButtonClicked() {
        // The listener hears about the cancel before the base class handles the button.
        if (mListener != null) {
            mListener.cancelAttribute();
        }
        super.onCancelButtonClicked();
    }

    @Override
    protected void onConfirmButtonClicked() {
        ArrayList<ECCategoryAttribute> attrs = new ArrayList<>();

        // setResult overwrites each row's attribute value with the current on-screen choice, so
        // the collected attributes carry the user's input. Only required rows exist, so
        // non-required attributes are absent from the result.
        for (int i = 0; i < attributeList.size(); i++) {
            attributeList.get(i).setResult();
            attrs.add(attributeList.get(i).getAttr());
        }

        // Without a picker item the collected values are dropped, but the listener is still told
        // and the dialog still closes.
        if (mParentPostDataModel.getCategoryPickerItem() != null) {
            mParentPostDataModel.getCategoryPickerItem().setCategoryAttributeResult(attrs);
        }
        if (mListener != null) {
            mListener.confirmAttribute();
        }
        dismiss();
    }

    /**
     * idx is the position in mCategoryTree. Clicking the cancel view closes this dialog through
     * the normal cancel path, which also notifies the listener; the parent then animates to the
     * tapped category.
     */
    private void onCategoryLinkClicked(final int idx, View v) {
        ECCategory category = mCategoryTree.get(idx);
        mCancelView.performClick();
        mParent.showAnimationForCategoryAttribute(category);
    }

    private boolean onBackKeyPressed(View view, int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN, so one press of back cancels once; the matching ACTION_UP
        // returns false and is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onCancelButtonClicked();
            return true;
        }
        return false;
    }

    public static ECCategoryAttributeFragment newInstance(PostDataModel postDataModel, ArrayList<ECCategoryAttribute> attributes) {
        ECCategoryAttributeFragment fragment = new ECCategoryAttributeFragment();
        Bundle bundle = new Bundle();
        // The model goes under the literal key that onCreate reads back, and the attributes go
        // under ARG_CATEGORY_ATTR.
        bundle.putParcelable("KEY_EC_POST_DATA_MODEL", postDataModel);
        bundle.putParcelableArrayList(ARG_CATEGORY_ATTR, attributes);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the model and attribute list stay unset.
        if (getArguments() == null) {
            return;
        }
        mParentPostDataModel = getArguments().getParcelable("KEY_EC_POST_DATA_MODEL");
        final ArrayList<ECCategoryAttribute> listAttr = getArguments().getParcelableArrayList(ARG_CATEGORY_ATTR);
        if (listAttr != null) {
            for (int i = 0; i < listAttr.size(); i++) {
                // Null entries are skipped but still use up a position: for [a, null, b], a gets
                // order 1 and b gets order 3. These orders are later matched against the saved
                // results in onCreateView.
                if (listAttr.get(i) != null) {
                    // Order attributes
                    ECCategoryAttribute attr = listAttr.get(i).clone();
                    attr.setOrder(i+1);
                    mListAttribute.add(attr);
                }
            }
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds the modal frame; this screen's own layout is added into
        // getContent() below.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mParentPostDataModel.getCategoryPickerItem() != null) {
            mCategoryTree = mParentPostDataModel.getCategoryPickerItem().getCategoryTree();
        }

        // Disable animations for Modal View inflation.
        final ViewGroup baseView = view.findViewById(R.id.vg_post_modal_base);
        if (baseView != null) {
            // Remove transition animation for custom layout
            baseView.setLayoutAnimation(null);
        }

        // Inflate screen specific views
        View attrView = inflater.inflate(R.layout.auc_fragment_category_attribute, container, false);
        getContent().addView(attrView);

        LinearLayout vgAttributes = attrView.findViewById(R.id.eccategory_attr_lv);

        // prepare result, order, dictionary
        final List<ECCategoryAttribute> attrResultList = mParentPostDataModel.getCategoryPickerItem().getCategoryAttributeResult();
        final SparseArray<ECCategoryAttribute> inputAttrMap = new SparseArray<ECCategoryAttribute>();

        if (attrResultList != null && attrResultList.size() > 0) {
            for (int i = 0; i < attrResultList.size(); i++) {
                inputAttrMap.put(attrResultList.get(i).getOrder(), attrResultList.get(i));
            }
        }

        // Filled below with every row that does not start out complete.
        mUnFinishedAttributes = new HashSet<>();

        for (int i = 0; i < mListAttribute.size(); i++) {
            final ECCategoryAttribute attributeItem = mListAttribute.get(i);
            final ECCategoryAttribute.AttributeType type = attributeItem.getType();

            // Only add required attributes
            if (attributeItem.required) {
                AttributeBase child = null;

                switch (type) {
                    case radiobox:
                        child = new RadioAttribute(attributeItem);
                        break;
                    case checkbox:
                        // A column count of 1 selects the single-column list display of
                        // CheckBoxAttribute.
                        child = new CheckBoxAttribute(attributeItem, 1);
                        break;
                    case text:
                        child = new TextAttribute(attributeItem);
                        break;
                    // Unknown types get no row, so they never appear on screen, never block
                    // confirm and are left out of the result.
                    default:
                        // Category attribute type not recognized.
                        // Skip this item
                        continue;
                }

                attributeList.add(child);
                // The row's view has to be inflated before assignValue, because assignValue works
                // on the spinner, adapters or edit text that getInflaterView creates.
                vgAttributes.addView(child.getInflaterView(vgAttributes, getActivity().getLayoutInflater()));

                // Check if this attribute has been filled with input attribute data
                // if yes, match the order and put it in the child view
                final ECCategoryAttribute inputAttr = inputAttrMap.get(attributeItem.getOrder());
                // A saved value is used only when both order and title match. For example, a
                // result with order 2 and title "Color" fills only the attribute that has order 2
                // and the same title. Rows with no match are marked unfinished without calling
                // checkResult, so even a text row with minLength 0 blocks confirm until it is
                // edited.
                boolean isEqual = inputAttr != null && inputAttr.getTitle() != null && inputAttr.getTitle().equals(attributeItem.getTitle());
                if (isEqual) {
                    if (!child.assignValue(inputAttr.getValue())) {
                        // assigning value failed, put this child to unfinished list
                        mUnFinishedAttributes.add(child);
                    }
                } else {
                    // special case: if input attribute data failed to come with attribute order, put into unfinished list
                    mUnFinishedAttributes.add(child);
                }
            }
        }

        // Builds the breadcrumb: every title except the last becomes a tappable link followed by "
        // 〉 ", and the last is plain text tinted with the link color. For the tree [A, B, C] this
        // gives "A 〉 B 〉 C", where only A and B can be tapped.
        TextView header = attrView.findViewById(R.id.cheader);
        header.setText("");
        int linkColor = StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.aucLinkActive);
        for (int i = 0; i < mCategoryTree.size(); i++) {
            String title = mCategoryTree.get(i).getTitle();
            if (i == mCategoryTree.size() - 1) {
                SpannableString span = new SpannableString(title);
                span.setSpan(new ForegroundColorSpan(linkColor), 0, title.length(), 0);
                TextView tv = header;
                tv.append(span);
                break;
            }

            // A final copy of the loop index, so each listener opens its own category.
            final int idx = i;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryLinkClicked(idx, v);
                }
            };
            header.append(mParent.makeLinkSpan(title, clickListener));
            if (i != mCategoryTree.size() - 1) {
                header.append(" \u3009 ");
            }
            mParent.makeLinksFocusable(header);
        }

        // Sets the starting state of confirm after prefill. From then on, each row's updateButton
        // keeps it current.
        if (mUnFinishedAttributes.size() > 0) {
            activateConfirmButton(false);
        } else {
            activateConfirmButton(true);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // receive key events
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> onBackKeyPressed(v, keyCode, event));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setting window animations to 0 turns off the dialog window's enter and exit animation.
        if (getDialog().getWindow() != null) {
            // Disable animations for Modal View inflation
            getDialog().getWindow().setWindowAnimations(0);
        }
    }

    /**
     * confirmAttribute runs after the results are stored in the picker item; cancelAttribute runs
     * before the base cancel handling.
     */
    public interface OnFinishFillAttributeListener {
        void confirmAttribute();
        void cancelAttribute();
    }

    public void setOnFinishFillAttributeListener(OnFinishFillAttributeListener listener) {
        mListener = listener;
    }

    @Override
    public PostDataModel getPostDataModel() {
        return mParentPostDataModel;
    }

    /**
     * One row of the form. Being an inner class, it shares the fragment's unfinished set and
     * confirm button. Callers use getInflaterView first, then optionally assignValue to prefill,
     * and setResult when confirming.
     */
    abstract class AttributeBase {
        protected ECCategoryAttribute attr;

        public ECCategoryAttribute getAttr() {
            return attr;
        }

        public abstract View getInflaterView(ViewGroup container, LayoutInflater inflater);
        public abstract boolean assignValue(List<String> values);
        public abstract boolean checkResult();
        public abstract void setResult();

        void updateButton() {
            // Re-evaluates this row, then recomputes confirm from the whole set. The set is a
            // HashSet, so adding a row twice or removing an absent one has no effect.
            if (checkResult()) {
                mUnFinishedAttributes.remove(this);
            } else {
                mUnFinishedAttributes.add(this);
            }

            if (mUnFinishedAttributes.size() > 0) {
                activateConfirmButton(false);
            } else {
                activateConfirmButton(true);
            }
        }
    }

    /**
     * A single choice shown as a spinner, with a placeholder at position 0, so real options sit
     * one position after their index in attr.getValue().
     */
    class RadioAttribute extends AttributeBase {

        private boolean isSelected = false;
        private Spinner spinner;
        private String radioResult;

        RadioAttribute(ECCategoryAttribute att) {
            attr = att;
            // Starts as the title, and the spinner callback replaces it with the selected entry.
            radioResult = attr.getTitle();
        }

        @Override
        public View getInflaterView(final ViewGroup container, LayoutInflater inflater) {
            final View child = inflater.inflate(R.layout.auc_listitem_attribute_radio, container, false);
            child.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.auc_white));

            set(child);
            return child;
        }

        private void set(final View child) {
            final TextView tv = child.findViewById(R.id.attribute_name);
            tv.setText(attr.getTitle());
            spinner = child.findViewById(R.id.attribute_spinner);

            // The copy receives the placeholder ("please select" text plus the title) without
            // changing attr's own option list.
            final List<String> options =  new ArrayList<>(attr.getValue());
            options.add(0, child.getContext().getString(R.string.auc_mainpost_category_attribute_please_select) + attr.getTitle());

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(child.getContext(), R.layout.auc_spinner_category_attribute, R.id.tv_spinner_option, options);

            dataAdapter.setDropDownViewResource(R.layout.auc_spinner_popup_category_attribute);
            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // With options [S, M] the spinner holds [placeholder, S, M]. Position 2 gives
                    // "M" and marks the row complete; position 0 leaves it unfinished and stores
                    // the placeholder text as radioResult.
                    isSelected = pos > 0; // should not include first position
                    radioResult = options.get(pos);
                    updateButton();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


        @Override
        public boolean assignValue(List<String> values) {
            final ArrayList<String> options =  new ArrayList<>(attr.getValue());
            // Only the first saved value is used. Empty or null input leaves the selection as it
            // is.
            if (values == null || values.size() <= 0 || values.get(0) == null || options.size() <= 0) {
                return checkResult();
            }

            // get the correct value from options and select correct position
            int ind = options.indexOf(values.get(0));
            // A saved value that is no longer among the options leaves the row unselected.
            if (ind >= 0) {
                isSelected = true;
                spinner.setSelection(ind + 1); // should count first select position
            }

            return checkResult();
        }

        @Override
        public boolean checkResult()  {
            return isSelected;
        }

        @Override
        public void setResult() {
            // Stores a single-value list containing radioResult.
            ArrayList<String> attrs = new ArrayList<>();
            attrs.add(radioResult);
            attr.setValue(attrs);
        }

    }

    /**
     * Multiple choice shown either as a grid of toggle checkboxes (columnNum > 1) or as a
     * one-column list with image checkboxes. selectedNum is a counter shared by whichever adapter
     * is active.
     */
    class CheckBoxAttribute extends AttributeBase {
        private LinearOptionAdapter mLinearOptionAdapter;
        private GridOptionAdapter mGridOptionAdapter;

        private int selectedNum = 0;
        private int columnNum;

        public CheckBoxAttribute(ECCategoryAttribute att, int column) {
            attr = att;
            this.columnNum = column;
        }

        private void set(final View child) {
            final Resources res = child.getResources();
            final TextView tv = child.findViewById(R.id.attribute_name);
            tv.setText(attr.getTitle());
            final ECGridView gv = child.findViewById(R.id.attribute_grid);

            // Only the adapter for the chosen display is created; the other stays null, so later
            // code branches on columnNum in the same way.
            if (this.columnNum > 1) {
                gv.setNumColumns(this.columnNum);
                gv.setVerticalSpacing(res.getDimensionPixelSize(R.dimen.auc_margin_item));
                gv.setHorizontalSpacing(res.getDimensionPixelSize(R.dimen.auc_margin_item));
                gv.setPadding(res.getDimensionPixelSize(R.dimen.auc_margin_item_large), 0,
                        res.getDimensionPixelSize(R.dimen.auc_margin_item_large),
                        res.getDimensionPixelSize(R.dimen.auc_margin_item_large));

                gv.setExpanded(true);
                gv.setAdapter(this.mGridOptionAdapter = new GridOptionAdapter(attr.getValue()));
            } else {
                // If the number of column is incorrect, change the display to Linear Layout
                this.columnNum = 1;

                final int padding = res.getDimensionPixelOffset(R.dimen.auc_common_padding);
                gv.setPadding(padding, padding, padding, padding);
                gv.setBackgroundColor(ContextCompat.getColor(child.getContext(), R.color.auc_header_background));
                gv.setVerticalSpacing(res.getDimensionPixelSize(R.dimen.auc_item_divider_height));

                gv.setExpanded(true);
                gv.setAdapter(this.mLinearOptionAdapter = new LinearOptionAdapter(attr.getValue()));
            }
        }

        @Override
        public View getInflaterView (final ViewGroup container, LayoutInflater inflater) {
            final View child = inflater.inflate(R.layout.auc_listitem_attribute_multiple, container, false);
            child.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.auc_white));

            set(child);
            return child;
        }

        @Override
        public boolean assignValue(List<String> values) {
            // Called once, right after the view is built, while selectedNum is still 0.
            if (values == null || attr.getValue() == null) {
                return checkResult();
            }

            final boolean isSelected[] = new boolean[attr.getValue().size()];

            // Duplicates are counted once: values [Red, Red, Blue] against options [Red, Green,
            // Blue] give flags [true, false, true] and selectedNum 2. Unknown and null values are
            // ignored.
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i) == null) {
                    continue;
                }
                int ind = attr.getValue().indexOf(values.get(i));
                if (ind >= 0 && !isSelected[ind]) {
                    isSelected[ind] = true;
                    selectedNum++;
                }
            }

            // The new flag array replaces the active adapter's array, which getView then reads
            // when it draws the boxes.
            if (this.columnNum > 1) {
                mGridOptionAdapter.isSelected = isSelected;
            } else {
                mLinearOptionAdapter.isSelected = isSelected;
            }
            return checkResult();
        }

        @Override
        public boolean checkResult() {
            return selectedNum > 0;
        }

        @Override
        public void setResult() {
            ArrayList<String> attrs = new ArrayList<>();

            boolean isSelected[];
            if (this.columnNum > 1) {
                isSelected = mGridOptionAdapter.isSelected;
            } else {
                isSelected = mLinearOptionAdapter.isSelected;
            }

            for (int i = 0; i < isSelected.length; i++) {
                if (isSelected[i]) {
                    attrs.add(attr.getValue().get(i));
                }
            }

            attr.setValue(attrs);
        }

        // Linear Option Adapter
        private class LinearOptionAdapter extends BaseAdapter {
            private final List<String> data;
            private boolean isSelected[];



            LinearOptionAdapter(List<String> data) {
                this.data = data;
                this.isSelected = new boolean[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    this.isSelected[i] = false;
                }
            }

            @Override
            public View getView(final int idx, View v, final ViewGroup p) {
                // Recycled rows are rebound, and the click listener is reset each time so that idx
                // matches the row's current position.
                if (v == null) {
                    v = LayoutInflater.from(p.getContext()).inflate(R.layout.auc_listitem_attribute_checkbox, p, false);
                    v.setBackgroundColor(ContextCompat.getColor(p.getContext(), R.color.auc_white));
                }

                TextView tv = v.findViewById(R.id.attribute_name);
                tv.setText(data.get(idx));

                ImageView imv = v.findViewById(R.id.attribute_img);
                imv.setImageResource(isSelected[idx] ? R.drawable.auc_icon_checkbox_checked : R.drawable.auc_icon_checkbox);
                v.findViewById(R.id.attribute_img).setOnClickListener((view) -> toggleImageOption(idx, view));
                return v;
            }

            /**
             * Flips the flag, the icon and the shared counter together, so that checkResult
             * (selectedNum > 0) stays consistent with the flags.
             */
            private void toggleImageOption(final int idx, final View view) {
                if (isSelected[idx]) {
                    ((ImageView) view).setImageResource(R.drawable.auc_icon_checkbox);
                    isSelected[idx] = false;
                    selectedNum--;
                } else {
                    ((ImageView) view).setImageResource(R.drawable.auc_icon_checkbox_checked);
                    isSelected[idx] = true;
                    selectedNum++;
                }

                updateButton();
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }
        }


        // Grid Option Adapter
        private class GridOptionAdapter extends BaseAdapter {
            private final List<String> data;
            private boolean isSelected[];

            public GridOptionAdapter (List<String> data) {
                this.data = data;
                this.isSelected = new boolean[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    this.isSelected[i] = false;
                }
            }

            @Override
            public View getView(final int idx, View v, final ViewGroup p) {
                CheckBox cb;
                if (v == null) {
                    cb = (CheckBox) LayoutInflater.from(p.getContext()).inflate(R.layout.auc_toggle_style_checkbox, p, false);
                } else {
                    cb = (CheckBox) v;
                }
                cb.setText(data.get(idx));
                cb.setChecked(isSelected[idx]);
                cb.setOnClickListener((view) -> toggleCheckBoxOption(idx, view));

                return cb;
            }

            /**
             * The flag is flipped by hand and setChecked then forces the box to match it, whatever
             * the click already did to the box.
             */
            private void toggleCheckBoxOption(final int idx, final View view) {
                final CheckBox cb = (CheckBox) view;
                isSelected[idx] = !isSelected[idx];
                if (isSelected[idx]) {
                    selectedNum++;
                } else {
                    selectedNum--;
                }
                cb.setChecked(isSelected[idx]);
                updateButton();
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }
        }
    }

    /**
     * A free-text field. It is complete once its length reaches attr.minLength.
     */
    class TextAttribute extends AttributeBase {

        TextAttribute (ECCategoryAttribute attribute) {
            attr = attribute;
        }

        private EditText edText;

        @Override
        public View getInflaterView(final ViewGroup container, LayoutInflater inflater) {
            final View child = inflater.inflate(R.layout.auc_listitem_attribute_text, container, false);
            child.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.auc_white));

            set(child);

            return child;
        }

        private void set(View child) {
            TextView tv = child.findViewById(R.id.attribute_name);
            tv.setText(attr.getTitle());
            edText = child.findViewById(R.id.attribute_editext);
            // Every edit re-runs updateButton, so confirm follows the text as it is typed; the
            // prefill setText in assignValue triggers it as well.
            edText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateButton();
                }
            });
            edText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edText.setOnEditorActionListener((view, keyCode, keyEvent) -> onEditorAction(view, keyCode, keyEvent));

            // A positive maxLength caps the input length; zero or a negative value leaves it
            // unlimited.
            if (attr.maxLength > 0) {
                edText.setFilters( new InputFilter[] {new InputFilter.LengthFilter(attr.maxLength)});
            }

        }

        /**
         * On the Done action it clears focus and hides the soft keyboard, returning true; any
         * other action is left to the default handling.
         */
        private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                edText.clearFocus();

                // Hide soft input window
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(edText.getWindowToken(), 0);

                handled = true;
            }

            return handled;
        }

        @Override
        public boolean assignValue(List<String> values) {
            // Only the first saved value is used.
            if (values == null || values.size() <= 0 || values.get(0) == null) {
                return checkResult();
            }

            edText.setText(values.get(0));
            return checkResult();
        }

        @Override
        public boolean checkResult() {
            // For example, with minLength 3, "ab" is unfinished and "abc" is complete; with
            // minLength 0, even empty text counts as complete.
            return attr.minLength <= edText.getText().toString().length();
        }

        @Override
        public void setResult() {
            ArrayList<String> attrs = new ArrayList<>();
            // Stores the current text as a single-value list.
            attrs.add(edText.getText().toString());
            attr.setValue(attrs);
        }

    }

    /**
     * Must be set before onCreateView, because the header links and category clicks call into this
     * parent.
     */
    public void setParentFragment(ECCategoryPickerFragment parent) {
        mParent = parent;
    }

    @Override
    public void setTitle(TextView tv) {
        // Joins the picker title and the attribute title with " - ".
        String title = getString(R.string.auc_mainpost_categorypicker_title) + " - " + getString(R.string.auc_mainpost_category_attribute_title);
        tv.setText(title);
    }

}
