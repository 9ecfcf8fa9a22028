// Stand-in for Chivox aiengine's EvalResult: one JSON message of an evaluation.
package com.chivox.aiengine;

public class EvalResult {
    private final String text;
    private final boolean last;

    public EvalResult(String text, boolean last) {
        this.text = text;
        this.last = last;
    }

    public boolean isLast() {
        return last;
    }

    public String text() {
        return text;
    }
}
