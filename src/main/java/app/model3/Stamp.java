/*
 * Mutable pair of a long time and an int count with plain getters and setters.
 */
package app.model3;

public class Stamp {

    public long time;
    public int count;

    public Stamp(long time, int count) {
        this.time = time;
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // -- getters / setters --

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }
}
