/*
 * Thin wrapper around the networking singleton. init sets logging, system code, channel and
 * version from InitData. start applies client credentials and the TCP host, then starts or
 * restarts the connection. stop shuts the connection down.
 */
package app.network;

import android.content.Context;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.cytavel.corebundle.net.model.data.InitData;
import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;

public class NetworkHelper {

    public static void stop(Context context){
        CKNetworking.getInstance().stop(context);
    }

    public static void init(Context context, InitData initData) {
        CKNetworking.getInstance().enableLog(initData.isHasEnableLog());
        CKNetworking.getInstance().init(context, initData.getSystemCode(), initData.getChannel(), initData.getVersionCode());
        CKNetworking.getInstance().setAppVersion(initData.getVersionName());
    }

    /**
     * With null clientInfo, only an error is logged. Otherwise tcpHost is read without a null
     * check, so it must be non-null. Credentials and host are set every time, but the connection
     * is started only when ConnectionInfo reports ready. accountChanged chooses restart over
     * start.
     */
    public static void start(Context context, boolean accountChanged, NetData clientInfo, TcpInfo tcpHost) {
        if(clientInfo!=null){
            CKNetworking.getInstance().initClient(clientInfo.getClientId());
            CKNetworking.getInstance().setUserInfo(clientInfo.getToken(), clientInfo.getGuid(), clientInfo.getKey());
            CKNetworking.getInstance().setTcpHost(tcpHost.getTcpServer(), tcpHost.getTcpPort());
            if (ConnectionInfo.getInstance().isReady()) {
                if(accountChanged){
                    CKNetworking.getInstance().restart(context);
                }else{
                    CKNetworking.getInstance().start(context);
                }
            }
        }else{
            Logger.e("CKNetworkingHelper","start socket manager fail=>netData is null");
        }
    }
}
