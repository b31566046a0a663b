/*
 * Holds the record list's filter state (category, status, duration with a secondary choice, search
 * keyword and time range) and drives the popups and date-range dialog that change it. Each popup
 * or dialog is built on its first show and reused, and the anchor TextView's trailing arrow points
 * up while it is open and down again on dismiss. A change updates the fields and calls
 * notifyFilterChanged, which sends the full set of values to the single listener. Most controls
 * drop a choice equal to the current value without notifying. As a lifecycle observer it closes
 * anything still open on ON_STOP.
 */
package com.jalsanor.ui.home.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalsanor.R;
import com.jalsanor.utils.DateUtils;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.DrawableUtil;
import com.jalsanor.widget.daterange.DateRangePickerDialog;

public class RecordFragmentPresenter implements LifecycleObserver {
    private SimpleListPopup categoryPopup;
    private FilterPopup durationPopup;
    private SimpleListPopup stoplightPopup;
    private DateRangePickerDialog timeRangePicker;

    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;
    private String keyword = "";
    /**
     * The four int filters start at -1, the value the duration popup's dismiss handler treats as
     * no filter.
     */
    private int categoryFilter = -1;
    private int stoplightFilter = -1;
    private int durationFilter = -1;
    private int secondaryFilter = -1;
    /**
     * Both times are 0 until a range is picked, and the clear action sets both to -1.
     */
    private long startTime;
    private long endTime;

    private OnFilterChangedListener filterListener;

    /**
     * The drawable is loaded once and reused for every anchor. Bounds must be set because
     * setCompoundDrawablesRelative draws with the drawable's existing bounds.
     */
    private Drawable getArrowUpDrawable(Context context) {
        if (arrowUpDrawable == null) {
            arrowUpDrawable = ContextCompat.getDrawable(context, R.drawable.ic_record_filter_arrow_up);
            arrowUpDrawable.setBounds(0, 0,
                    arrowUpDrawable.getMinimumWidth(),
                    arrowUpDrawable.getMinimumHeight());
        }
        return arrowUpDrawable;
    }

    private Drawable getArrowDownDrawable(Context context) {
        if (arrowDownDrawable == null) {
            arrowDownDrawable = ContextCompat.getDrawable(context, R.drawable.ic_record_filter_arrow_down);
            arrowDownDrawable.setBounds(0, 0,
                    arrowDownDrawable.getMinimumWidth(),
                    arrowDownDrawable.getMinimumHeight());
        }
        return arrowDownDrawable;
    }

    /**
     * The popup and its listeners are built on the first call and capture that call's anchor, so
     * later calls must pass the same anchor view.
     */
    public void showCategoryPopup(View anchor, View popupParent) {
        Context context = anchor.getContext();
        if (categoryPopup == null) {
            categoryPopup = new SimpleListPopup(context);
            categoryPopup.setItems(FilterOptions.getCategoryOptions());
            categoryPopup.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            categoryPopup.setOnItemClickListener((pos, item) -> {
                TextView tv = (TextView) anchor;
                tv.setText(item.getTextRes());
                // Row 0 gets the lighter text colour and every other row the accent colour.
                if (pos == 0) {
                    tv.setTextColor(ContextCompat.getColor(anchor.getContext(), R.color.textColorLightBlack));
                } else {
                    tv.setTextColor(ContextCompat.getColor(anchor.getContext(), R.color.colorAccent));
                }
                // The label and colour are updated first, so re-picking the current entry still
                // refreshes them, but only a new flag notifies the listener.
                if (categoryFilter == item.getFlag()) {
                    return;
                }
                categoryFilter = item.getFlag();
                notifyFilterChanged();
            });
            categoryPopup.setOnDismissListener(() ->
                    ((TextView) anchor).setCompoundDrawablesRelative(null, null,
                            getArrowDownDrawable(anchor.getContext()), null));
        }
        ((TextView) anchor).setCompoundDrawablesRelative(null, null,
                getArrowUpDrawable(anchor.getContext()), null);

        categoryPopup.showAsDropDown(popupParent);
    }

