/*
 * Relays the outcome of one monitor URL report to an ad's ExposeCallback and records it as a UT
 * metric. fail and success follow the same steps: log the result, then notify the callback and
 * drop the record from ExposeRecordStore only when the model has a parent that
 * ExposeRecordStore.committed does not contain, then map the model's TanxMonitorType to a for__2
 * value and send the UT event whether or not the callback was notified. The callback is held
 * weakly, so a collected callback only skips notification.
 */
package app.expose;

import com.alimm.tanx.core.ad.event.track.expose.ExposeCallback;
import com.alimm.tanx.core.ut.impl.TanxExposerUt;
import com.alimm.tanx.core.utils.LogUtils;
import com.tanx.monitor.callback.ITanxCommitStatus;
import com.tanx.monitor.model.TanxMonitorSingleUrlModel;
import com.tanx.monitor.model.TanxMonitorType;

import java.lang.ref.WeakReference;

/**
 * 通用的上报回调
 */
public final class ExposeCommitCallback implements ITanxCommitStatus {

    /**
     * Weak so this reporter does not keep the callback's owner alive; get() returns null once it
     * has been collected.
     */
    public final WeakReference<ExposeCallback> callbackRef;

    public ExposeCommitCallback(ExposeCallback callback) {
        this.callbackRef = new WeakReference<ExposeCallback>(callback);
    }

    @Override
    public final void fail(TanxMonitorSingleUrlModel exposeParams) {
        LogUtils.d("ExposeManager", "StaticCommitCallback fail:url=" + exposeParams.getOriginUrl() + ";exposeParams=" + exposeParams.toString());
        // True when there is no parent or the parent is already in committed; only the opposite
        // case notifies the callback and removes the record.
        boolean remindCallback = exposeParams.getParent() == null || ExposeRecordStore.committed.contains(exposeParams.getParent());
        if (!remindCallback) {
            ExposeCallback callback = callbackRef.get();
            if (callback != null) {
                // A null error code reaches onFail as -1.
                callback.onFail(exposeParams.getErrorCode() == null ? -1 : exposeParams.getErrorCode(), exposeParams.getErrorMsg(), exposeParams.getOriginUrl());
            }
            ExposeRecordStore.remove(exposeParams);
        } else {
            LogUtils.d("ExposeManager", "StaticCommitCallback has invoke callback");
        }

        // Unlike the -1 given to onFail above, the UT event gets 0 for a null error code.
        int errorCode = exposeParams.getErrorCode() == null ? 0 : exposeParams.getErrorCode().intValue();

        TanxMonitorType monitorType = exposeParams.getMonitorType();
        com.tanx.exposer.achieve.for__2 reportType;
        if (monitorType == TanxMonitorType.Companion.getCLICK()){
            reportType = com.tanx.exposer.achieve.for__2.CLICK;
        }else if (monitorType == TanxMonitorType.Companion.getEXPOSE()){
            reportType = com.tanx.exposer.achieve.for__2.EXPOSE;
        }else {
            // Any type other than CLICK or EXPOSE, including null, is reported as INTERACT.
            reportType = com.tanx.exposer.achieve.for__2.INTERACT;
        }
        TanxExposerUt.sendMonitorFail(reportType, exposeParams.getOriginUrl(), errorCode, exposeParams.getErrorMsg(), ExposeRecordStore.toUtArgs(exposeParams.getUtArgs()));
    }

    @Override
    public final void success(TanxMonitorSingleUrlModel exposeParams) {
        LogUtils.d("ExposeManager", "StaticCommitCallback success:url=" + exposeParams.getOriginUrl() + ";exposeParams=" + exposeParams.toString());
        boolean remindCallback = exposeParams.getParent() == null || ExposeRecordStore.committed.contains(exposeParams.getParent());
        if (!remindCallback) {
            ExposeCallback callback = callbackRef.get();
            if (callback != null) {
                // A success always reports code 0.
                callback.onSucceed(0, exposeParams.getOriginUrl());
            }
            ExposeRecordStore.remove(exposeParams);
        } else {
            LogUtils.d("ExposeManager", "StaticCommitCallback has invoke callback");
        }

        TanxMonitorType monitorType = exposeParams.getMonitorType();
        com.tanx.exposer.achieve.for__2 reportType;
        if (monitorType == TanxMonitorType.Companion.getCLICK()){
            reportType = com.tanx.exposer.achieve.for__2.CLICK;
        }else if (monitorType == TanxMonitorType.Companion.getEXPOSE()){
            reportType = com.tanx.exposer.achieve.for__2.EXPOSE;
        }else {
            reportType = com.tanx.exposer.achieve.for__2.INTERACT;
        }
        TanxExposerUt.sendMonitorSuc(reportType, exposeParams.getOriginUrl(), ExposeRecordStore.toUtArgs(exposeParams.getUtArgs()));
    }
}
