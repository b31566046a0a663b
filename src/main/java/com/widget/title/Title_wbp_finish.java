/*
 * Shows a finished blood-pressure reading in a popup and stores it as a history row. The
 * constructor inflates the layout and calls findView, which fills three text views from the
 * caller's int array and wires two buttons. Either button calls init, which writes one record
 * through CardioProvider, and then dismisses the popup. Only the confirm button also sends message
 * 100 to the handler the caller passed in. mHandler is a separate public handler: message 6 shows
 * a dialog and message 7 hides a progress indicator.
 */
package com.widget.title;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;

import java.util.ArrayList;

import me.maxwin.view.CustomListView;

@SuppressLint("Instantiatable")
public class Title_wbp_finish extends PopupWindow {
    private DatePicker mDatePicker;
    private Context context;

    private Handler handler;

    private TextView textView10, textView11, textView1;
    private Button cancelButton, confirmButton;
    private CustomListView mView_list;
    private EditText editText;
    private final int[] mLocation = new int[2];

    private int popupGravity = 0;
    /**
     * The constructor replaces this default array with the caller's array. init reads indices 0
     * through 4, so that array needs at least five entries.
     */
    private int[] mIntList_Data = new int[5];
    private Context mContext;

    public Title_wbp_finish(Context context, int width, int height, int android_id,Handler handler, int[] mIntList_Data) {
        this.mContext = context;
        this.handler = handler;
        this.mIntList_Data = mIntList_Data;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // Sets a non-null background so that the outside-touch setting can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.activity_xueya2, null));
        findView();
    }


    public void show(View parent) {
        parent.getLocationOnScreen(mLocation);// 获取组件位于屏幕上XY位置
        // The screen location read above is not used for placement. The popup sits at gravity 0,
        // shifted right by JalsaNorData.xdpi, with no vertical offset.
        this.showAtLocation(parent, popupGravity, (int) JalsaNorData.xdpi,0);

    }

    /**
     * Builds one "histories" row from mIntList_Data and inserts it. For example {120, 80, 72, 4,
     * 3} gives findings "120/80   HR72    状态:" plus the label for 4, and symptom "EC:3".
     */
    private void init() {
        CardioProvider mCardioProvider=new CardioProvider();
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("fileno", "");
        mContentValues.put("pdfno", "");
        mContentValues.put("recordid", "");
        mContentValues.put("sendstatus", 2);
        // If building the findings text throws, the error is logged and the insert still runs
        // without findings or stoplight.
        try {
            mContentValues.put("findings", mIntList_Data[0]+"/"+mIntList_Data[1]+"   HR"+mIntList_Data[2]+"    状态:"+getWBPstyle(mIntList_Data[3]));
            String stoplight = "血压";
            mContentValues.put("stoplight", stoplight);
        } catch (Exception e) {
            IsBoolean.ontry("Update sendfile " + e.getMessage());
        }
        IsBoolean.ontry("updataSM  start");
        mContentValues.put("measure", "0");
        // Drops the first and last character of the account, so "[abc]" becomes "abc". This needs
        // an account at least two characters long.
        mContentValues.put("user", JalsaNorData.gAccount.substring(1, JalsaNorData.gAccount.length() - 1));
        mContentValues.put("data", "");
        // Stored in whole seconds, not milliseconds.
        mContentValues.put("created", System.currentTimeMillis() / 1000L);
        mContentValues.put("style", 9);

        mContentValues.put("symptom", "EC:"+mIntList_Data[4]);
        Log.i("", " insert "+ mCardioProvider.insert("histories",null,mContentValues));
    }



    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b0 = msg.getData();
            ArrayList<Parcelable> mValue = new ArrayList<Parcelable>();
            mValue = b0.getParcelableArrayList("value");
            switch (msg.what) {
                case 6:
                    IsBoolean.DialogShowMy(mContext);
                    break;
                case 7:
                    IsBoolean.disShowProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 找到本Title需要的组件对象
     */
    private void findView() {
        textView10 = (TextView) getContentView().findViewById(R.id.textView10);//SPH
        textView1 = (TextView) getContentView().findViewById(R.id.TextView01);//SPL
        textView11 = (TextView) getContentView().findViewById(R.id.textView11);//hr
        // The null check here covers only the text views. A null array still fails later, when a
        // button calls init.
        if (mIntList_Data!=null){
            textView10.setText(mIntList_Data[0]+"");
            textView1.setText(mIntList_Data[1]+"");
            textView11.setText(mIntList_Data[2]+"");
        }

        cancelButton = (Button) getContentView().findViewById(R.id.button1);
        confirmButton = (Button) getContentView().findViewById(R.id.button2);
        // The cancel button also saves the reading; it differs from confirm only in not notifying
        // the caller's handler.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                init();
                Title_wbp_finish.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                init();
                Title_wbp_finish.this.dismiss();
                Util.SetHandMessage(handler, 100, "");
            }
        });
    }

    /**
     * Maps the code at mIntList_Data[3] to a label. Code 0 and any value outside 1 to 4 give the
     * same label. Some labels end in spaces, and those spaces are carried into the findings text.
     */
    private String getWBPstyle(int type){
        switch (type){
            case 0:
                return "未知";
            case 1:
                return "卧躺 ";
            case 2:
                return "平躺  ";
            case 3:
                return "侧躺 ";
            case 4:
                return "站立或坐着";
            default:
                return "未知";
        }
    }

}
