/* Stand-in for SkeletonScreen of the Skeleton library (com.ethanhua), not served here. */
package com.ethanhua.skeleton;

public interface SkeletonScreen {
	void show();

	void hide();
}
