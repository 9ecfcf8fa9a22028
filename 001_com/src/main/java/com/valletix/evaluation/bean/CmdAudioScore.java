/*
 * Plain parameter holder with mutable public fields and no logic or checks. Numbers and the flag
 * stay 0 or false until they are set.
 */
package com.valletix.evaluation.bean;

/**
 * command_audioscore 的参数：评测文本与题型，录音框的位置（占屏比例）、透明度与样式版本
 */
public class CmdAudioScore {
    public String content;
    public String type;
    public int version;
    public int exerciseIndex;
    public float alpha;
    public float topMargin;
    public float leftMargin;
    public float bottomMargin;
    public float widthPercent;
    public float heightPercent;
    public boolean show_star;
}
