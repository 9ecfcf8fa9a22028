/*
 * Builds a four-entry table of CommandMethodInfo records when constructed, each pairing a command
 * string with a method-name string plus the int 2 and true; getMethodList returns that same list.
 */
package com.valletix.recitewords.command;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandAppInterceptor_Command {

    private List<CommandMethodInfo> methodList = new ArrayList<>();

    public ICommandAppInterceptor_Command() {
        initMethodList();
    }

    private void initMethodList() {
        methodList.add(new CommandMethodInfo("command_camp_eva_audio","commandCampEvaAudio",2,true));
        methodList.add(new CommandMethodInfo("command_camp_eva_play_audio","commandCampEvaPlayAudio",2,true));
        methodList.add(new CommandMethodInfo("command_camp_eva_result_resubmit","commandCampEvaResultResubmit",2,true));
        // This entry repeats, with identical arguments, the command_take_ai_photo entry in
        // PermissionActivity_Command.
        methodList.add(new CommandMethodInfo("command_take_ai_photo","commandTakeAiPhoto",2,true));
    }

    public List<CommandMethodInfo> getMethodList() {
        return methodList;
    }
}
