package com.valletix.utilkit;

/**
 * @描述: 通过在<data>标签中申明导出变量的名称和类型来生成BR类；如果不带申明，
 * 也可以手动创建含有data变量名的BR类，编译器也会纳入导出变量提供的BR;
 * 手动创建的BR可用于dataBinding 中未申明变量的初始化
 */
public class BR {
    public static final int _all = 0;
    public static final int data = 1;
}
