/*
 * A title bar that inflates a fixed layout into itself on construction and keeps the child widgets
 * it finds: five buttons, a title TextView, a ProgressBar, a Spinner and a DeletableEditText. Each
 * of the three constructors stores the context and then calls Init, which inflates the layout and
 * looks up the children. Every other method depends on those lookups having run first. Callers set
 * text and visibility through the setters, or take a widget through a getter to attach listeners.
 * Most visibility setters pass Android View constants straight through, but SetBtV maps its own
 * 0/non-zero flag.
 */
package com.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsanor.R;

import consultation.DeletableEditText;

/**
 * 标题栏基类,一些具体标题栏将继承此类
 *
 */
public class TitilBarBase extends RelativeLayout {

	// 布局主体资源
	Context mContext;

	public TitilBarBase(Context context) {
		super(context);
		mContext = context;
		Init();
	}

	public TitilBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		Init();
	}

	public TitilBarBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		Init();
	}

	/***
	 * 初始化标题栏控件
	 */
	private void Init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflating with this as the root attaches the layout's views as children of the bar, so
		// the findViewById calls in findView can find them; findView must run after this line.
		inflater.inflate(R.layout.title_bar_base, this);
		findView();
	}

	// 左v 中 中1 右 自定义图标 0 表示可用
	private Button leftBt;
	private Button rightBt;
	private Button Bt;
	private Button centerBt;
	private Button center1Bt;
	private TextView text;
	private ProgressBar pro;
	private Spinner spinner;
	private DeletableEditText search_view;

	/***
	 * 控件id初始化
	 */
	private void findView() {
		leftBt = (Button) this.findViewById(R.id.button1);
		centerBt = (Button) this.findViewById(R.id.button3);
		center1Bt = (Button) this.findViewById(R.id.button4);
		rightBt = (Button) this.findViewById(R.id.button2);
		Bt = (Button) this.findViewById(R.id.button5);
		text = (TextView) this.findViewById(R.id.textView1);
		pro = (ProgressBar) this.findViewById(R.id.progerssBarView1);
		spinner = (Spinner) this.findViewById(R.id.spinner1);
		search_view = (DeletableEditText) this.findViewById(R.id.search_view);
		// The search field starts hidden; the no-argument SetVisible shows it and the no-argument
		// SetVisible1 hides it again.
		search_view.setVisibility(View.INVISIBLE);

	}

	public DeletableEditText getEditText()
	{
		// Returns the search field whether or not it is currently visible.
		return search_view;
	}
	/***
	 * 设置控件可隐藏 0 表示可用
	 *
	 * @param LBt
	 * @param centerbt
	 * @param center1bt
	 * @param rBt
	 * @param pro
	 * @param Bt
	 */
	public void SetVisible(int LBt, int centerbt, int center1bt, int rBt, int pro,
						   int Bt) {
		// Each argument goes straight to setVisibility, so callers pass View.VISIBLE (0),
		// INVISIBLE or GONE; this form always hides the spinner.
		leftBt.setVisibility(LBt);
		centerBt.setVisibility(centerbt);
		center1Bt.setVisibility(center1bt);
		rightBt.setVisibility(rBt);
		this.pro.setVisibility(pro);
		this.Bt.setVisibility(Bt);
		spinner.setVisibility(View.INVISIBLE);
	}

	public void SetVisible1(int LBt, int centerbt, int center1bt, int rBt, int pro,
							int Bt) {
		// Same as the six-argument SetVisible except that the spinner is shown instead of hidden.
		leftBt.setVisibility(LBt);
		centerBt.setVisibility(centerbt);
		center1Bt.setVisibility(center1bt);
		rightBt.setVisibility(rBt);
		this.pro.setVisibility(pro);
		this.Bt.setVisibility(Bt);
		spinner.setVisibility(View.VISIBLE);
	}

	public void SetVisible(){
		search_view.setVisibility(View.VISIBLE);
	}
	public void SetVisible1(){
		search_view.setVisibility(View.INVISIBLE);
	}

	/***
	 * 设置标题
	 *
	 * @param tex
	 */
	public void SetString(final String tex) {
		text.setText(tex);
	}

	/***
	 * 设左边button文字
	 */
	public void SetStringLBt(int res) {
		// res is a string resource id, not literal text.
		leftBt.setText(res);
	}

	/***
	 * 设左边center文字
	 */
	public void SetStringcenterBt(final String tex) {
		centerBt.setText(tex);
	}

	/***
	 * 设右边文字
	 */
	public void SetStringRBt(final String tex) {
		rightBt.setText(tex);
	}

	/***
	 * 设右边按钮可见性, 0 表示隐藏
	 */
	public void SetBtV(int v) {
		// The flag here is not a View constant: 0 hides the button and any other value shows it,
		// so SetBtV(8) shows the button, while passing 8 (GONE) to SetVisible would remove it.
		if(v == 0)
		{
			rightBt.setVisibility(View.INVISIBLE);
		}
		else
			rightBt.setVisibility(View.VISIBLE);
	}
	/***
	 * 设右边文字
	 */
	public void SetStringRBt(int tex) {
		rightBt.setText(tex);
	}

	/***
	 * 得到右边下拉列表
	 */
	public Spinner getRSP() {
		// Returns the same Spinner instance as getSpinner.
		return spinner;
	}

	/***
	 * 设右边下拉列表
	 */
	public void SetStringRSP(int tex) {

	}

	/***
	 * 设置右中间文字
	 */
	public void SetStringcenter1Bt(final String tex) {
		center1Bt.setText(tex);
	}

	/***
	 * 设置自定义按钮文字
	 */
	public void SetBt(final String tex) {
		Bt.setText(tex);
	};

	/***
	 * 得到左边按钮
	 */
	public Button getLBt() {
		return leftBt;
	}
	/***
	 * 得到右边按钮
	 */
	public Button getRBt() {
		return rightBt;
	}
	/***
	 * 得到中间按钮
	 */
	public Button getcenterBt() {
		return centerBt;
	}
	/***
	 * 得到中间1按钮
	 */
	public Button getcenter1Bt() {
		return center1Bt;
	}
	/***
	 * 得到自定义按钮
	 */
	public Button getBt() {
		return Bt;
	}

	/***
	 * 得到下拉按钮
	 */
	public Spinner getSpinner()
	{
		return spinner;
	}



}
