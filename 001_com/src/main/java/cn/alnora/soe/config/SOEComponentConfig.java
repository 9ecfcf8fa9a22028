/*
 * Settings the SOE component starts with: debug mode, server address, secret, DNS option and an
 * init callback.
 */
package cn.alnora.soe.config;

import cn.alnora.soe.core.SOEEvaluationCallback;

/**
 * Configuration of the SOE component.
 */
public class SOEComponentConfig {
    public boolean debug;
    public String soeBaseUrl;
    public String appSecret;
    public boolean httpdnsEnable;
    public SOEEvaluationCallback initCallback;
}
