/*
 * Holds one command method descriptor, added once by the constructor; getMethodList returns the
 * internal list itself, so a caller's change is seen by later callers.
 */
package com.valletix.app;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandAppBaseInterceptor_Command {

    private List<CommandMethodInfo> methodList = new ArrayList<>();

    public ICommandAppBaseInterceptor_Command() {
        initMethodList();
    }

    private void initMethodList() {
        methodList.add(new CommandMethodInfo("command_tools_popup", "commandToolsPopup", 2, true));
    }

    public List<CommandMethodInfo> getMethodList() {
        return methodList;
    }
}
