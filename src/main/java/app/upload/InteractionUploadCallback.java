/*
 * Receives the outcome of a tanx network request and only logs it under the "InteractionUpload"
 * tag: the detail text on error, and an empty message on success.
 */
package app.upload;

import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.utils.LogUtils;

public final class InteractionUploadCallback
  implements NetWorkCallBack<Object>
{
  @Override
  public final void error(int code, String message, String detail)
  {
    LogUtils.d("InteractionUpload", detail);
  }
  
  @Override
  public final void succ(Object result)
  {
    LogUtils.d("InteractionUpload", "");
  }
}
