package com.jalsanor.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsanor.R;
import com.jalsanor.databinding.EmptyViewBinding;

import java.util.Calendar;
import java.util.Locale;

/**
 * Small formatting helpers of the newer screens.
 */
public class EmptyViewUtils {

    /** Full years from a birthday (ms) to today. */
    public static int calculateAge(long birthDay) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthDay);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** 1 (woman) or 2 (man), as the server stores the sex; 0 is not given. */
    public static boolean isValidSex(int sex) {
        return sex == 1 || sex == 2;
    }

    /** A list's empty view: the icon above the text and the tips; a tap on it calls the listener. */
    public static ViewDataBinding createEmptyView(Context context, RecyclerView parent, @DrawableRes int icon,
            @StringRes int text, @StringRes int tips, View.OnClickListener listener) {
        EmptyViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.empty_view, parent, false);
        binding.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        binding.emptyText.setText(text);
        binding.emptyTips.setText(tips);
        binding.getRoot().setOnClickListener(listener);
        return binding;
    }

    /** An amount of money with two decimals. */
    public static String formatMoney(double money) {
        return String.format(Locale.getDefault(), "%.2f", money);
    }

    /** A birthday (ms) as a date; none (0) as empty. */
    public static String formatBirthday(long birthDay) {
        return birthDay == 0 ? "" : DateFormat.format("yyyy-MM-dd", birthDay).toString();
    }

    /** Sex as the older screens keep it: 1 woman, 2 man, else empty. */
    public static String formatSex(Context context, int sex) {
        return sex == 1 ? context.getString(R.string.woman) : sex == 2 ? context.getString(R.string.man) : "";
    }
}
