// Stand-in for the OPPO standard id SDK's id table: which keys a query type asks for, whether the type
// may be queried (10000) and how long a value stays valid.
package idcore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class IdConfig {
    public static final int TYPE_OUID = 1;

    public static int getStatusCode(int type) {
        return type == TYPE_OUID ? 10000 : 10001;
    }

    public static List<String> getIdKeys(int type) {
        return type == TYPE_OUID ? new ArrayList<>(Arrays.asList("OUID", "OUID_STATUS")) : new ArrayList<>();
    }

    public static long getValidityPeriod(String key) {
        return 24L * 60 * 60 * 1000;
    }
}
