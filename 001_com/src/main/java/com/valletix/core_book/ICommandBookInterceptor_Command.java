package com.valletix.core_book;

import com.valletix.annotations.data.CommandMethodInfo;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.List;

/**
 * @创建者 J_doe
 * Generated code, Don't modify!!!
 */
@androidx.annotation.Keep
public class ICommandBookInterceptor_Command {

	public ICommandBookInterceptor_Command() {
		initMethodList();
	}

	private List methodList = new ArrayList<CommandMethodInfo>();

	private void initMethodList() {
		methodList.add(new CommandMethodInfo("app_action_openbook","appActionOpenBook",2,true));
		methodList.add(new CommandMethodInfo("app_action_tape","appActionTape",0,false));
		methodList.add(new CommandMethodInfo("command_refresh_engine","commandRefreshEngine",2,true));
		methodList.add(new CommandMethodInfo("command_report_open_history","commandReportOpenHistory",1,false));
		methodList.add(new CommandMethodInfo("command_openAssistView","commandOpenAssistView",1,false));
		methodList.add(new CommandMethodInfo("command_open_audio_score","commandOpenAudioScore",2,true));
		methodList.add(new CommandMethodInfo("command_openTopbarCatelog","commandOpenTopBarCateLog",2,true));
		methodList.add(new CommandMethodInfo("command_cointips","commandCoinTips",2,true));
		methodList.add(new CommandMethodInfo("command_computeruser","commandComputerUser",3,true));
		methodList.add(new CommandMethodInfo("command_showvipalert","commandShowVipAlert",2,true));
	}
	public List<CommandMethodInfo> getMethodList(){
		return methodList;
	}
}
