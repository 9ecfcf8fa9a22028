// Stand-in for the Aliyun NUI SDK's keyword-spotting result (never produced here).
package com.alibaba.idst.nui;

public class KwsResult {
}
