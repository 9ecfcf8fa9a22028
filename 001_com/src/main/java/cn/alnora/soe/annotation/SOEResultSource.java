/*
 * Integer codes for where an evaluation result came from; the annotation itself is kept only in
 * source, not in class files.
 */
package cn.alnora.soe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SOEResultSource {

    int NORMAL = 0;

    /** 离线模式返回结果 **/
    int OFFLINE = 1;

    /** 在线普通返回结果 **/
    int NATIVE = 2;

    /** 在线HTTP返回结果 **/
    int HTTP = 3;

    /** 用户输入结果 **/
    int NATIVE_USER = 4;

}
