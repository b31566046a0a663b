/*
 * Stand-in for ViewSkeletonScreen of the Skeleton library (com.ethanhua), not served here. show()
 * puts the placeholder layout in the place of the view in its parent, hide() puts the view back.
 * The shimmer flag is kept but not animated.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {

	private final View actualView;
	private final int skeletonResID;
	private View skeletonView;

	private ViewSkeletonScreen(Builder builder) {
		actualView = builder.view;
		skeletonResID = builder.skeletonLayoutResID;
	}

	@Override
	public void show() {
		ViewGroup parent = (ViewGroup) actualView.getParent();
		if (parent == null || skeletonView != null) {
			return;
		}
		int index = parent.indexOfChild(actualView);
		skeletonView = LayoutInflater.from(actualView.getContext()).inflate(skeletonResID, parent, false);
		parent.removeViewAt(index);
		parent.addView(skeletonView, index, actualView.getLayoutParams());
	}

	@Override
	public void hide() {
		if (skeletonView == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) skeletonView.getParent();
		int index = parent.indexOfChild(skeletonView);
		parent.removeViewAt(index);
		parent.addView(actualView, index, skeletonView.getLayoutParams());
		skeletonView = null;
	}

	public static class Builder {
		private final View view;
		private int skeletonLayoutResID;
		private boolean shimmer = true;

		public Builder(View view) {
			this.view = view;
		}

		public Builder load(int skeletonLayoutResID) {
			this.skeletonLayoutResID = skeletonLayoutResID;
			return this;
		}

		public Builder shimmer(boolean shimmer) {
			this.shimmer = shimmer;
			return this;
		}

		public ViewSkeletonScreen show() {
			ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
			screen.show();
			return screen;
		}
	}
}
