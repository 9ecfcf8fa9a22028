/*
 * Holds the scan entries command_nblocalScanQrCode and command_scanQRCode, each with its second
 * name, the number 2 and true, built in the constructor and returned as the same list by
 * getMethodList.
 */
package com.valletix.qrcode;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandQRCodeInterceptor_Command {
    private List methodList = new ArrayList();

    public ICommandQRCodeInterceptor_Command() {
        this.initMethodList();
    }

    private void initMethodList() {
        methodList.add(new CommandMethodInfo("command_nblocalScanQrCode", "commandNbLocalScanQrCode", 2, true));
        methodList.add(new CommandMethodInfo("command_scanQRCode", "commandScanQRCode", 2, true));
    }

    public List<CommandMethodInfo> getMethodList() {
        return methodList;
    }
}
