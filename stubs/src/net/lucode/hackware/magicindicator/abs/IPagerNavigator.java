/* Stand-in for IPagerNavigator of MagicIndicator (net.lucode.hackware.magicindicator), not served here. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
	void onPageSelected(int position);
}
