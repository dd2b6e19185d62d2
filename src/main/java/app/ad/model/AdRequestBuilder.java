/*
 * Collects the seven values of an ad request in public mutable fields and hands them to the
 * AdRequest constructor when build is called. Each setter stores its argument without checks and
 * returns the same builder, so calls chain. Fields that are never set keep the constructor's
 * defaults.
 */
package app.ad.model;

public class AdRequestBuilder {

    public long timestamp;
    public String slotId;
    public String name;
    public AdUnionType unionType;
    public AdSlotType slotType;
    public AdActionType actionType;
    public long duration;

    /**
     * Defaults are zero timestamp and duration, empty slotId and name, NO_VALUE for union and slot
     * types, and CLICK as action, so build passes no null unless a setter or a direct field write
     * supplies one.
     */
    public AdRequestBuilder() {
        this.timestamp = 0;
        this.slotId = "";
        this.name = "";
        this.unionType = AdUnionType.NO_VALUE;
        this.slotType = AdSlotType.NO_VALUE;
        this.actionType = AdActionType.CLICK;
        this.duration = 0;
    }

    public AdRequestBuilder setUnionType(AdUnionType unionType) {
        this.unionType = unionType;
        return this;
    }

    public AdRequestBuilder setSlotType(AdSlotType slotType) {
        this.slotType = slotType;
        return this;
    }

    public AdRequestBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdRequestBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public AdRequestBuilder setActionType(AdActionType type) {
        this.actionType = type;
        return this;
    }

    /**
     * Arguments go in the order timestamp, slotId, name, unionType, slotType, actionType,
     * duration; the builder stays usable, and a later build sees any changes made since.
     */
    public AdRequest build() {
        return new AdRequest(timestamp, slotId, name, unionType, slotType, actionType, duration);
    }

    public AdRequestBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public AdRequestBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

}
