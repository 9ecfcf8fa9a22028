// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.SimpleNoActionBarActivity;
import com.minobex.ns.ui.study.ui.activity.DTDTActivity;
import com.minobex.ns.ui.study.ui.activity.DtActivity;
import com.minobex.ns.ui.study.ui.activity.NewLookVideoActivity;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.sdk.UniNseSDK;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The screen of each product of a book, from the book's folder as its unzipped resources lie there:
 * config.json (its modules, or its scenes as "catalog"), videos (.mp4 with a same-named .srt) and an
 * index.html page. Null when the folder lacks what the screen shows.
 */
final class BookScreens {
    interface Screen {
        Intent intent(Activity activity, File book, String publishBookId) throws IOException;
    }

    private BookScreens() {
    }

    /** 点读: the book's modules (config.json "modules": moduleName, start, url) on the batch download page. */
    static Intent touch(Activity activity, File book, String publishBookId) throws IOException {
        JSONObject config = config(book);
        if (config == null) return null;
        DBManager db = DBManager.get();
        if (db.getBookInfoDao() == null) db.init(activity.getApplicationContext());
        if (db.getBookInfoDao().queryBookInfoByBookId(publishBookId).isEmpty()) {
            List<Map<String, String>> modules = NsData.getModuleObj(config.toJavaObject(RespBookConfig.class));
            for (int i = 0; i < modules.size(); i++) {
                Map<String, String> module = modules.get(i);
                BookInfo info = new BookInfo();
                info.setBookId(publishBookId);
                info.setModuleName(module.get("moduleName"));
                info.setPageStartNo(Integer.parseInt(module.get("start")));
                info.setPos(i);
                info.setZipTag(module.get("start"));
                info.setUrl(module.get("url"));
                // a module's zip unzips into a folder named by its start page
                boolean unzipped = new File(book, module.get("start")).isDirectory();
                info.setState((unzipped ? BookModuleStateEnum.UNZIPPED : BookModuleStateEnum.NONE).getCode());
                info.setStatus(unzipped ? 4 : 0);
                db.getBookInfoDao().insert(info);
            }
        }
        Bundle args = new Bundle();
        args.putString("bookid", publishBookId);
        args.putSerializable("studyTypeEnum", StudyTypeEnum.TOUCH);
        return SimpleNoActionBarActivity.intent(activity, SimpleBackPage.BATCH_DOWNLOAD, args);
    }

    /** 动画: the book's videos, in path order, each with its subtitles. */
    static Intent anim(Activity activity, File book, String publishBookId) {
        List<NewPageClickRead> videos = UniNseSDK.getInstance().getVideoList();
        videos.clear();
        for (File file : files(book, ".mp4", new ArrayList<>())) {
            String name = file.getName().substring(0, file.getName().length() - 4);
            File srt = new File(file.getParentFile(), name + ".srt");
            NewPageClickRead video = new NewPageClickRead();
            video.setLocalpath(file.getPath());
            video.setMediaName(name);
            video.setSrt(srt.isFile() ? srt.getPath() : null);
            videos.add(video);
        }
        return videos.isEmpty() ? null : new Intent(activity, NewLookVideoActivity.class);
    }

    /** 口语: the book's page, as a path under the app's files. */
    static Intent oral(Activity activity, File book, String publishBookId) {
        File page = page(book);
        return page == null ? null : new Intent(activity, DTDTActivity.class).putExtra("url", page.getPath());
    }

    /** 测试: the book's page, as a file address. */
    static Intent test(Activity activity, File book, String publishBookId) {
        File page = page(book);
        return page == null ? null : new Intent(activity, DtActivity.class).putExtra("url", Uri.fromFile(page).toString());
    }

    /** 情景: the scenes of config.json "catalog" (title, ct2, video), from the first. */
    static Intent scene(Activity activity, File book, String publishBookId) throws IOException {
        JSONObject config = config(book);
        JSONArray catalog = config == null ? null : config.getJSONArray("catalog");
        if (catalog == null || catalog.isEmpty()) return null;
        ArrayList<RespBookCatalog> scenes = new ArrayList<>(catalog.toJavaList(RespBookCatalog.class));
        for (RespBookCatalog scene : scenes) {
            if (scene.getVideo() != null && new File(book, scene.getVideo()).isFile()) {
                scene.setVideo(new File(book, scene.getVideo()).getPath());
            }
        }
        Bundle args = new Bundle();
        args.putString("bookId", publishBookId);
        args.putSerializable("bookCatalog", scenes.get(0));
        args.putSerializable("bookCatalogGroup", scenes);
        return SimpleNoActionBarActivity.intent(activity, SimpleBackPage.SCENE, args);
    }

    private static JSONObject config(File book) throws IOException {
        File file = new File(book, "config.json");
        return file.isFile() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private static File page(File book) {
        List<File> pages = files(book, "index.html", new ArrayList<>());
        return pages.isEmpty() ? null : pages.get(0);
    }

    /** The folder's files whose names end so, in path order, a folder's own files before its folders'. */
    private static List<File> files(File dir, String ending, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return out;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isFile() && child.getName().endsWith(ending)) out.add(child);
        }
        for (File child : children) {
            if (child.isDirectory()) files(child, ending, out);
        }
        return out;
    }
}
