/*
 * Builds a fixed, ordered table of 92 CommandMethodInfo entries, each pairing a command string
 * with a method-name string, a number from 0 to 3 and a boolean. The constructor fills the table
 * once per instance, and getMethodList hands out that same list, so the entries and their order
 * are exactly what initMethodList adds. In this table every entry with number 3 has true, every
 * entry with 0 or 1 has false, and entries with 2 have either.
 */
package com.valletix.jalrorix;

import com.valletix.annotations.data.CommandMethodInfo;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.List;

/**
 * @创建者 J_doe
 * Generated code, Don't modify!!!
 */
@androidx.annotation.Keep
public class MainActivity_Command {

	/**
	 * Public no-argument constructor. Each new instance builds its own list holding all 92
	 * entries.
	 */
	public MainActivity_Command() {
		initMethodList();
	}

	/**
	 * Java runs field initializers before the constructor body, so methodList exists when
	 * initMethodList adds to it, even though it is declared after the constructor.
	 */
	private List methodList = new ArrayList<CommandMethodInfo>();

	/**
	 * No command string appears twice in this table. Names are stored exactly as spelled, mixing
	 * lower case, underscores and camel case, e.g. command_statusBarHeight beside
	 * command_statusbarcontrol.
	 */
	private void initMethodList() {
		methodList.add(new CommandMethodInfo("command_register","commandRegister",2,true));
		methodList.add(new CommandMethodInfo("command_unregister","commandUnRegister",2,true));
		methodList.add(new CommandMethodInfo("command_showtips","commandShowTips",1,false));
		methodList.add(new CommandMethodInfo("command_showalert","commandShowAlert",2,true));
		methodList.add(new CommandMethodInfo("command_app_popup","commandAppPopup",1,false));
		// This entry has number 2 with false, like several entries below; 2 is the only number
		// that appears with both flag values.
		methodList.add(new CommandMethodInfo("command_statusBarHeight","commandStatusBarHeight",2,false));
		methodList.add(new CommandMethodInfo("command_query_user_config","commandQueryUserConfig",2,false));
		methodList.add(new CommandMethodInfo("command_user_config","commandUserConfig",1,false));
		// Method names are not always the camel form of the command: command_querysys maps to
		// commandQuerySystem and command_syscookie to commandSyncCookie, so search by the second
		// string.
		methodList.add(new CommandMethodInfo("command_querysys","commandQuerySystem",3,true));
		methodList.add(new CommandMethodInfo("command_syscookie","commandSyncCookie",1,false));
		methodList.add(new CommandMethodInfo("command_getcookie","commandGetCookie",2,false));
		methodList.add(new CommandMethodInfo("command_delaycommand","commandDelayCommand",3,true));
		methodList.add(new CommandMethodInfo("command_actions","commandActions",3,true));
		methodList.add(new CommandMethodInfo("command_changetitle","commandChangeTitle",2,true));
		methodList.add(new CommandMethodInfo("command_request_native_actions","commandRequestNativeActions",2,true));
		methodList.add(new CommandMethodInfo("command_statusbarcontrol","commandStatusBarControl",2,true));
		methodList.add(new CommandMethodInfo("command_openview","commandOpenView",3,true));
		methodList.add(new CommandMethodInfo("command_closeview","commandCloseView",1,false));
		methodList.add(new CommandMethodInfo("command_openurl","commandOpenUrl",3,true));
		methodList.add(new CommandMethodInfo("command_open_market","commandOpenMarket",2,true));
		methodList.add(new CommandMethodInfo("command_sendmessage","commandSendMessage",2,true));
		methodList.add(new CommandMethodInfo("command_request","commandRequest",1,false));
		methodList.add(new CommandMethodInfo("command_download","commandDownload",2,true));
		methodList.add(new CommandMethodInfo("command_message","commandMessage",2,true));
		methodList.add(new CommandMethodInfo("command_query_view_config","commandQueryViewConfig",3,true));
		methodList.add(new CommandMethodInfo("command_view_config","commandViewConfig",2,true));
		methodList.add(new CommandMethodInfo("command_play_effect_audio","commandPlayEffectAudio",1,false));
		methodList.add(new CommandMethodInfo("command_play_background_audio","commandPlayBackgroundAudio",2,true));
		methodList.add(new CommandMethodInfo("command_control_background_audio","commandControlBackgroundAudio",2,true));
		methodList.add(new CommandMethodInfo("command_save_picture","commandSavePicture",2,true));
		methodList.add(new CommandMethodInfo("command_change_app_notice_policy","commandChangeAppNoticePolicy",2,true));
		methodList.add(new CommandMethodInfo("command_tga_event","commandTgaEvent",1,false));
		methodList.add(new CommandMethodInfo("command_view_photos","commandViewPhotos",2,true));
		methodList.add(new CommandMethodInfo("command_refreshview","commandRefreshView",1,false));
		methodList.add(new CommandMethodInfo("command_app_action","commandAppAction",3,true));
		// This is the first of three entries without the command_ prefix; the other two are
		// app_action_open_audio_list_view and app_action_new_bookcase. Each method name is the
		// camel form of its command.
		methodList.add(new CommandMethodInfo("app_action_open_video_list_view","appActionOpenVideoListView",1,false));
		methodList.add(new CommandMethodInfo("command_videoplay","commandVideoPlay",2,true));
		methodList.add(new CommandMethodInfo("command_open_intensive_course","commandOpenIntensiveCourse",2,true));
		methodList.add(new CommandMethodInfo("app_action_open_audio_list_view","appActionOpenAudioListView",1,false));
		methodList.add(new CommandMethodInfo("app_action_new_bookcase","appActionNewBookcase",1,false));
		methodList.add(new CommandMethodInfo("command_context","commandContext",3,true));
		methodList.add(new CommandMethodInfo("command_openpopup","commandOpenPopup",1,false));
		// command_closepopup and command_close_popup are separate entries, mapped to
		// commandClosePopup and commandClosePopup2.
		methodList.add(new CommandMethodInfo("command_closepopup","commandClosePopup",1,false));
		methodList.add(new CommandMethodInfo("command_close_popup","commandClosePopup2",1,false));
		methodList.add(new CommandMethodInfo("command_jump_page","commandJumpPage",2,false));
		methodList.add(new CommandMethodInfo("command_jump_tab","commandJumpTab",2,false));
		methodList.add(new CommandMethodInfo("command_jump_lanmu","commandJumpLanmu",2,false));
		methodList.add(new CommandMethodInfo("command_query_apps","commandQueryApps",2,false));
		methodList.add(new CommandMethodInfo("command_change_home_tab_name","commandChangeHomeTabName",1,false));
		methodList.add(new CommandMethodInfo("command_refrsh_home_sync_book","commandRefrshHomeSyncBook",1,false));
		methodList.add(new CommandMethodInfo("command_open_info_collect_list","commandOpenInfoCollectList",1,false));
		// command_imgupload maps to commandImageUpload, while command_task_imgupload below maps to
		// commandTaskImgupload.
		methodList.add(new CommandMethodInfo("command_imgupload","commandImageUpload",2,true));
		methodList.add(new CommandMethodInfo("command_member_open","commandMemberOpen",1,false));
		methodList.add(new CommandMethodInfo("command_playoperate","commandPlayOperate",1,false));
		methodList.add(new CommandMethodInfo("command_playaudio","commandPlayAudio",2,true));
		methodList.add(new CommandMethodInfo("command_openApp","commandOpenApp",2,true));
		methodList.add(new CommandMethodInfo("command_refreshAssistBadage","commandRefreshAssistBadage",1,false));
		methodList.add(new CommandMethodInfo("command_event_report","commandEventReport",1,false));
		methodList.add(new CommandMethodInfo("command_task_finish","commandTaskFinish",1,false));
		methodList.add(new CommandMethodInfo("command_todo_task_count","commandTodoTaskCount",1,false));
		methodList.add(new CommandMethodInfo("command_netstatus","commandNetstatus",2,false));
		methodList.add(new CommandMethodInfo("command_sign_success","commandSignSuccess",2,false));
		methodList.add(new CommandMethodInfo("command_refresh_page_finish","commandRefreshPageFinish",1,false));
		// The method name spells Orientation in full, although the command string does not.
		methodList.add(new CommandMethodInfo("command_query_device_oriention","commandQueryDeviceOrientation",3,true));
		// Here the method string equals the command string, in snake case, unlike the camel-case
		// method names around it.
		methodList.add(new CommandMethodInfo("command_video_experience_close","command_video_experience_close",2,true));
		methodList.add(new CommandMethodInfo("command_open_pme_calendar","commandOpenPmeCalendar",2,true));
		methodList.add(new CommandMethodInfo("command_task_imgupload","commandTaskImgupload",2,true));
		methodList.add(new CommandMethodInfo("command_start_record_upload","commandStartRecordUpload",2,true));
		methodList.add(new CommandMethodInfo("command_end_record_upload","commandEndRecordUpload",2,true));
		methodList.add(new CommandMethodInfo("command_openpuc","commandOpenPuc",2,true));
		methodList.add(new CommandMethodInfo("command_updateTabbarUserEnable","commandUpdateTabbarUserEnable",2,true));
		methodList.add(new CommandMethodInfo("command_menucontrol","commandMenuControl",2,true));
		methodList.add(new CommandMethodInfo("command_jump_to_start","commandJumpToStart",2,true));
		methodList.add(new CommandMethodInfo("command_showStudyTools","commandShowStudyTools",2,true));
		methodList.add(new CommandMethodInfo("command_shake_item","commandShakeItem",2,true));
		methodList.add(new CommandMethodInfo("command_check_permission","commandCheckPermission",3,true));
		methodList.add(new CommandMethodInfo("command_ai_picturebook","commandOpenAiPictureBook",2,true));
		// The method string is command_send_paper_pdfs, which is the command string with a
		// trailing s.
		methodList.add(new CommandMethodInfo("command_send_paper_pdf","command_send_paper_pdfs",2,true));
		methodList.add(new CommandMethodInfo("command_take_ai_photo","commandTakeAiPhoto",2,true));
		methodList.add(new CommandMethodInfo("command_setting_language","commandSettingLanguage",1,false));
		methodList.add(new CommandMethodInfo("command_openSyncExercisePage","commandOpenSyncExercisePage",1,false));
		methodList.add(new CommandMethodInfo("command_openSyncIntensiveLecturePage","commandOpenSyncIntensiveLecturePage",1,false));
		// The command string says LearningPage but the method string names LearnDirectoryPage, so
		// search by the method string.
		methodList.add(new CommandMethodInfo("command_openSyncLearningPage","commandOpenSyncLearnDirectoryPage",1,false));
		// command_keeplight maps to commandKeepScreenLight.
		methodList.add(new CommandMethodInfo("command_keeplight","commandKeepScreenLight",1,false));
		methodList.add(new CommandMethodInfo("command_book_config","commandBookConfig",2,true));
		methodList.add(new CommandMethodInfo("command_query_book_config","commandQueryBookConfig",3,true));
		methodList.add(new CommandMethodInfo("command_book_password_complete","commandBookPasswordComplete",2,true));
		methodList.add(new CommandMethodInfo("command_reload_book_content","commandReloadBookContent",2,true));
		// This is the only entry in the table whose number is 0.
		methodList.add(new CommandMethodInfo("command_app_ready_succ","commandAppReadySuccess",0,false));
		methodList.add(new CommandMethodInfo("command_backcontrol_callback","commandBackControlCallback",1,false));
		methodList.add(new CommandMethodInfo("command_video_play_back_info","commandVideoPlayBackInfo",1,false));
		// This is the last entry, and getMethodList returns entries in the order they were added,
		// so it comes last.
		methodList.add(new CommandMethodInfo("command_startplayvideo","commandStartPlayVideo",1,false));
	}
	/**
	 * Returns the field itself, not a copy, so a caller that changes the list changes this
	 * instance's table. The raw List field is handed out as List<CommandMethodInfo>.
	 */
	public List<CommandMethodInfo> getMethodList(){
		return methodList;
	}
}
