// Stand-in for Chivox aiengine's RetValue: an error id (0 = ok) and its text.
package com.chivox.aiengine;

public class RetValue {
    public int errId;
    public String error;

    public RetValue(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }
}
