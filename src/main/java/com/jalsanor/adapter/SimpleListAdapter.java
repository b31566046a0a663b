/*
 * Builds list rows of an icon and a text, optionally with an arrow, from parallel arrays of
 * drawable and string resource ids or from a ready SimpleListEntity list. The array-based
 * factories all end in createWithLayout, which checks the arrays, pads the flags and wraps each
 * triple in a SimpleListEntity. Per-row text colors live in a SparseIntArray keyed by layout
 * position. The setters and clearers change that map and ask for a rebind, and convert reads it
 * each time a row is bound.
 */
package com.jalsanor.adapter;

import android.util.SparseIntArray;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 图标、文字、箭头列表项
 */
public class SimpleListAdapter extends BaseQuickAdapter<SimpleListEntity, BaseViewHolder> {

    /**
     * Color per layout position. It stays null until a color is first set, and while it is null
     * convert leaves text colors untouched.
     */
    private SparseIntArray textColors;

    public SimpleListAdapter(@Nullable List<SimpleListEntity> data) {
        this(data, false);
    }

    public static SimpleListAdapter create(@NonNull @DrawableRes int[] icons, @NonNull @StringRes int[] texts) {
        return createWithArrowFlags(icons, texts, null, false);
    }

    public void setAllTextColors(@ColorInt int color) {
        if (textColors == null) {
            textColors = new SparseIntArray();
        }
        // Covers only the positions that exist now, so rows added later get no entry and show the
        // default color.
        for (int i = 0; i < getItemCount(); i++) {
            textColors.put(i, color);
        }
        notifyDataSetChanged();
    }

    public SimpleListAdapter(@Nullable List<SimpleListEntity> data, boolean withArrow) {
        this(withArrow ? R.layout.simple_list_item_with_icon_and_arrow : R.layout.simple_list_item_with_icon, data);
    }

    public static SimpleListAdapter createWithArrowFlags(@NonNull @DrawableRes int[] icons, @NonNull @StringRes int[] texts
            , int[] flags, boolean withArrow) {
        return createWithLayout(withArrow ? R.layout.simple_list_item_with_icon_and_arrow : R.layout.simple_list_item_with_icon, icons, texts, flags);
    }

    public SimpleListAdapter(@LayoutRes int layoutResId, @Nullable List<SimpleListEntity> data) {
        super(layoutResId, data);
    }

    public static SimpleListAdapter createWithLayout(@LayoutRes int layoutResId, @NonNull @DrawableRes int[] icons, @NonNull @StringRes int[] texts
            , int[] flags) {
        Objects.requireNonNull(icons);
        Objects.requireNonNull(texts);
        if (icons.length != texts.length) {
            throw new IllegalArgumentException("icons.length must be the same as texts.length ");
        } else {
            // Missing or short flags are zero-padded: 3 icons with flags {5} become {5, 0, 0}. A
            // longer flags array is kept as it is, and its extra values are never read.
            if (flags == null) {
                flags = new int[icons.length];
            } else if (flags.length < icons.length) {
                flags = Arrays.copyOf(flags, icons.length);
            }
            List<SimpleListEntity> datas = new ArrayList<>();
            for (int i = 0; i < icons.length; i++) {
                datas.add(new SimpleListEntity(icons[i], texts[i], flags[i]));
            }

            return new SimpleListAdapter(layoutResId, datas);
        }
    }

    public static SimpleListAdapter createWithFlags(@NonNull @DrawableRes int[] icons, @NonNull @StringRes int[] texts
            , int[] flags) {
        return createWithArrowFlags(icons, texts, flags, false);
    }

    public static SimpleListAdapter createWithArrow(@NonNull @DrawableRes int[] icons, @NonNull @StringRes int[] texts, boolean withArrow) {
        return createWithLayout(withArrow ? R.layout.simple_list_item_with_icon_and_arrow : R.layout.simple_list_item_with_icon, icons, texts, null);
    }

    public static SimpleListAdapter createWithLayoutDefaults(@LayoutRes int layoutResId, @NonNull @DrawableRes int[] icons, @NonNull @StringRes int[] texts) {
        return createWithLayout(layoutResId, icons, texts, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimpleListEntity item) {
        helper.setText(R.id.text, item.getTextRes())
                .setImageResource(R.id.icon, item.getIconRes());

        // Once the color map exists, every data row gets a color on bind. A row whose color was
        // cleared is therefore reset, rather than keeping a color left on a recycled view.
        if (textColors != null && shouldApplyTextColor(helper)) {
            int color = textColors.get(helper.getLayoutPosition());
            // SparseIntArray.get returns 0 for a missing key, so an unset position and an explicit
            // 0 both fall back to textColorLightBlack; a fully transparent 0 cannot be chosen.
            if (color != 0) {
                helper.setTextColor(R.id.text, color);
            } else {
                helper.setTextColor(R.id.text, ContextCompat.getColor(helper.itemView.getContext(), R.color.textColorLightBlack));
            }
        }
    }

    /**
     * Empty, header, footer and loading views are not data rows, so they are skipped.
     */
    private boolean shouldApplyTextColor(BaseViewHolder helper) {
        int itemViewType = helper.getItemViewType();
        return itemViewType != BaseQuickAdapter.EMPTY_VIEW
                && itemViewType != BaseQuickAdapter.HEADER_VIEW
                && itemViewType != BaseQuickAdapter.FOOTER_VIEW
                && itemViewType != LOADING_VIEW;
    }

    /**
     * 设置某个列表项的字颜色
     */
    public void setItemTextColor(int position, @ColorInt int color) {
        if (textColors == null) {
            textColors = new SparseIntArray();
        }
        // The position is stored as given and is not checked against the item count.
        textColors.put(position, color);
        notifyItemChanged(position);
    }

    /**
     * 清除某个列表项的字颜色（恢复默认）
     */
    public void clearItemTextColor(int position) {
        if (textColors != null) {
            textColors.delete(position);
            notifyItemChanged(position);
        }
    }

    /**
     * 清除所有自定义字颜色
     */
    public void clearTextColors() {
        if (textColors != null) {
            textColors.clear();
            notifyDataSetChanged();
        }
    }
}
