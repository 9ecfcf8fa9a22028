/*
 * Builds a fixed table of twelve CommandMethodInfo entries for each new instance. Each entry pairs
 * a command string with a method name, an int and a boolean. The constructor fills the list once,
 * and getMethodList hands back that same list for callers to read.
 */
package com.valletix.login;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandLoginInterceptor_Command {
  /**
   * A raw List, so the typed getter returns it through an unchecked conversion; each instance gets
   * its own list.
   */
  private List methodList = new ArrayList();

  public ICommandLoginInterceptor_Command() {
    initMethodList();
  }

  private void initMethodList() {
    // Entries keep this insertion order. Every entry with int 2 has true and every entry with 0
    // has false, while int 1 appears with both.
    methodList.add(new CommandMethodInfo("command_openloginview",
        "commandOpenLoginView",
        2,
        true));
    methodList.add(new CommandMethodInfo("command_openchangepwdview",
        "commandOpenChangePwdView",
        0,
        false));
    methodList.add(new CommandMethodInfo("command_openchangephoneview",
        "commandOpenChangePhoneView",
        0,
        false));
    methodList.add(new CommandMethodInfo("command_openChangeEmailView",
        "commandOpenChangeEmailView",
        0,
        false));
    methodList.add(new CommandMethodInfo("command_loginstatus",
        "commandLoginStatus",
        2,
        true));
    methodList.add(new CommandMethodInfo("command_wxoauthReq",
        "commandWxOauthReq",
        2,
        true));
    methodList.add(new CommandMethodInfo("command_wxoauthRsp",
        "commandWxOauthRsp",
        0,
        false));
    methodList.add(new CommandMethodInfo("command_reflesh_user_info",
        "commandRefreshUserInfo",
        1,
        true));
    methodList.add(new CommandMethodInfo("command_openbindphoneview",
        "commandOpenBindPhoneView",
        1,
        false));
    methodList.add(new CommandMethodInfo("command_openBindEmailView",
        "commandOpenBindEmailView",
        1,
        false));
    methodList.add(new CommandMethodInfo("command_authBindGoogle",
        "commandAuthBindGoogle",
        2,
        true));
    methodList.add(new CommandMethodInfo("command_authBindFacebook",
        "commandAuthBindFacebook",
        2,
        true));
  }

  /**
   * Returns the list itself, not a copy, so a change made by one caller shows in later calls on
   * this instance.
   */
  public List<CommandMethodInfo> getMethodList() {
    return methodList;
  }
}
