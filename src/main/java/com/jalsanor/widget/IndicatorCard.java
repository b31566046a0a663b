/*
 * Lays out a vertical card: a title TextView with 8 dp margins, then a horizontal row holding a
 * label column and a value column. The title's text, colour, gravity and style come from XML
 * attributes, which are read before the views are built. Rows are appended at runtime through
 * addItem, addColoredItem or setReportParams. Each row adds one TextView to each column, so labels
 * and values pair up by position. setReportParams reads a name, a numeric value and an optional
 * colour from each entry of a ReportDetailBean header, and shortens the number with formatFloat
 * before adding it.
 */
package com.jalsanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.jalsanor.R;

import com.jalsanor.bean.ReportDetailBean;
import com.jalsanor.utils.DensityUtils;

import java.util.List;
import java.util.Locale;

/**
 * Card with a title and two columns of labels and values.
 */
public class IndicatorCard extends LinearLayout {
    private int titleColor;
    private int titleStyle;
    private int titleGravity;
    private int horizontalPadding;
    private int verticalPadding;
    private int labelGravity;
    private int valueGravity;
    private String title;

    private int valueSize;

    private TextView titleView;
    private LinearLayout labelColumn;
    private LinearLayout valueColumn;

    private Context context;

    public IndicatorCard(Context context) {
        this(context, null);
    }

    public IndicatorCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context field must be set first, because readAttributes and buildViews use it for
        // unit conversion and to create child views.
        this.context = context;
        readAttributes(attrs);
        setup();
    }

    /**
     * Get the values from the XML defined attributes
     *
     * @param attrs Atributes defined within the XML layout
     */
    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by index within the IndicatorCard styleable, so each index must
        // match that styleable's order.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorCard);

        title = arr.getString(3);
        titleColor = arr.getColor(4, getResources().getColor(R.color.black));
        titleGravity = arr.getInt(5, Gravity.CENTER_HORIZONTAL);
        titleStyle = arr.getInt(6, Typeface.NORMAL);

        labelGravity = arr.getInt(0, Gravity.LEFT);
        valueGravity = arr.getInt(8, Gravity.RIGHT);
        horizontalPadding = arr.getInt(2, DensityUtils.dp2pxRounded(context, 5));
        verticalPadding = arr.getInt(10, DensityUtils.dp2pxRounded(context, 5));
        arr.recycle();
    }

    /**
     * Create the needed views.
     */
    private void buildViews() {
        // Create title
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setTypeface(Typeface.defaultFromStyle(titleStyle));
        titleView.setGravity(titleGravity);
        LinearLayout.LayoutParams titleLayoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int space = DensityUtils.dp2px(context, 8);
        titleLayoutParams.setMargins(space, space, space, space);
        titleView.setLayoutParams(titleLayoutParams);
        addView(titleView);

        // Create 2 columns
        LinearLayout.LayoutParams labelsLayoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Small margins on the outer edge of each column keep the texts off the card edge. The
        // value column fills the remaining width and right-aligns its rows.
        labelsLayoutParams.setMargins(DensityUtils.dp2px(context, 2), 0, 0, 0);
        labelColumn = new LinearLayout(context);
        labelColumn.setLayoutParams(labelsLayoutParams);
        labelColumn.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams valuesLayoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        valuesLayoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 2), 0);
        valueColumn = new LinearLayout(context);
        valueColumn.setLayoutParams(valuesLayoutParams);
        valueColumn.setOrientation(LinearLayout.VERTICAL);
        valueColumn.setGravity(Gravity.RIGHT);

        LinearLayout columns = new LinearLayout(context);
        columns.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.addView(labelColumn);
        columns.addView(valueColumn);

        // Add the 2 columns to the card
        addView(columns);
    }

    /**
     * Layout and measurement only delegate to LinearLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setReportParams(ReportDetailBean bean) {
        if (bean == null) {
            return;
        }
        // Only a null bean returns early. Each entry's value must be accepted by Float.parseFloat;
        // otherwise a NumberFormatException ends the loop, and the rows already added stay.
        List<ReportDetailBean.HeaderBean.DataBean> param = bean.getHeader().getData();
        for (int i = 0; i < param.size(); i++) {
            String value = formatFloat(Float.parseFloat(param.get(i).getValue()));
            // Rows are appended, never replaced, so calling this twice lists the entries twice. A
            // null colour gives black; any other string must be accepted by Color.parseColor, such
            // as #RRGGBB.
            addColoredItem(param.get(i).getName(), "" + value, param.get(i)
                    .getColor() == null ? Color.BLACK : Color.parseColor(param.get(i).getColor()));
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // titleView is built in the constructor, so this can be called at any time after
        // construction.
        titleView.setText(this.title);
    }

    /**
     * Sets the vertical orientation and builds the child views.
     */
    private void setup() {
        setOrientation(LinearLayout.VERTICAL);
        buildViews();
    }

    /**
     * Add labeled values rows to the card
     *
     * @param label Label string to display
     * @param value Value string to display
     */
    public void addItem(String label, String value) {
        addColoredItem(label, value, Color.BLACK);
    }

    /**
     * Add labeled and colored values rows to the card
     *
     * @param label Label string to display
     * @param value Value string to display
     * @param color Color for the label and value texts
     */
    public void addColoredItem(String label, String value, @ColorInt int color) {
        TextView labelText = new TextView(context);
        TextView valueText = new TextView(context);
        // Both texts share one LayoutParams instance with 5 dp margins on every side, so label and
        // value rows keep the same spacing.
        final int SINGLE_SP = DensityUtils.dp2pxRounded(context, 5);

        LinearLayout.LayoutParams labelParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int space = DensityUtils.dp2px(context, 5);
        labelParams.setMargins(space, space, space, space);

        valueText.setTextColor(color);
        valueText.setTextSize(SINGLE_SP);
        valueText.setText(value);
        valueText.setGravity(Gravity.RIGHT);
        valueText.setLayoutParams(labelParams);

        labelText.setTextColor(color);
        labelText.setTextSize(SINGLE_SP);
        labelText.setText(label);
        labelText.setGravity(Gravity.LEFT);
        labelText.setLayoutParams(labelParams);

        // Adding to both columns together keeps index i of each column on the same row.
        labelColumn.addView(labelText);
        valueColumn.addView(valueText);
    }

    private String formatFloat(float data) {
        // Whole numbers lose their fraction: 72.0 becomes "72".
        if ((int) data == data) {
            return String.valueOf((int) data);
        } else {
            // a fixed locale keeps the decimal point parseable
            float d = Float.parseFloat(String.format(Locale.US, "%.1f", data));
            // A value that is exact at one decimal keeps one digit: 36.5 formats to "36.5", parses
            // back equal, and returns "36.5".
            if (d == data)
                return String.valueOf(d);
        }
        // Anything else gets two decimals. For example, 36.57 rounds to 36.6, which differs from
        // the input, so this returns "36.57". This format uses the default locale, so its decimal
        // separator follows the device settings.
        return String.format("%.2f", data);
    }
}
