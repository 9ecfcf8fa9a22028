package com.valletix.common.event

/**
 *  desc     : 释放当前视频播放的事件
 */
class ReleaseVideoPlayEvent
