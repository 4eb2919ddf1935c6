/*
 * Keeps the running Application object in static fields during onCreate, so code without a
 * Context, such as the socket helper, can reach it.
 */
package com.lannodor.maxhospitals.helpers;

import android.app.Application;

public class ApplicationClass extends Application {
	private static ApplicationClass mInstance;
	private static ApplicationClass instance;


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mInstance = this;

	}

	public static ApplicationClass getInstance() {
		return instance;
	}
	/**
	 * Returns the same object as getInstance, and null if onCreate has not run yet.
	 */
	public static synchronized ApplicationClass getConnectivityInstance() {
		return mInstance;
	}
}
