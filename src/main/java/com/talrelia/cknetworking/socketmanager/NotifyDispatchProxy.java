/*
 * Listener that CKNetworking registers under command code 0003; it turns each received
 * notification message into a broadcast scoped to the app. Every other message type is ignored.
 * For notifications it copies the code, body, user id and timestamp into intent extras named in
 * CKNetworking.Notify, sends the broadcast, then logs and records a debug event.
 */
package com.talrelia.cknetworking.socketmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.ckubt.UBTRecordHelper;

/**
 * tcp连接模块将所有通知事件（cmdCode = 0003）转发出去，通过广播方式
 *
 */

public class NotifyDispatchProxy implements SocketDataReceiveListener {

    /**
     * Application context from CKNetworking.init, used for the package name and for sending.
     */
    private final Context context;
    private static final String TAG = "NotifyDispatchProxy";

    public NotifyDispatchProxy(@NonNull Context context) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        // Guards the cast below; any other Protocol subtype passed in does nothing.
        if (!(protocol instanceof NotificationProtocol)) {
            return;
        }
        Intent intent = new Intent();
        NotificationProtocol notification = (NotificationProtocol) protocol;
        intent.setAction(CKNetworking.Notify.ACTION_TCP_NOTIFY);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(this.context.getPackageName());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_CODE, notification.getNotifyCode());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_BODY, notification.getContent());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_USER_ID, notification.getUserId());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_TIMESTAMP, notification.getTimestamp());
        // The broadcast is sent before logging and recording, so delivery does not depend on them.
        this.context.sendBroadcast(intent);
        Logger.d(TAG, "notifyCode: " + notification.getNotifyCode() + "   " + notification.toString
                ());
        UBTRecordHelper.recordDebug(UBTEventConfig.RECEIVE_NOTIFY, new String[]{"notifyCode",
                notification.getNotifyCode(), "notifyBody", notification.getContent(), "seq_id",
                String.valueOf(notification.getSequence()), "userID", notification.getUserId()});
    }
}
