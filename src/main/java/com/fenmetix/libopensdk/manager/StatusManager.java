/*
 * Holds process-wide flags for payment, login, return to desktop, init, order query and loading,
 * all reached through static methods on one private instance. Each lock/unlock or set/cancel pair
 * writes a flag that the matching query reads. resetStatus swaps in a fresh instance, so every
 * flag returns to false at once.
 */
package com.fenmetix.libopensdk.manager;

import java.util.concurrent.atomic.AtomicBoolean;

public class StatusManager
{
	private static StatusManager instance = new StatusManager();
	private AtomicBoolean isPaying = new AtomicBoolean(false);
	private boolean isLogging = false;
	private boolean isBackToDesktop = false;
	private boolean isInit = false;

	private boolean isQueryOrder = false;
	private boolean isLoading = false;

	private StatusManager()
	{
	}

	/**
	 * Every static method reads the current instance at call time, so each one sees the
	 * replacement made by resetStatus.
	 */
	private static StatusManager getInstance()
	{
		return instance;
	}

	public static boolean isPaying()
	{
		return getInstance().isPaying.get();
	}

	public static void lockPayingStatus()
	{
		getInstance().isPaying = new AtomicBoolean(true);
	}

	public static void unlockPayingStatus()
	{
		getInstance().isPaying = new AtomicBoolean(false);
	}

	public static boolean isLogging()
	{
		return getInstance().isLogging;
	}

	public static void lockLoggingStatus()
	{
		getInstance().isLogging = true;
	}

	public static void unlockLoggingStatus()
	{
		getInstance().isLogging = false;
	}

	public static boolean isBackToDesktop()
	{
		return getInstance().isBackToDesktop;
	}

	public static void lockBackToDesktopFlag()
	{
		getInstance().isBackToDesktop = true;
	}

	public static void unlockBackToDesktopFlag()
	{
		getInstance().isBackToDesktop = false;
	}

	/**
	 * Because all access goes through getInstance, replacing the instance clears isInit as well as
	 * the busy flags.
	 */
	public static void resetStatus()
	{
		instance = new StatusManager();
	}

	public static boolean isInitSuccess()
	{
		return getInstance().isInit;
	}

	public static void initFail()
	{
		getInstance().isInit = false;
	}

	public static void initSuccess()
	{
		getInstance().isInit = true;
	}

	public static boolean isQueryOrder()
	{
		return getInstance().isQueryOrder;
	}

	public static void lockQueryOrder()
	{
		getInstance().isQueryOrder = true;
	}

	public static void unlockQueryOrder()
	{
		getInstance().isQueryOrder = false;
	}

	public static boolean isLoading()
	{
		return getInstance().isLoading;
	}

	public static void setLoading()
	{
		getInstance().isLoading = true;
	}

	public static void cancelLoading()
	{
		getInstance().isLoading = false;
	}
}
