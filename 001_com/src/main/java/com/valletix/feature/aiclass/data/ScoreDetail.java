package com.valletix.feature.aiclass.data;

/**
 * 评分详情
 */
public class ScoreDetail {
    /**
     * 分值
     */
    public int value;
    /**
     * 评分名称
     */
    public String name;
}
