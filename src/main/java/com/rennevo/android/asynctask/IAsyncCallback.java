package com.rennevo.android.asynctask;

/**
 * 异步任务回调接口。包含执行任务接口workToDo()和完成状态接口onComplete()
 */
public interface IAsyncCallback {

	/**
	 * 异步方式要实现的方法，即要执行的任务。
	 */
	public void workToDo();

	/**
	 * 任务执行完成后，回调的该方法。
	 */
	public void onComplete();
}
