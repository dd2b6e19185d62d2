package com.alimm.tanx.core.ad.ad.template.rendering.presenter;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;

/** Stand-in for the Tanx SDK's ad presenter: requests a slot, timeout in seconds. */
public interface IPresenter {
    IPresenter request(TanxAdSlot slot, ITanxAdLoader.OnAdLoadListener listener, long timeOut);

    IPresenter request(TanxAdSlot slot, ITanxAdLoader.OnAdLoadListener listener);

    IPresenter destroy();
}
