package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.request.TanxError;

import java.util.List;

/** Stand-in for the Tanx SDK's request loader: its listener gets the raw ads of one request. */
public interface ITanxRequestLoader {
    interface ITanxRequestListener<T> {
        void onSuccess(List<T> ads);

        void onError(TanxError error);

        void onTimeOut();
    }
}
