/*
 * Builds a list of two CommandMethodInfo entries, each pairing a command key with a method name.
 * getMethodList returns the held list itself, so any change a caller makes to it lasts for every
 * later call.
 */
package com.valletix.evaluation;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandEvaluationInterceptor_Command {

  private List methodList;

  {
    methodList = new ArrayList();
  }

  public ICommandEvaluationInterceptor_Command() {
    initMethodList();
  }

  private void initMethodList() {
    methodList.add(new CommandMethodInfo("command_hideaudioscore", "commandHideAudioScore", 2, true));
    methodList.add(new CommandMethodInfo("command_audioscore", "commandAudioScore", 2, true));
  }

  public List<CommandMethodInfo> getMethodList(){
    return methodList;
  }
}
