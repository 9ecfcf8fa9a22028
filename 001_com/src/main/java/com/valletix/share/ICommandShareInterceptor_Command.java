/*
 * Builds a table of five CommandMethodInfo entries once, in the constructor, each pairing a
 * command string with a method name and the same 2,true values. getMethodList then returns that
 * list.
 */
package com.valletix.share;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandShareInterceptor_Command{

    private List methodList = new ArrayList();

    public ICommandShareInterceptor_Command(){
            initMethodList();
    }

    private void initMethodList(){
                methodList.add(new CommandMethodInfo("command_openMiniProgram","commandOpenMiniProgram",2,true));
                    methodList.add(new CommandMethodInfo("command_openwx_customer_servicechat","commandOpenWxCustomerServiceChat",2,true));
                    methodList.add(new CommandMethodInfo("command_wxshare","commandWxShare",2,true));
                    methodList.add(new CommandMethodInfo("context_share","contextShare",2,true));
                    methodList.add(new CommandMethodInfo("command_screenshot","commandScreenShot",2,true));
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes shows up in later calls
     * on this instance.
     */
    public List<CommandMethodInfo> getMethodList(){
            return methodList;
    }


}
