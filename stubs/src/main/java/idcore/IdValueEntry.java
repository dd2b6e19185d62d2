// Stand-in for the OPPO standard id SDK's cached id value: the value and when it stops being valid.
package idcore;

public class IdValueEntry {
    public final String value;
    public final long expireAt;

    public IdValueEntry(String value, long expireAt) {
        this.value = value;
        this.expireAt = expireAt;
    }
}
