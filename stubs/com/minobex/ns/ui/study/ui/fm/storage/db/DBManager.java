// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.fm.storage.db;

import android.content.Context;

import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DBManager {
    private static final DBManager INSTANCE = new DBManager();
    private BookInfoDao bookInfoDao;
    private VoiceRecordDao voiceRecordDao;

    public static DBManager get() { return INSTANCE; }

    public void init(Context context) {
        if (context == null) return;
        bookInfoDao = new BookInfoDao();
        voiceRecordDao = new VoiceRecordDao();
    }

    public BookInfoDao getBookInfoDao() { return bookInfoDao; }

    public VoiceRecordDao getVoiceRecordDao() {
        if (voiceRecordDao == null) voiceRecordDao = new VoiceRecordDao();
        return voiceRecordDao;
    }

    public static class BookInfoDao {
        private final List<BookInfo> rows = new CopyOnWriteArrayList<>();

        public List<BookInfo> queryBookInfoByBookId(String bookId) {
            List<BookInfo> out = new ArrayList<>();
            for (BookInfo b : rows) if (bookId != null && bookId.equals(b.getBookId())) out.add(b);
            return out;
        }

        public BookInfo queryBookInfoByPageNo(String bookId, int pageStartNo) {
            for (BookInfo b : queryBookInfoByBookId(bookId)) if (b.getPageStartNo() == pageStartNo) return b;
            return null;
        }

        public void insert(BookInfo info) { rows.add(info); }

        public void updateDownloadTaskState(BookInfo info, BookModuleStateEnum state) {
            if (info != null) info.setState(state.getCode());
        }
    }

    public static class VoiceRecordDao {
        private final List<VoiceRecord> rows = new CopyOnWriteArrayList<>();

        public VoiceRecord queryScore(String bookId, String unitName, String studyType, String uuid) {
            for (VoiceRecord r : rows) {
                if (eq(bookId, r.getBookId()) && eq(unitName, r.getUnitName()) && eq(studyType, r.getStudyType()) && eq(uuid, r.getUuid())) return r;
            }
            return null;
        }

        public void insert(VoiceRecord record) { rows.add(record); }

        public void update(VoiceRecord record) {
            if (!rows.contains(record)) rows.add(record);
        }

        private static boolean eq(String a, String b) { return a == null ? b == null : a.equals(b); }
    }
}
