package com.brivelio;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines drawn together in one chart row; ChartPanel reads the list directly.
 */
public class Picture {
	public List<Line> lines = new ArrayList<Line>();
}
