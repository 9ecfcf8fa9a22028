/*
 * Builds, when constructed, a two-entry list pairing command keys with method-name strings, an int
 * and a boolean; getMethodList returns that same list rather than a copy. The second key maps to
 * commandSchoolNoticePolicy, a name not formed from the key.
 */
package com.valletix.feature.aiclass;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandAIClassInterceptor_Command {
    private List methodList = new ArrayList();

    public ICommandAIClassInterceptor_Command() {
        initMethodList();
    }

    private void initMethodList() {
        methodList.add(new CommandMethodInfo("command_enter_class_room", "commandEnterClassRoom", 2, true));
        methodList.add(new CommandMethodInfo("command_vschool_notice_policy", "commandSchoolNoticePolicy", 3, true));
    }

    public List<CommandMethodInfo> getMethodList() {
        return methodList;
    }
}
