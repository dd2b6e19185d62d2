// Stand-in for the OPPO standard id SDK's provider base: a query lets the provider fill idValues for
// the asked keys and answers their values.
package idprovider;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import idcore.IdValueEntry;

public abstract class BaseIdProvider {
    public final Map<String, IdValueEntry> idValues = new HashMap<>();

    public abstract void fetchIds(Context context, List<String> ids, boolean force);

    public HashMap<String, String> queryIds(Context context, List<String> keys) {
        fetchIds(context, new ArrayList<>(keys), false);
        HashMap<String, String> result = new HashMap<>();
        for (String key : keys) {
            IdValueEntry entry = idValues.get(key);
            if (entry != null) {
                result.put(key, entry.value);
            }
        }
        return result;
    }
}
