/*
 * Stand-in for XListView of the me.maxwin.view list widgets (copied-in source of the
 * Maxwin-z/XListView project). The real one is not served by any registry here. The app only
 * declares fields of this type and never calls a member, so this is a plain ListView.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
