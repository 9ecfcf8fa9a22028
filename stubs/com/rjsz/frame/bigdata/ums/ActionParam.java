// Stand-in for the RJ big-data UMS SDK's ActionParam (private vendor analytics SDK).
package com.rjsz.frame.bigdata.ums;

public class ActionParam {
    public String action_title;
    public String action_type;
    public String group_type;
    public String passive_type;
    public String request;
    public String result;

    @Override
    public String toString() {
        return "ActionParam{action_title=" + action_title + ", action_type=" + action_type
                + ", group_type=" + group_type + ", passive_type=" + passive_type
                + ", request=" + request + ", result=" + result + "}";
    }
}
