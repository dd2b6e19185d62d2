package app.timer;

import java.util.concurrent.ScheduledFuture;

/**
 * 定时任务封装类
 */
public final class ScheduledTask {
	
	/**
	 * 任务标签，用于标识和管理不同的定时任务
	 */
	public final String tag;              // 任务标签
	
	/**
	 * 任务执行间隔时间，单位为毫秒
	 */
	public final long delayMillis;       // 执行间隔时间(毫秒)
	
	/**
	 * 要执行的任务对象
	 */
	public final Runnable task;           // 要执行的任务
	
	/**
	 * 最后一次执行时间戳，用于跟踪任务执行历史
	 * 初始值为0表示尚未执行过
	 */
	public volatile long lastRunTime = 0; // 最后一次执行时间戳
	
	/**
	 * 任务执行的异步结果对象
	 * 用于控制和管理任务的取消操作
	 */
	public volatile ScheduledFuture<?> future; // 任务执行的异步结果

	/**
	 * 构造函数，初始化一个新的定时任务
	 * 
	 * @param tag 任务标签，用于标识和区分不同的任务
	 * @param delayMillis 任务执行间隔时间(毫秒)
	 * @param task 要执行的具体任务
	 */
	public ScheduledTask(String tag, long delayMillis, Runnable task) {
		// lastRunTime 0 marks a task that never ran, so it runs at once. delayMillis then counts
		// from the end of each run.
		this.tag = tag;
		this.delayMillis = delayMillis;
		this.task = task;
	}
}
