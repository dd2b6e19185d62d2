/*
 * Runs periodic Runnables keyed by tag on one daemon scheduler thread, optionally posting each run
 * to the main Looper. schedule stores a ScheduledTask in the map, replacing and cancelling any
 * earlier task with the same tag, then scheduleNext runs it at once or waits out the rest of its
 * interval. After each run, runAndReschedule stamps lastRunTime and schedules the next run, unless
 * the task was replaced or the scheduler stopped. shutdown cancels all futures and drops the
 * executor but keeps the map. resume rebuilds the executor and reschedules every stored task.
 */
package app.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 带标签的定时任务调度器 - 单例模式实现
 */
public final class TaggedTimerScheduler {

	/**
	 * 单例持有者 - 保证线程安全的单例实现
	 */
	public static abstract class InstanceHolder {

		/**
		 * 单例实例 - 静态初始化
		 */
		public static final TaggedTimerScheduler instance = new TaggedTimerScheduler();
		
		/**
		 * 获取单例实例
		 *
		 * @return TaggedTimerScheduler单例实例
		 */
		public static TaggedTimerScheduler get() {
			return instance;
		}
	}
	
	/**
	 * 存储定时任务的映射表 - 线程安全
	 */
	public final Map<String, ScheduledTask> tasks = new ConcurrentHashMap<>();
	
	/**
	 * 线程池执行器
	 */
	public ScheduledExecutorService executor;
	
	/**
	 * 同步锁对象 - 用于线程安全操作
	 */
	public final Object lock = new Object();
	
	/**
	 * 主线程处理器 - 用于在主线程执行任务
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * 运行状态标志 - 表示调度器是否正在运行
	 */
	public volatile boolean running = true;

	/**
	 * 构造函数
	 */
	public TaggedTimerScheduler() {}

	/**
	 * 获取单例实例
	 *
	 * @return TaggedTimerScheduler实例
	 */
	public static TaggedTimerScheduler getInstance() {
		return InstanceHolder.get();
	}

	/**
	 * 调度定时任务 - 同一标签的旧任务会被替换
	 *
	 * @param tag           任务标签
	 * @param intervalMinutes 执行间隔(分钟)
	 * @param onMainThread  是否在主线程执行
	 * @param task          要执行的任务
	 */
	public void schedule(String tag, long intervalMinutes, boolean onMainThread, Runnable task) {
		// For example, an interval of 5 minutes becomes 300000 ms.
		long delayMillis = TimeUnit.MINUTES.toMillis(intervalMinutes);
		ScheduledTask newTask = new ScheduledTask(tag, delayMillis, wrapTask(task, onMainThread));

		// The task is stored before the running check, so a task scheduled while shut down is kept
		// and started later by resume.
		ScheduledTask oldTask = tasks.put(tag, newTask);
		if (!running) return;
		ensureExecutor();

		synchronized (lock) {
			if (oldTask != null) {
				cancelFuture(oldTask);
			}
			// A new task has lastRunTime 0, so its first run happens at once on the caller's
			// thread while the lock is held.
			scheduleNext(newTask);
		}
	}

	/**
	 * 关闭调度器 - 停止所有任务并清理资源
	 */
	public void shutdown() {
		running = false;

		synchronized (lock) {
			for (ScheduledTask task : tasks.values()) {
				cancelFuture(task);
			}
			// The executor is set to null, but the task map is left intact for resume.
			shutdownExecutor();
		}
	}

	/**
	 * 恢复调度器 - 重新启动所有任务
	 */
	public void resume() {
		running = true;
		ensureExecutor();

		synchronized (lock) {
			for (ScheduledTask task : tasks.values()) {
				// A recently run task gets only the remaining delay. For example, with a 10 minute
				// interval last run 4 minutes ago, the next run waits 6 minutes.
				scheduleNext(task);
			}
		}
	}

	// -------------------------------------------------------------------------
	// 内部辅助方法
	// -------------------------------------------------------------------------