    public void showStoplightPopup(View anchor, View popupParent) {
        Context context = anchor.getContext();
        if (stoplightPopup == null) {
            stoplightPopup = new SimpleListPopup(context);
            stoplightPopup.setItemResources(
                    DrawableUtil.getResourceIds(context, R.array.record_filter_stoplight_icon),
                    DrawableUtil.getResourceIds(context, R.array.record_filter_stoplight_text),
                    -1,
                    0,
                    1,
                    2);
            stoplightPopup.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            // Same flow as the category popup, but it writes stoplightFilter, which the duration
            // popup also overwrites.
            stoplightPopup.setOnItemClickListener((pos, item) -> {
                TextView tv = (TextView) anchor;
                tv.setText(item.getTextRes());
                if (pos == 0) {
                    tv.setTextColor(ContextCompat.getColor(anchor.getContext(), R.color.textColorLightBlack));
                } else {
                    tv.setTextColor(ContextCompat.getColor(anchor.getContext(), R.color.colorAccent));
                }
                int thisFilter = item.getFlag();
                if (thisFilter == stoplightFilter) {
                    return;
                }
                stoplightFilter = thisFilter;
                notifyFilterChanged();
            });
            stoplightPopup.setOnDismissListener(() ->
                    ((TextView) anchor).setCompoundDrawablesRelative(null, null,
                            getArrowDownDrawable(anchor.getContext()), null));
        }
        ((TextView) anchor).setCompoundDrawablesRelative(null, null,
                getArrowUpDrawable(anchor.getContext()), null);

        stoplightPopup.showAsDropDown(popupParent);
    }

    /**
     * With no listener the change is dropped, but the fields are already updated, so the getters
     * still return the new values.
     */
    private void notifyFilterChanged() {
        if (filterListener != null) {
            filterListener.onFilterChanged(categoryFilter, stoplightFilter, keyword,
                    startTime, endTime, durationFilter, secondaryFilter);
        }
    }


    /**
     * The popup's height is fixed on the first show from the parent's screen position at that
     * moment.
     */
    public void showDurationPopup(View anchor, View popupParent) {
        Context context = anchor.getContext();
        if (durationPopup == null) {
            durationPopup = new FilterPopup(context);
            int[] location = new int[2];
            popupParent.getLocationOnScreen(location);
            // fill the space between the parent's bottom edge and the bottom navigation
            durationPopup.setHeight(DensityUtils.getScreenHeight(context) - location[1] - popupParent.getHeight()
                    - context.getResources().getDimensionPixelSize(R.dimen.design_bottom_navigation_height));
            // All three values are replaced together with no equality check, so every selection
            // notifies, and status here replaces any choice from the stoplight popup.
            durationPopup.setOnFilterSelectedListener((primary, secondary, status) -> {
                durationFilter = primary;
                secondaryFilter = secondary;
                stoplightFilter = status;
                notifyFilterChanged();
            });
            durationPopup.setOnDismissListener(() -> {
                TextView tv = (TextView) anchor;
                tv.setCompoundDrawablesRelative(null, null,
                        getArrowDownDrawable(context), null);
                // The label shows the accent colour if any of the three values is set after the
                // popup closes.
                if (stoplightFilter == -1
                        && durationFilter == -1
                        && secondaryFilter == -1) {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.textColorLightBlack));
                } else {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
            });
        }
        ((TextView) anchor).setCompoundDrawablesRelative(null, null,
                getArrowUpDrawable(context), null);

