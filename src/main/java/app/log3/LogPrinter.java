/*
 * Sends a log line to a sink when its level reaches getLevel(), and to LogCat when createTime is
 * set and the level reaches getFilter(). A value of -1 disables either path, and an empty tag or
 * message is dropped. For example, level 4 with level 3 and filter 5 reaches the sink but not
 * LogCat.
 */
package app.log3;

import android.text.TextUtils;
import android.util.Log;

import app.log4.BaseLogger;
import logging.LogSink;

/**
 * 日志打印器。
 * <p>
 * 根据日志级别和过滤级别将日志输出到 LogCat，
 * 并通过 LogSink 转发日志。
 */
public final class LogPrinter extends BaseLogger {

	public final LogSink sink;

	public LogPrinter(LogSink sink) {
		this.sink = sink;
	}

	@Override
	public final void print(String tag, String msg, boolean createTime, byte level) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
			return;
		}

		// -1 表示关闭
		if (getLevel() != -1 && level >= getLevel()) {
			if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && sink != null) {
				sink.write(tag, msg, level, getId());
			}
		}

		if (!createTime || getFilter() == -1 || level < getFilter()) {
			return;
		}

		// Levels 1 to 5 map to verbose through error, and any other level prints nothing.
		switch (level) {
			case 1:
				Log.v(tag, msg);
				break;
			case 2:
				Log.d(tag, msg);
				break;
			case 3:
				Log.i(tag, msg);
				break;
			case 4:
				Log.w(tag, msg);
				break;
			case 5:
				Log.e(tag, msg);
				break;
			default:
				break;
		}
	}
}
