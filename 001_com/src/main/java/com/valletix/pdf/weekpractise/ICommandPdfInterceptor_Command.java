/*
 * Each instance builds a new list of five CommandMethodInfo entries. Each entry pairs a command
 * string with a method name, a number and a flag, and getMethodList hands that same list object to
 * callers.
 */
package com.valletix.pdf.weekpractise;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *生成的command命名类
 */
public class ICommandPdfInterceptor_Command {
	private List methodList;

	public ICommandPdfInterceptor_Command() {
		methodList = new ArrayList();
		initMethodList();
	}

	private void initMethodList() {
		methodList.add(new CommandMethodInfo("command_open_paperinfo", "commandOpenPaperInfo",1,false));
		methodList.add(new CommandMethodInfo("command_pdfshare", "commandPdfShare",1,false));
		methodList.add(new CommandMethodInfo("command_openpdf", "commandOpenPdf",1,false));
		methodList.add(new CommandMethodInfo("command_refresh_paperinfo", "commandRefreshPaperInfo",1,false));
		// The only entry here with 2 and true; the other four carry 1 and false.
		methodList.add(new CommandMethodInfo("command_print_paper", "commandPrintPaper",2,true));
	}

	public List<CommandMethodInfo> getMethodList() {
		return methodList;
	}
}
