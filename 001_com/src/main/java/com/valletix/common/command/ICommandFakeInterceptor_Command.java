/*
 * Builds a second per-instance table of 15 CommandMethodInfo entries, each pairing a command name
 * with a handler method name. It has the same constructor-then-getter shape as the fragment table.
 * Unlike that table, the entries are not sorted by method name.
 */
package com.valletix.common.command;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class ICommandFakeInterceptor_Command {
    /**
     * The getter returns this list itself, so changes made by callers persist on the instance.
     */
    private List methodList = new ArrayList();



    public List<CommandMethodInfo> getMethodList() {
        return methodList;
    }

    public ICommandFakeInterceptor_Command() {
        initMethodList();
    }

    // Registers each command name with the name of the method that handles it.
    private void initMethodList() {
        // Entries stay in insertion order because the list is an ArrayList.
        methodList.add(new CommandMethodInfo("command_webview_popup","commandWebviewPopup",0,false));
        methodList.add(new CommandMethodInfo("command_viewstate","commandViewState",0,false));
        methodList.add(new CommandMethodInfo("command_popgesture","commandPopGesture",0,false));
        methodList.add(new CommandMethodInfo("command_query_support_pay","commandQuerySupportPay",0,false));
        // This is the only entry in this table whose int argument is not 0; its boolean stays
        // false like all the others.
        methodList.add(new CommandMethodInfo("command_query_csmsg","commandQueryCsMsg",2,false));
        methodList.add(new CommandMethodInfo("command_mobclick","commandMobClick",0,false));
        methodList.add(new CommandMethodInfo("command_report_study_time","commandReportStudyTime",0,false));
        methodList.add(new CommandMethodInfo("command_close_web_loading","commandCloseWebLoading",0,false));
        methodList.add(new CommandMethodInfo("command_audionotification","commandAudioNotification",0,false));
        methodList.add(new CommandMethodInfo("command_nmshareresult","commandNmShareResult",0,false));
        methodList.add(new CommandMethodInfo("command_goback","commandGoback",0,false));
        methodList.add(new CommandMethodInfo("command_add_bookshelf","commandAddBookShelf",0,false));
        methodList.add(new CommandMethodInfo("command_refresh_main_page","commandRefreshMainPage",0,false));
        methodList.add(new CommandMethodInfo("command_menuclicked","commandMenuClicked",0,false));
        methodList.add(new CommandMethodInfo("command_save_picture_results","commandSavePictureResults",0,false));
    }
}
