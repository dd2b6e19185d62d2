/*
 * Wraps one message event into a single-element MessageStat list, hands it to the uploader and
 * returns the uploader's result. Without a DataMessage only the package name and title are
 * recorded; with one, its type, global id, task id, statistics extra and data extra are copied in
 * too.
 */
package stats;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息statics数据上报类。
 */
public abstract class MessageStatReporter {

    /**
     * 消息事件statics上报。
     */
    public static boolean sendStat(Context context, String title, DataMessage dataMsg) {
        List<MessageStat> messageStats = new ArrayList<MessageStat>();

        String pkgName = context.getPackageName();

        MessageStat messageStat = null;
        // A null message is allowed and yields a stat carrying just the package name and title.
        if (dataMsg == null) {
            messageStat = new MessageStat(pkgName, title);
        } else {
            messageStat = new MessageStat(dataMsg.getMessageType(), pkgName, dataMsg.getGlobalId(),
                dataMsg.getTaskID(), title, null, dataMsg.getStatisticsExtra(), dataMsg.getDataExtra());
        }

        messageStats.add(messageStat);

        return report.StatUploader.upload(context, messageStats);
    }
}
