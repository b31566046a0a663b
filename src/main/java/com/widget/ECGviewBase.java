/*
 * Base View that holds the shared touch, filter and waveform drawing parameters. Every constructor
 * calls Init, which creates a new filter in the static field fl and reloads GRADE from
 * JalsaNorData.gFloat6. As a result, all views share the filter created by the most recently built
 * instance.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.data.JalsaNorData;
import com.data.filter;

public class ECGviewBase extends View {
	// 点击屏幕参数
	protected float xdpi, ydpi; // ECG画布分辨率
	protected float oldX0, oldY0, oldX1, oldY1; // X,Y轴触屏坐标
	protected float touchRat = 1f; // 触屏缩放比例 
	protected int touchState; // 触屏状态0 无 1 单指 2 双指
	// ECG数字信号处理
	public static filter fl; // 数字滤波类
	// ECG画线参数
	protected static float VARYRAT = 10000000f; //ECG波形垂直方向变化速率
	protected static float GAIN = 200; // ECG波形缩放比例
	// ECG网格类型参数
	protected static int NORMAL = 0; // ECG背景网格正常模式
	protected static int SINGDOWM = 1; // ECG背景网格单缩小模式
	protected static int MUTILDOWM = 2; // ECG背景网格双缩小模式
	protected static int GRADE = (int) JalsaNorData.gFloat6; // ECG默认型导联I

	protected float xGap = 0, yGap = 0;// 波形静态偏移参数;
	
	public ECGviewBase(Context context)
	{
		super(context);
		Init(context);
	}

	public ECGviewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	public ECGviewBase(Context context, AttributeSet attrs,int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		Init(context);
	}
	
	private void Init(Context context) {
		fl = new filter();
		// GRADE is re-read at each construction, so a change to gFloat6 applies to views created
		// afterwards.
		GRADE = (int) JalsaNorData.gFloat6;
	}
	protected void onDestroy() {
	}
}
