/*
 * Stand-in for Skeleton of the Skeleton library (com.ethanhua), which no registry here serves:
 * Skeleton.bind(view) builds a ViewSkeletonScreen.
 */
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

	public static ViewSkeletonScreen.Builder bind(View view) {
		return new ViewSkeletonScreen.Builder(view);
	}
}
