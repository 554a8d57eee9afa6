package com.rennevo.android.asynctask;

/**
 * 异步任务完成状态的回调接口。
 * 
 * @param <T>
 *            任务执行结果的类型
 */
public interface IAsyncTask<T> {

	/**
	 * 任务执行完成后，回调的该方法。
	 * 
	 * @param t
	 *            任务执行的结果。
	 */
	public void onComplete(T t);
}
