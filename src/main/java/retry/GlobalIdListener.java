/*
 * Load callback that, on success, copies the response's globalId into the static
 * RetryController.globalId field and saves it in preferences under "ks_global_id" using the
 * owner's context.
 */
package retry;

import app.callback.LoadListener;
import app.model2.OaidResponse;
import app.prefs.PreferenceStore;
import app.util3.LogUtil;

public class GlobalIdListener implements LoadListener
{
    public final RetryController owner;

    public GlobalIdListener(RetryController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message)
    {

    }

    @Override
    public void onLoaded(OaidResponse response)
    {
        // Logged before the null checks, so it appears even when nothing is stored.
        LogUtil.alwaysError("TurboSDK", "request global success");
        if (response != null)
        {
            OaidResponse.Payload data = response.data;
            if (data != null)
            {
                String globalId;

                // A null data.globalId is still assigned, replacing any earlier value.
                RetryController.globalId = globalId = data.globalId;
                PreferenceStore.putString(owner.context, "ks_global_id", globalId);
            }
        }
    }
}
