/*
 * Builds an ordered table of CommandMethodInfo entries, once per instance. Each entry pairs a
 * command key string with a handler method name, an int that ranges from 0 to 3 here, and a
 * boolean. The constructor fills the list through initMethodList, and getMethodList hands that
 * same list to callers, so no setup call is needed before reading it. The table holds 101 entries.
 * It shares most keys with WebViewActivity_Command but adds nine of its own, such as
 * command_backcontrol and command_webLoadError. Every entry with 3 carries true, every entry with
 * 0 or 1 carries false, and entries with 2 carry either.
 */
package com.valletix.webview.ui;

import com.valletix.annotations.data.CommandMethodInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond its own list, so two instances never share entries. A change made through
 * one instance's getMethodList result stays in that instance.
 */
public class BaseWebFragment_Command {

    /**
     * Kept as a raw List, but only initMethodList adds to it, and it adds only CommandMethodInfo
     * objects; that is what lets getMethodList return it as List<CommandMethodInfo>. It is created
     * at declaration, which runs before the constructor body, so the list already exists when
     * initMethodList starts appending.
     */
    private List methodList = new ArrayList();

    public BaseWebFragment_Command() {

        // Runs the whole table build during construction, so a new instance already returns all
        // 101 entries from getMethodList. Without this call the list would stay empty.
        initMethodList();
    }


