// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study.touch;

import java.io.Serializable;
import java.util.List;

public class RespVideoWords implements Serializable {
    private String cid;
    private List<RoleListBean> roleList;
    private List<SentenceListBean> sentenceList;

    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public List<RoleListBean> getRoleList() { return roleList; }
    public void setRoleList(List<RoleListBean> roleList) { this.roleList = roleList; }
    public List<SentenceListBean> getSentenceList() { return sentenceList; }
    public void setSentenceList(List<SentenceListBean> sentenceList) { this.sentenceList = sentenceList; }

    public static class RoleListBean implements Serializable {
        private String id;
        private String name;
        private String image;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
    }

    public static class SentenceListBean implements Serializable {
        private String uuid;
        private String roleId;
        private String netText;
        private String text;
        private String translate;
        private long startDuration;
        private long endDuration;
        private Integer score;
        private String recordFilePath;
        private List<Object> words;
        private boolean hasResult;
        private boolean view;

        public String getUuid() { return uuid; }
        public void setUuid(String uuid) { this.uuid = uuid; }
        public String getRoleId() { return roleId; }
        public void setRoleId(String roleId) { this.roleId = roleId; }
        public String getNetText() { return netText; }
        public void setNetText(String netText) { this.netText = netText; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTranslate() { return translate; }
        public void setTranslate(String translate) { this.translate = translate; }
        public long getStartDuration() { return startDuration; }
        public void setStartDuration(long startDuration) { this.startDuration = startDuration; }
        public long getEndDuration() { return endDuration; }
        public void setEndDuration(long endDuration) { this.endDuration = endDuration; }
        public Integer getScore() { return score; }
        public void setScore(Integer score) { this.score = score; }
        public String getRecordFilePath() { return recordFilePath; }
        public void setRecordFilePath(String recordFilePath) { this.recordFilePath = recordFilePath; }
        public List<Object> getWords() { return words; }
        public void setWords(List<Object> words) { this.words = words; }
        public boolean isHasResult() { return hasResult; }
        public void setHasResult(boolean hasResult) { this.hasResult = hasResult; }
        public boolean isView() { return view; }
        public void setView(boolean view) { this.view = view; }
    }
}
