/*
 * Holds a fixed list of five CommandMethodInfo entries, each pairing a command string with a
 * method name, a number and a flag. The constructor fills the list once, and getMethodList hands
 * it out.
 */
package com.valletix.pay;

import com.valletix.annotations.data.CommandMethodInfo;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.List;

/**
 * @创建者 J_doe
 * Generated code, Don't modify!!!
 */
@androidx.annotation.Keep
public class ICommandPayInterceptor_Command {

	public ICommandPayInterceptor_Command() {
		// Field initializers run before the constructor body, so methodList already exists when
		// initMethodList adds to it here.
		initMethodList();
	}

	private List methodList = new ArrayList<CommandMethodInfo>();

	private void initMethodList() {
		methodList.add(new CommandMethodInfo("command_wxpayReq","commandWxPayReq",2,true));
		methodList.add(new CommandMethodInfo("command_alipay","commandAliPay",2,true));
		methodList.add(new CommandMethodInfo("command_chinapay","commandChinaPay",2,true));
		methodList.add(new CommandMethodInfo("command_query_all_support_pay","commandQueryAllSupportPay",1,true));
		methodList.add(new CommandMethodInfo("command_paysuccess","commandPaySuccess",2,true));
	}
	/**
	 * Returns the live list, not a copy, so a caller that adds or removes entries changes what
	 * every later caller sees.
	 */
	public List<CommandMethodInfo> getMethodList(){
		return methodList;
	}
}
