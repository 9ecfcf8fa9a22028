/*
 * Stages of a report: not yet reported, succeeded, or failed.
 */
package com.valletix.playlist.viewmodel

/**
 * 上报结果回调
 */
enum class ResultStage {
    STATE_BEFORE, STATE_SUCCESS, STATE_FAIL
}
