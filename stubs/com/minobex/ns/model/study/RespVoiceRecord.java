// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

public class RespVoiceRecord implements Serializable {
    private String recordLocalPath;
    private Result result;

    public String getRecordLocalPath() { return recordLocalPath; }
    public void setRecordLocalPath(String recordLocalPath) { this.recordLocalPath = recordLocalPath; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }

    public static class Result implements Serializable {
        private int overall;
        private List<Object> words;

        public int getOverall() { return overall; }
        public void setOverall(int overall) { this.overall = overall; }
        public List<Object> getWords() { return words; }
        public void setWords(List<Object> words) { this.words = words; }
    }
}
