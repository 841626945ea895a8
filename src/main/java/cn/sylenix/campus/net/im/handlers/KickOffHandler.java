/*
 * Handles command type 3, a server kick-off. When the kick arrives on the newest connection, it
 * posts a kickOff error event and closes that connection. Kicks arriving on older connections are
 * only logged.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.NonNull;

import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.net.im.packet.Ovum;

import timber.log.Timber;

public class KickOffHandler extends CommandHandler {

    public static final String TAG = "IM.KickOffHandler";

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void handle(@NonNull Connection connection, @NonNull Ovum ovum) {
        // An id below the static Connection.connectionCount marks an outdated connection, e.g. id
        // 2 when the count is 3; that kick is logged and ignored, so a replaced connection cannot
        // close the session of the current one.
        if (connection.getConnectionId() < Connection.connectionCount) {
            Timber.tag(TAG).d("收到了踢下线的 Command, 但是这个 Connection[id=%d] 不是最新 Connection[id=%d], 忽略这次踢人操作",
                            connection.getConnectionId(), Connection.connectionCount);
            return;
        }
        Timber.tag(TAG).d("被踢下线了");
        // Posted before close, so the kick event goes out even if closing throws.
        post(new BaseError(Token.kickOff));
        connection.close();
    }
}
