/*
 * Shows a popup holding a WBP_qst view. The constructor inflates the layout and hands the list,
 * year, position, value, fraction setting and string array unchanged to that view's setData. show
 * places the popup at gravity 0, shifted right by JalsaNorData.xdpi and down by 100.
 */
package com.widget.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.data.IntModel;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.edit.WBP_qst;

import java.util.List;

@SuppressLint("Instantiatable")
public class Title_wbp_qst extends PopupWindow {
    private WBP_qst qst;
    private final int[] mLocation = new int[2];
    private int popupGravity = 0;

    private Context mContext;

    public Title_wbp_qst(Context context, int width, int height, List<IntModel> listdata, int year, int position, float value, float minimumFractionDigits, String[] is ) {
        this.mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // Sets a non-null background so that the outside-touch setting can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.wbp_title_qst, null));
        findView(listdata,year, position, value, minimumFractionDigits, is);
    }

    public void show(View parent) {
        // This location is read but not used; the popup's position comes only from the fixed
        // offsets on the next line.
        parent.getLocationOnScreen(mLocation);// 获取组件位于屏幕上XY位置
        this.showAtLocation(parent, popupGravity, (int) JalsaNorData.xdpi, 100);

    }

    /**
     * 找到本Title需要的组件对象
     */
    private void findView(List<IntModel> listdata, int year, int position, float value, float minimumFractionDigits, String[] is) {
        qst = (WBP_qst) getContentView().findViewById(R.id.qst);
        qst.setData(listdata,year, position, value, minimumFractionDigits, is);
    }

}
