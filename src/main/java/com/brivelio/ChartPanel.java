/*
 * Scrolling chart panel: the whole panel scrolls vertically, while a header row of X labels above
 * a column of plot views scrolls horizontally, with a column of Y labels layered on the left. The
 * constructors build the view tree in a fixed order: initBody creates the horizontal scroller that
 * initContent fills, and initLeft needs body to exist. setHead rebuilds the header cells from an
 * XAxis. Each addChart appends a title, Y labels and a drawing view, and the blank cell beside
 * each title takes the header's width at the moment addChart runs.
 */
package com.brivelio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChartPanel extends ScrollView{

	HorizontalScrollView hsv;
	FrameLayout body;
	LinearLayout left;
	LinearLayout content;
	LinearLayout head;
	LinearLayout data;
	private List<YAxis> yAxis = new ArrayList<YAxis>();
	private XAxis xAxis = new XAxis();
	private List<Picture> picture = new ArrayList<Picture>();
	private Context context;

	/**
	 * Header row height in pixels, also used as the left column's top padding so the Y labels
	 * start below the header.
	 */
	private static int HeadHight = 60;
	private static int HeadWidth = 100;
	private static int HeadTextSize = 16;
	/**
	 * Running total of the Y label heights for the chart being added; it is reset on each addView
	 * and becomes the plot view's height.
	 */
	private int height;
	
	
	
	
	public ChartPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initBody();
		this.initContent();
		this.initLeft();
	}
	public ChartPanel(Context context) {
		super(context);
		this.context = context;
		this.initBody();
		this.initContent();
		this.initLeft();
	}
	
	
	/**
	 * Charts stack vertically in call order, in both the left column and the data column.
	 */
	public void addChart(final YAxis axis, final Picture picture){
		

		this.yAxis.add(axis);
		this.picture.add(picture);
		
		addView(axis,picture);
	}
	
	/**
	 * Header cells are replaced, so a second call rebuilds the header from the new axis.
	 */
	public void setHead(XAxis axis){
		this.xAxis= axis;
		this.head.removeAllViews();
		
		resetHead();
	}
	
	private void addView(final YAxis axis,final Picture picture) {
		
		
		// init left head
		{

			TextView textView = new TextView(context);
			textView.setText(axis.getHead());
			textView.setTextSize(HeadTextSize);
			textView.setWidth(HeadWidth);
			textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			textView.setTextColor(0xFFFF7000);
			textView.setBackgroundColor(Color.GRAY);
			this.left.addView(textView);
			
			
			
			this.height = 0;
			float max = axis.getMaxValue();
			{
				{
					TextView textView1 = new TextView(context);
					textView1.setText(""+axis.getMaxValue());
					textView1.setWidth(HeadWidth);
					textView1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					textView1.setTextSize(HeadTextSize);
					textView1.setHeight((int) axis.getGap());
					height += axis.getGap();
					this.left.addView(textView1);
					
				}
			}
			
			// Labels step down from max by interval while the next value stays at or above min;
			// with defaults 500, 0, 100 and a gap of 60 this gives 500, 400, 300, 200, 100 and 0,
			// six cells totalling 360 px.
			while (max-axis.getInterval()>=axis.getMinValue()) {
				max -= axis.getInterval();
				
				
				
				TextView textView1 = new TextView(context);
				textView1.setWidth(HeadWidth);
				textView1.setText(max+"");
				textView1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				textView1.setTextSize(HeadTextSize);
				textView1.setHeight((int) axis.getGap());
				this.left.addView(textView1);
				
				height += axis.getGap();
			}
		}
		
		// data part
		{
			// head border
			{
				// Blank gray strip with the header text size, placed in the data column opposite
				// the axis title cell; its width is the header width read now.
				TextView head = new TextView(context);
				head.setWidth(this.head.getWidth());
				head.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				head.setBackgroundColor(Color.GRAY);
				head.setTextSize(HeadTextSize);
				this.data.addView(head);
			}
			
			// data here
			{
				// Copied into a final local because the height field is reset by the next addChart
				// while this view still measures with it.
				final int chartHeight = height;
				View v = new View(context) {
					@Override
					protected void onDraw(Canvas canvas) {
						super.onDraw(canvas);
						Paint paint = new Paint();
						if (picture.lines.size() == 0) {
							return;
						}
						// Half a header cell and half a label gap move points to cell centres, so
						// each value lines up with the middle of its label; x values are otherwise
						// used as pixels without scaling.
						float xs= ChartPanel.this.xAxis.getInternal()/2;
						float ys = axis.getGap()/2;
						
						// pixels per value unit on the Y axis
						float l = axis.getGap()/axis.getInterval();
						for (int i = 0; i < picture.lines.size(); i++) {
							Line line = picture.lines.get(i);
							paint.setColor(line.getColor());
							for (int j = 1; j < line.getPoints().size(); j ++) {
								// Distance below the top label in pixels: with max 500 and 0.6 px
								// per unit, y = 250 maps to 150, and the 30 px half gap gives 180,
								// between the 300 and 200 label centres at 150 and 210.
								float y1 = (axis.getMaxValue()-line.getPoints().get(j-1).getY())*l;
								float  y2 = (axis.getMaxValue()-line.getPoints().get(j).getY())*l;
								// The first point's circle is drawn once; each later pass draws
								// the end point and the segment to it, so a line with one point
								// draws nothing.
								if(j==1)
									canvas.drawCircle(line.getPoints().get(j-1).getX()+xs, y1+ys, 4, paint);
								canvas.drawCircle(line.getPoints().get(j).getX()+xs, y2+ys, 4, paint);
								canvas.drawLine(line.getPoints().get(j-1).getX()+xs, y1+ys, line.getPoints().get(j).getX()+xs, y2+ys, paint);
							}
						}
					}
					@Override
					protected void onMeasure(int widthMeasureSpec,
							int heightMeasureSpec) {
						// Ignores the parent's specs: the width follows the header row's current
						// width and the height follows the label total.
						this.setMeasuredDimension(ChartPanel.this.head.getWidth(),chartHeight);
					}
				};
				this.data.addView(v);
			}
		}
	
	}
	
	private void initBody() {
		this.hsv = new HorizontalScrollView(this.context); 
		
		// Outer corner radii as x, y pairs, with a 4 px inset, so the drawable is a gray rounded
		// frame matching the 4 px padding set below.
		float[] f = new float[]{12, 12, 12, 12, 12, 12, 8, 8};
		RoundRectShape shape = new RoundRectShape(f, new RectF(4, 4, 4, 4), new float[]{12, 12, 12, 12, 12, 12, 12, 12});
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(0xffaaaaaa);		
		this.setBackgroundDrawable(drawable);
		this.body = new FrameLayout(this.context);
		this.setPadding(4, 4, 4, 4);
		this.addView(body);
		this.body.addView(this.hsv);
	}
	
	/**
	 * Adds one cell per step from min up to and including max; with min 0, max 10 and step 5 this
	 * gives 0, 5 and 10. Cells are appended, so the row must be empty first, as it is in
	 * initContent and setHead.
	 */
	private void resetHead() {
		float min = this.xAxis.getMinValue();
		{
			{
				TextView head = new TextView(this.context);
				head.setText(this.xAxis.getMinValue()+"");
				head.setWidth((int) this.xAxis.getInternal());
				head.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				head.setTextSize(24);
				head.setHeight(HeadHight);
				this.head.addView(head);
				
			}
			
			while(min+this.xAxis.getInternal()<=this.xAxis.getMaxValue()){
				min += this.xAxis.getInternal();
				{
					TextView head = new TextView(this.context);
					head.setWidth((int) this.xAxis.getInternal());
					head.setText(min+"");
					head.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					head.setTextSize(24);
					head.setHeight(HeadHight);
					this.head.addView(head);
				}
			}
		}
	}
	
	
	private void initContent() {
		this.content = new LinearLayout(this.context);
		this.content.setOrientation(LinearLayout.VERTICAL);
		hsv.addView(content);

		this.head = new LinearLayout(this.context);
		this.data = new LinearLayout(this.context);
		this.data.setOrientation(LinearLayout.VERTICAL);
		this.data.setBackgroundColor(0xff222222);
		this.content.addView(this.head);
		this.content.addView(this.data);
		// Fills the header from the default XAxis so the row has cells before any setHead.
		this.resetHead();
	}
	
	private void initLeft() {
		this.left = new LinearLayout(this.context);
		this.left.setOrientation(LinearLayout.VERTICAL);
		this.left.setPadding(0, HeadHight, 0, 0);
		// Added to body after the scroller, so FrameLayout draws it on top and it stays in place
		// during horizontal scrolling; LayoutParams resolves to the FrameLayout class that
		// ScrollView inherits.
		this.body.addView(this.left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