        // Gravity.END lines up the popup's end edge with the parent's end edge.
        durationPopup.showAsDropDown(popupParent, 0, 0, Gravity.END);
    }

    public void showTimeRangeFilter(View view, Context context) {
        if (timeRangePicker == null) {
            // The selectable range runs from 0 to the clock time of the first call, and later
            // shows reuse that upper bound.
            timeRangePicker = DateRangePickerDialog.newInstance(0L, System.currentTimeMillis(), R.string.record_filter_all);
            timeRangePicker.setOnRangeSelectedListener((begin, end) -> {
                // Picking the current range again changes nothing and sends no notification.
                if (startTime == begin && endTime == end) {
                    return;
                }

                startTime = begin;
                endTime = end;
                CharSequence formatTemplate = context.getText(R.string.record_filter_time_format);
                CharSequence yearFormatTemplate = context.getText(R.string.record_filter_time_format_with_year);

                // Each end is formatted without the year when it falls in the current year, and
                // with the year otherwise.
                CharSequence beginString = DateUtils.isCurrentYear(startTime)
                        ? DateFormat.format(formatTemplate, startTime) : DateFormat.format(yearFormatTemplate, startTime);
                CharSequence endString = DateUtils.isCurrentYear(endTime)
                        ? DateFormat.format(formatTemplate, endTime) : DateFormat.format(yearFormatTemplate, endTime);

                String timeText = context.getString(R.string.record_filter_time_text, beginString, endString);
                TextView tv = (TextView) view;
                tv.setText(timeText);
                tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                // A label of 9 or more characters is shrunk to 10 and a shorter one is set to 12,
                // while clearing restores 14.
                tv.setTextSize(timeText.length() >= 9 ? 10 : 12);
                notifyFilterChanged();
            });
            timeRangePicker.setOnDismissListener(() ->
                    ((TextView) view).setCompoundDrawablesRelative(null, null,
                            getArrowDownDrawable(context), null));
            // Clearing resets the label and sets both times to -1, then notifies even if no range
            // was set.
            timeRangePicker.setOnClearListener(v -> {
                TextView tv = (TextView) view;
                tv.setText(R.string.record_filter_all);
                tv.setTextColor(ContextCompat.getColor(context, R.color.textColorLightBlack));
                tv.setTextSize(14);
                startTime = -1;
                endTime = -1;
                notifyFilterChanged();
            });
        }
        ((TextView) view).setCompoundDrawablesRelative(null, null,
                getArrowUpDrawable(context), null);
        // The context must be a FragmentActivity, or this cast throws.
        timeRangePicker.show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * The dialog is a fragment, so isAdded, not isShowing, tells whether it must be dismissed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        }
        if (durationPopup != null && durationPopup.isShowing()) {
            durationPopup.dismiss();
        }
        if (stoplightPopup != null && stoplightPopup.isShowing()) {
            stoplightPopup.dismiss();
        }
        if (timeRangePicker != null && timeRangePicker.isAdded()) {
            timeRangePicker.dismiss();
        }
    }

    /**
     * On the search action it hides the keyboard, drops focus and notifies only if the text
     * differs from the stored keyword. Returning false leaves the action unconsumed.
     */
    public TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            v.clearFocus();
            if (!TextUtils.equals(v.getText(), keyword)) {
                keyword = v.getText().toString();
                notifyFilterChanged();
            }
        }
        return false;
    };

    /**
     * Each change that leaves the field empty resets the keyword and notifies, with no check that
     * it was already empty.
     */
    public TextViewBindingAdapter.AfterTextChanged textChangedListener = (editable) -> {
        if (TextUtils.isEmpty(editable)) {
            keyword = "";
            notifyFilterChanged();
        }
    };

    /**
     * The result is never null, falling back to an empty string.
     */
    @NonNull
    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public int getCategoryFilter() {
        return categoryFilter;
    }

    public int getDurationFilter() {
        return durationFilter;
    }

    public int getSecondaryFilter() {
        return secondaryFilter;
    }

    public int getStoplightFilter() {
        return stoplightFilter;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * notifyFilterChanged passes stoplightFilter as status and durationFilter as primaryFilter.
     */
    public interface OnFilterChangedListener {
        void onFilterChanged(int category, int status, @NonNull String keyword,
                             long startTime, long endTime, int primaryFilter, int secondaryFilter);
    }

    public void setFilterListener(OnFilterChangedListener listener) {
        this.filterListener = listener;
    }
}
