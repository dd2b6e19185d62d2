// Stand-in for the Noah ad SDK (not served by any registry): the queue of asynchronous reward
// queries, which the SDK sends to its server; the stand-in keeps them and sends nothing.
package com.elravo.sdk.business.rewards;

import com.elravo.sdk.business.adn.adapter.AdnAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RewardManager {
    private static final RewardManager INSTANCE = new RewardManager();
    private final List<AdnAdapter> queries = new ArrayList<>();

    private RewardManager() {
    }

    public static RewardManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addQuery(AdnAdapter adapter, boolean async) {
        queries.add(adapter);
    }
}
