/*
 * Holds one ad event and never changes: when it happened, the slot id and name, the ad union, the
 * slot kind, the action and a duration. Each field is set once, in the constructor.
 */
package app.ad.model;

/**
 * One ad event record as AdRequestBuilder builds it.
 */
public class AdRequest {
    public final long timestamp;
    public final String slotId;
    public final String name;
    public final AdUnionType unionType;
    public final AdSlotType slotType;
    public final AdActionType actionType;
    public final long duration;

    public AdRequest(long timestamp, String slotId, String name, AdUnionType unionType, AdSlotType slotType,
                     AdActionType actionType, long duration) {
        this.timestamp = timestamp;
        this.slotId = slotId;
        this.name = name;
        this.unionType = unionType;
        this.slotType = slotType;
        this.actionType = actionType;
        this.duration = duration;
    }
}
