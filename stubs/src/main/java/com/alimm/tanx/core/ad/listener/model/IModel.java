package com.alimm.tanx.core.ad.listener.model;

import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;

/** Stand-in for the Tanx SDK's ad model, which sends one slot request. */
public interface IModel {
    void sendRequest(TanxAdSlot slot, ITanxRequestLoader.ITanxRequestListener listener, long timeOut);
}
