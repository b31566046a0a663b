/* Stand-in for ViewPagerHelper of MagicIndicator (net.lucode.hackware.magicindicator), not served here. */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

	public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}
		});
	}
}
