/*
 * Measures roughly how many seconds the app spends in the background and reports that to Unity.
 * Init must run first: it stores the activity that OnStart and OnStop use and starts a worker
 * thread that ticks once per second. mCount is shared with that thread: -1 means idle, and OnStop
 * sets it to 0 so the thread counts up. OnStart reads the count, resets it to -1 and sends it as a
 * string.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class GameLeft implements Runnable
{

	private static final String TAG = "GameLeft";

	private static GameLeft instance = null;

	/**
	 * Creates the single shared instance on the first call.
	 */
	public static GameLeft getInstance() 
	{
		if(instance == null) 
		{
			instance = new GameLeft();
		}

		return instance;
	}

	public void Init(Activity nMainActivity)
	{
		activity = nMainActivity;
		// Begins idle so the worker thread does not count before the app goes to the background.
		SetCount(-1);

		thread = new Thread(this);
		thread.start();
	}

	public void OnStart()
	{
		Log.d(TAG, "恢复");

		isCurrentRunningForeground = isRunningForeground(activity);
		if(isCurrentRunningForeground)
		{
			int num = GetCount();
			// Without an earlier background period, num is still -1 and "-1" is sent.
			SetCount(-1);

			Log.d(TAG, "进入前台");
			Log.d(TAG, "后台时间:" + num);

			UnityPlayer.UnitySendMessage("SDK", "OnSendLeftTime", Integer.toString(num));
		}
	}

	public void OnStop()
	{
		Log.d(TAG, "暂停");

		isCurrentRunningForeground = isRunningForeground(activity);
		if(!isCurrentRunningForeground)
		{
			GotoBack();
			// Counting starts at 0, so about five seconds away gives 5 when OnStart runs.
			SetCount(0);

			Log.d(TAG, "进入后台");
		}
	}

	public void GotoBack()
	{
		activity.moveTaskToBack(false);
	}

	public boolean isRunningForeground(Context context) 
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		if(procInfos == null)
		{
			return false;
		}
		
		// True only for a foreground-importance process whose name matches this app's.
		for(RunningAppProcessInfo appProcess : procInfos)
		{
			if(appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				if(appProcess.processName.equals(context.getApplicationInfo().processName))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Synchronized because the worker thread and the lifecycle callers both change mCount.
	 */
	public synchronized void CountIncr()
	{
		mCount += 1;
		Log.d(TAG, "当前计时:" + mCount);
	}

	public synchronized void SetCount(int pCount)
	{
		mCount = pCount;
	}

	public synchronized int GetCount()
	{
		return mCount;
	}

	@Override
	public void run() 
	{  
		while(true)
		{
			if(GetCount() >= 0)
				CountIncr();

			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}


	private int mCount;

	private Thread thread;
	public Activity activity;
	boolean isCurrentRunningForeground;
}
