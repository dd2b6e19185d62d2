// Stand-in for the Noah ad SDK (not served by any registry): the answer to a reward query.
package com.elravo.api;

import java.util.Map;

public interface IRewardsQueryCallback {
    void onResult(int code, int rewardType, Map<String, Object> extras);
}
