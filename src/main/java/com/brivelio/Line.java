/*
 * Holds an ordered list of points and a draw colour for one chart series; ChartPanel joins
 * consecutive points in insertion order.
 */
package com.brivelio;

import java.util.ArrayList;
import java.util.List;

public class Line {
	private List<Point> points = new ArrayList<Point>();
	
	private int color = 0xFF00FF00;
	
	public List<Point> getPoints() {
		return points;
	}
	
	public void addPoint(float x, float y){
		points.add(new Point(x, y));
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
}
