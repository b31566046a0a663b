/*
 * change() marks the object changed and then notifies every registered observer, with no data
 * argument.
 */
package com.jalsanor;

import java.util.Observable;

/**
 * Observable:通维护了一系列观察（observers）和通知Observable的变化。第一步，观察者使用addObserver() 方法注册自己。
 * 如果Observable内容发生了改变，它调用setChanged()来设置changed标识；
 * 然后Observable调用notifyObservers()来通知所有的观察(observers）们这个改变。
 * 通过调用每个观察者的update() 方法可以实现通知，并把Observable和数据对象作为参数传递。
 */
class MyObservable extends Observable {
	public void change() {
		setChanged();
		notifyObservers();
	}
}
