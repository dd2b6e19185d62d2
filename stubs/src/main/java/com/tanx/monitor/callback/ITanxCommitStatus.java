package com.tanx.monitor.callback;

import com.tanx.monitor.model.TanxMonitorSingleUrlModel;

/** Stand-in for the Tanx monitor's commit result callback, told per monitor URL. */
public interface ITanxCommitStatus {
    void fail(TanxMonitorSingleUrlModel model);

    void success(TanxMonitorSingleUrlModel model);
}
