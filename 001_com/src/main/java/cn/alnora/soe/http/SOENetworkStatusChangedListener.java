/*
 * Writes each connectivity change reported by DataNetworkUtils to the SOE component log, including
 * whether the device is now connected.
 */
package cn.alnora.soe.http;

import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.soe.utils.SOEComponentLog;

/**
 * Logs network changes for the SOE component.
 */
public class SOENetworkStatusChangedListener implements DataNetworkUtils.OnNetworkStatusChangedListener {
    @Override
    public void onConnected(boolean connected) {
        SOEComponentLog.d("SOENetwork", "network connected : " + connected, true);
    }
}