    // Maps each command name to the name of the method that handles it.
    private void initMethodList() {
        // Entries go in with add, so the list keeps this order: this key sits at index 0. This
        // entry and command_back_close_window below are the only two in this table whose int is 0.
        this.methodList.add(new CommandMethodInfo("command_app_ready_succ","commandAppReadySuccess", 0, false));
        // Here command_menucontrol carries 1 and false, while WebViewActivity_Command registers
        // the same key with 2 and true. The two tables therefore give different values for this
        // key.
        this.methodList.add(new CommandMethodInfo("command_menucontrol","commandMenuControl", 1, false));
        this.methodList.add(new CommandMethodInfo("command_back_close_window","commandBackCloseWindow", 0, false));
        // command_backcontrol here and command_backcontrol_callback further down are separate keys
        // with separate handler names, so each needs its own entry.
        this.methodList.add(new CommandMethodInfo("command_backcontrol","commandBackControl", 1, false));
        this.methodList.add(new CommandMethodInfo("command_backshowcontrol","commandBackShowControl", 1, false));
        // This key and the other fragment-only keys do not appear in WebViewActivity_Command. The
        // others are command_back_close_window, command_backcontrol, command_backshowcontrol,
        // command_webLoadError, command_openreply, command_getcurposition and the two plan
        // generator loading keys.
        this.methodList.add(new CommandMethodInfo("command_webLoadFinished","webLoadFinished", 1, false));
        this.methodList.add(new CommandMethodInfo("command_webLoadError","webLoadError", 1, false));
        this.methodList.add(new CommandMethodInfo("command_refreshview","commandRefreshView", 1, false));
        // Entries with 2 can take either boolean. This one and the next carry false, while
        // command_register below carries true.
        this.methodList.add(new CommandMethodInfo("command_openreply","commandOpenReply", 2, false));
        this.methodList.add(new CommandMethodInfo("command_getcurposition","commandGetCurrentPosition", 2, false));
        // command_query_view_config is added here at index 10, while WebViewActivity_Command adds
        // it after command_message. The two lists hold it at different positions.
        this.methodList.add(new CommandMethodInfo("command_query_view_config","commandQueryViewConfig", 3, true));
        this.methodList.add(new CommandMethodInfo("command_show_plan_generator_loading","commandShowPlanGeneratorLoading", 2, false));
        this.methodList.add(new CommandMethodInfo("command_hidden_plan_generator_loading","commandHidePlanGeneratorLoading", 2, false));
        this.methodList.add(new CommandMethodInfo("command_register","commandRegister", 2, true));
        this.methodList.add(new CommandMethodInfo("command_unregister","commandUnRegister", 2, true));
        this.methodList.add(new CommandMethodInfo("command_showtips","commandShowTips", 1, false));
        this.methodList.add(new CommandMethodInfo("command_showalert","commandShowAlert", 2, true));
        this.methodList.add(new CommandMethodInfo("command_app_popup","commandAppPopup", 1, false));
        this.methodList.add(new CommandMethodInfo("command_statusBarHeight","commandStatusBarHeight", 2, false));
        this.methodList.add(new CommandMethodInfo("command_query_user_config","commandQueryUserConfig", 2, false));
        this.methodList.add(new CommandMethodInfo("command_user_config","commandUserConfig", 1, false));
        // A handler name is not a mechanical rewrite of its key: command_querysys maps to
        // commandQuerySystem and command_syscookie to commandSyncCookie. A new key's handler name
        // has to be written out in full, not derived.
        this.methodList.add(new CommandMethodInfo("command_querysys","commandQuerySystem", 3, true));
        this.methodList.add(new CommandMethodInfo("command_syscookie","commandSyncCookie", 1, false));
        this.methodList.add(new CommandMethodInfo("command_getcookie","commandGetCookie", 2, false));
        this.methodList.add(new CommandMethodInfo("command_delaycommand","commandDelayCommand", 3, true));
        this.methodList.add(new CommandMethodInfo("command_actions","commandActions", 3, true));
        this.methodList.add(new CommandMethodInfo("command_changetitle","commandChangeTitle", 2, true));
        this.methodList.add(new CommandMethodInfo("command_request_native_actions","commandRequestNativeActions", 2, true));
        this.methodList.add(new CommandMethodInfo("command_statusbarcontrol","commandStatusBarControl", 2, true));
        this.methodList.add(new CommandMethodInfo("command_openview","commandOpenView", 3, true));
        this.methodList.add(new CommandMethodInfo("command_closeview","commandCloseView", 1, false));
        this.methodList.add(new CommandMethodInfo("command_openurl","commandOpenUrl", 3, true));
        this.methodList.add(new CommandMethodInfo("command_open_market","commandOpenMarket", 2, true));
        this.methodList.add(new CommandMethodInfo("command_sendmessage","commandSendMessage", 2, true));
        this.methodList.add(new CommandMethodInfo("command_request","commandRequest", 1, false));
        this.methodList.add(new CommandMethodInfo("command_download","commandDownload", 2, true));
        this.methodList.add(new CommandMethodInfo("command_message","commandMessage", 2, true));
        this.methodList.add(new CommandMethodInfo("command_view_config","commandViewConfig", 2, true));
        this.methodList.add(new CommandMethodInfo("command_play_effect_audio","commandPlayEffectAudio", 1, false));
        this.methodList.add(new CommandMethodInfo("command_play_background_audio","commandPlayBackgroundAudio", 2, true));
        this.methodList.add(new CommandMethodInfo("command_control_background_audio","commandControlBackgroundAudio", 2, true));
        this.methodList.add(new CommandMethodInfo("command_save_picture","commandSavePicture", 2, true));
        this.methodList.add(new CommandMethodInfo("command_change_app_notice_policy","commandChangeAppNoticePolicy", 2, true));
        this.methodList.add(new CommandMethodInfo("command_tga_event","commandTgaEvent", 1, false));
        this.methodList.add(new CommandMethodInfo("command_view_photos","commandViewPhotos", 2, true));
        this.methodList.add(new CommandMethodInfo("command_app_action","commandAppAction", 3, true));
        // Not every key starts with "command_". This one and the two other "app_action_" keys
        // below are registered as written.
        this.methodList.add(new CommandMethodInfo("app_action_open_video_list_view","appActionOpenVideoListView", 1, false));
        this.methodList.add(new CommandMethodInfo("command_videoplay","commandVideoPlay", 2, true));
        this.methodList.add(new CommandMethodInfo("command_open_intensive_course","commandOpenIntensiveCourse", 2, true));
        this.methodList.add(new CommandMethodInfo("app_action_open_audio_list_view","appActionOpenAudioListView", 1, false));
        this.methodList.add(new CommandMethodInfo("app_action_new_bookcase","appActionNewBookcase", 1, false));
        this.methodList.add(new CommandMethodInfo("command_context","commandContext", 3, true));
        this.methodList.add(new CommandMethodInfo("command_openpopup","commandOpenPopup", 1, false));
        // command_closepopup and command_close_popup are distinct strings that differ by one
        // underscore. Each has its own handler: commandClosePopup and commandClosePopup2.
        this.methodList.add(new CommandMethodInfo("command_closepopup","commandClosePopup", 1, false));
        this.methodList.add(new CommandMethodInfo("command_close_popup","commandClosePopup2", 1, false));
        this.methodList.add(new CommandMethodInfo("command_jump_page","commandJumpPage", 2, false));
        this.methodList.add(new CommandMethodInfo("command_jump_tab","commandJumpTab", 2, false));
        this.methodList.add(new CommandMethodInfo("command_jump_lanmu","commandJumpLanmu", 2, false));
        this.methodList.add(new CommandMethodInfo("command_query_apps","commandQueryApps", 2, false));
        this.methodList.add(new CommandMethodInfo("command_change_home_tab_name","commandChangeHomeTabName", 1, false));
        this.methodList.add(new CommandMethodInfo("command_refrsh_home_sync_book","commandRefrshHomeSyncBook", 1, false));
        this.methodList.add(new CommandMethodInfo("command_open_info_collect_list","commandOpenInfoCollectList", 1, false));
        this.methodList.add(new CommandMethodInfo("command_imgupload","commandImageUpload", 2, true));
        this.methodList.add(new CommandMethodInfo("command_member_open","commandMemberOpen", 1, false));
        this.methodList.add(new CommandMethodInfo("command_playoperate","commandPlayOperate", 1, false));
        this.methodList.add(new CommandMethodInfo("command_playaudio","commandPlayAudio", 2, true));
        this.methodList.add(new CommandMethodInfo("command_openApp","commandOpenApp", 2, true));
        this.methodList.add(new CommandMethodInfo("command_refreshAssistBadage","commandRefreshAssistBadage", 1, false));
        this.methodList.add(new CommandMethodInfo("command_event_report","commandEventReport", 1, false));
        this.methodList.add(new CommandMethodInfo("command_task_finish","commandTaskFinish", 1, false));
        this.methodList.add(new CommandMethodInfo("command_todo_task_count","commandTodoTaskCount", 1, false));
        this.methodList.add(new CommandMethodInfo("command_netstatus","commandNetstatus", 2, false));
        this.methodList.add(new CommandMethodInfo("command_sign_success","commandSignSuccess", 2, false));
        this.methodList.add(new CommandMethodInfo("command_refresh_page_finish","commandRefreshPageFinish", 1, false));
        this.methodList.add(new CommandMethodInfo("command_query_device_oriention","commandQueryDeviceOrientation", 3, true));
        // The handler name here uses the same underscore form as the key, not the camelCase form
        // most entries use.
        this.methodList.add(new CommandMethodInfo("command_video_experience_close","command_video_experience_close", 2, true));
        this.methodList.add(new CommandMethodInfo("command_open_pme_calendar","commandOpenPmeCalendar", 2, true));
        this.methodList.add(new CommandMethodInfo("command_task_imgupload","commandTaskImgupload", 2, true));
        this.methodList.add(new CommandMethodInfo("command_start_record_upload","commandStartRecordUpload", 2, true));
        this.methodList.add(new CommandMethodInfo("command_end_record_upload","commandEndRecordUpload", 2, true));
        this.methodList.add(new CommandMethodInfo("command_openpuc","commandOpenPuc", 2, true));
        this.methodList.add(new CommandMethodInfo("command_updateTabbarUserEnable","commandUpdateTabbarUserEnable", 2, true));
        this.methodList.add(new CommandMethodInfo("command_jump_to_start","commandJumpToStart", 2, true));
        this.methodList.add(new CommandMethodInfo("command_showStudyTools","commandShowStudyTools", 2, true));
        this.methodList.add(new CommandMethodInfo("command_shake_item","commandShakeItem", 2, true));
        this.methodList.add(new CommandMethodInfo("command_check_permission","commandCheckPermission", 3, true));
        this.methodList.add(new CommandMethodInfo("command_ai_picturebook","commandOpenAiPictureBook", 2, true));
        this.methodList.add(new CommandMethodInfo("command_send_paper_pdf","command_send_paper_pdfs", 2, true));
        this.methodList.add(new CommandMethodInfo("command_take_ai_photo","commandTakeAiPhoto", 2, true));
        this.methodList.add(new CommandMethodInfo("command_setting_language","commandSettingLanguage", 1, false));
        this.methodList.add(new CommandMethodInfo("command_openSyncExercisePage","commandOpenSyncExercisePage", 1, false));
        this.methodList.add(new CommandMethodInfo("command_openSyncIntensiveLecturePage","commandOpenSyncIntensiveLecturePage", 1, false));
        // Key and handler name differ in wording here (Learning versus LearnDirectory). The next
        // entry does the same, mapping command_keeplight to commandKeepScreenLight.
        this.methodList.add(new CommandMethodInfo("command_openSyncLearningPage","commandOpenSyncLearnDirectoryPage", 1, false));
        this.methodList.add(new CommandMethodInfo("command_keeplight","commandKeepScreenLight", 1, false));
        this.methodList.add(new CommandMethodInfo("command_book_config","commandBookConfig", 2, true));
        this.methodList.add(new CommandMethodInfo("command_query_book_config","commandQueryBookConfig", 3, true));
        this.methodList.add(new CommandMethodInfo("command_book_password_complete","commandBookPasswordComplete", 2, true));
        this.methodList.add(new CommandMethodInfo("command_reload_book_content","commandReloadBookContent", 2, true));
        this.methodList.add(new CommandMethodInfo("command_backcontrol_callback","commandBackControlCallback", 1, false));
        this.methodList.add(new CommandMethodInfo("command_video_play_back_info","commandVideoPlayBackInfo", 1, false));
        // This is the last add, so the entry sits at index 100 of the finished list.
        this.methodList.add(new CommandMethodInfo("command_startplayvideo","commandStartPlayVideo", 1, false));
    }

    /**
     * Returns the field itself, not a copy, so any add or remove by a caller changes what later
     * calls on this instance return. The raw list passes as List<CommandMethodInfo> without a
     * check, which holds only because every element added above is a CommandMethodInfo.
     */
    public List<CommandMethodInfo> getMethodList() {
        return methodList;
    }

}
