// Stand-in for the 17kouyu SDK's com.stkouyu.CustomParam: one extra named numeric request parameter.
package com.stkouyu;

public class CustomParam {
    public final String name;
    public final double value;

    public CustomParam(String name, double value) {
        this.name = name;
        this.value = value;
    }
}
