package com.alimm.tanx.core.ad.model;

import android.text.TextUtils;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.listener.model.IModel;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.Collections;

/**
 * Stand-in for the Tanx SDK's base ad model: a request with a pid answers with one ad of the
 * model's kind; one without fails.
 */
public abstract class BaseModel implements IModel {
    @Override
    public void sendRequest(TanxAdSlot slot, ITanxRequestLoader.ITanxRequestListener listener, long timeOut) {
        if (TextUtils.isEmpty(slot.getPid())) {
            listener.onError(new TanxError("pid is empty"));
            return;
        }
        listener.onSuccess(Collections.singletonList(newAd()));
    }

    protected abstract ITanxAd newAd();
}
