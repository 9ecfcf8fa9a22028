package cn.alnora.soe.entity;

import java.util.List;

/**
 * One engine of the remote config: its key material and which question types it serves.
 */
public class SOEEngineConfig {
    public String engine;
    public String config;
    public String cert;
    public int primary;
    public List<ScheduleEngine> quesTypeMap;

    public static class ScheduleEngine {
        public int engine;
        public Integer coreType;
        public Integer quesType;
        public Integer qtype;
        public Integer executeType;
    }

    @Override
    public String toString() {
        return "SOEEngineConfig{engine='" + engine + "', primary=" + primary + "}";
    }
}
