/*
 * Shared string keys for passing arguments such as page, book and engine ids. As interface fields
 * they are implicitly public static final, so any class can read them through BookConstant.
 */
package com.valletix.core_book.constant;

/**
 * The values mix snake case and camel case ("checkBook", "fromRj"), so a key's text cannot be
 * derived from its constant name.
 */
public interface BookConstant {

    //ARG
    String ARG_INIT_INFO          = "init_info";
    String ARG_PAGE_NO            = "page_no";
    String ARG_START_PAGE_ID      = "start_page_id";
    String ARG_END_PAGE_ID        = "end_page_id";
    String ARG_CHECK_BOOK         = "checkBook";
    String ARG_JSON_URL           = "jsonurl";
    String ARG_FROM_RJ            = "fromRj";
    String ARG_TASK_EXTRA         = "end_task_extra";
    String ARG_PARAMETERS         = "parameters";
    String ARG_PAGE_ID            = "page_id";
    String ARG_TRANS_PARAMS       = "transParams";
    String ARG_CATALOG_ACTION     = "arg_catalog_action";
    String ARG_DETAIL_PARAMS      = "arg_detail_params";
    String ARG_BOOK_ID            = "book_id";
    String ARG_ENGINE_TYPE        = "engine_type";
    String ARG_EXP_MODE           = "experience_mode";
    String ARG_IS_BUY             = "is_buy";
    String ARG_BUY_URL            = "buy_url";
}
