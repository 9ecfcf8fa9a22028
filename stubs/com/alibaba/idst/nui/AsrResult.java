// Stand-in for the Aliyun NUI SDK's AsrResult: the JSON of one recognition message.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;
    public String allResponse;

    public AsrResult(String asrResult, String allResponse) {
        this.asrResult = asrResult;
        this.allResponse = allResponse;
    }
}
