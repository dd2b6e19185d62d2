// Stand-in for the HeyTap push SDK's message statistic record (com.heytap.msp.push.mode.MessageStat).
package com.heytap.msp.push.mode;

public class MessageStat {
    public int messageType;
    public String appPackage;
    public String globalId;
    public String taskID;
    public String eventId;
    public String property;
    public String statisticsExtra;
    public String dataExtra;

    public MessageStat(String appPackage, String eventId) {
        this.appPackage = appPackage;
        this.eventId = eventId;
    }

    public MessageStat(int messageType, String appPackage, String globalId, String taskID, String eventId,
                       String property, String statisticsExtra, String dataExtra) {
        this(appPackage, eventId);
        this.messageType = messageType;
        this.globalId = globalId;
        this.taskID = taskID;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }
}
