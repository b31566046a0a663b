package com.data;

/**
 * One histogram bar with an int value, the int counterpart of ZFDataModel. It is only the element
 * type of the unused mDataZF lists of ViewPageZFAct and FragmentChartPGWBbase; nothing builds or
 * reads one.
 */
public class IntZFModel {
}