	/**
	 * 确保线程池已初始化且可用
	 */
	public final void ensureExecutor() {
		if (executor == null || executor.isShutdown()) {
			// 创建守护线程的线程池
			executor = Executors.newSingleThreadScheduledExecutor(TaggedTimerScheduler::newDaemonThread);
		}
	}

	/**
	 * 创建守护线程
	 *
	 * @param r 要运行的任务
	 * @return 守护线程实例
	 */
	public static Thread newDaemonThread(Runnable r) {
		Thread t = new Thread(r, "TaggedTimerScheduler");
		// As a daemon thread, it does not keep the JVM alive.
		t.setDaemon(true);
		return t;
	}

	/**
	 * 包装任务，决定是否在主线程执行
	 *
	 * @param task        原始任务
	 * @param onMainThread 是否在主线程执行
	 * @return 包装后的任务
	 */
	public final Runnable wrapTask(Runnable task, boolean onMainThread) {
		return () -> postOrRun(onMainThread, task);
	}

	/**
	 * 执行任务或发布到主线程
	 *
	 * @param onMainThread 是否在主线程执行
	 * @param task        要执行的任务
	 */
	public final void postOrRun(boolean onMainThread, Runnable task) {
		if (onMainThread) {
			// A main-thread task is only posted here. lastRunTime is therefore stamped when the
			// post is made, and the catch in runAndReschedule does not see the task's own
			// exceptions.
			mainHandler.post(task);
		} else {
			task.run();
		}
	}

	/**
	 * 安排下一次任务执行
	 *
	 * @param task 定时任务
	 */
	public final void scheduleNext(ScheduledTask task) {
		// Cancelling first avoids two pending futures for one task, for example when resume is
		// called twice.
		cancelFuture(task);

		long now = System.currentTimeMillis();
		long timeSinceLastRun = now - task.lastRunTime;

		// 如果首次运行或已经到达执行时间，则立即执行
		if (task.lastRunTime == 0 || timeSinceLastRun >= task.delayMillis) {
			runAndReschedule(task);
		} else {
			// 计算剩余延迟时间并安排下次执行
			long delay = task.delayMillis - timeSinceLastRun;
			task.future = executor.schedule(
					() -> onDelayed(task),
					delay,
					TimeUnit.MILLISECONDS
			);
		}
	}

	/**
	 * 在延迟后执行任务
	 * 
	 * @param task 定时任务
	 */
	public final void onDelayed(ScheduledTask task) {
		runAndReschedule(task);
	}

	/**
	 * 执行定时执行的任务
	 *
	 * @param task 定时任务
	 */
	public final void onScheduled(ScheduledTask task) {
		runAndReschedule(task);
	}

	/**
	 * 执行任务并重新安排下次执行
	 *
	 * @param task 定时任务
	 */
	public final void runAndReschedule(ScheduledTask task) {
		if (!running) return;

		try {
			// 执行任务并记录任何异常
			task.task.run();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		synchronized (lock) {
		// ScheduledTask does not override equals, so containsValue matches this exact object. A
		// task replaced under the same tag stops rescheduling itself.
		if (!running || !tasks.containsValue(task)) return;

		// 记录最后运行时间并安排下次执行
		task.lastRunTime = System.currentTimeMillis();
		// The interval is counted from the end of the run, so the effective period is the delay
		// plus the run time.
		task.future = executor.schedule(
				() -> onScheduled(task),
				task.delayMillis,
				TimeUnit.MILLISECONDS
		);
		}
	}

	/**
	 * 取消任务的Future对象
	 *
	 * @param task 定时任务
	 */
	public final void cancelFuture(ScheduledTask task) {
		Future<?> f = task.future;
		if (f != null) {
			// Passing false lets a run already in progress finish.
			f.cancel(false);
			task.future = null;
		}
	}

	/**
	 * 关闭线程池执行器
	 */
	public final void shutdownExecutor() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
