// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.sdkns.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewLookVideoViewNew extends NewXAiVideoView {
    private static final Pattern SRT_TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    public TextView selectVideo;
    public RelativeLayout rlBack;
    private TextView srtView;
    private View.OnClickListener surfaceListener;
    private final List<long[]> srtTimes = new ArrayList<>();
    private final List<String> srtTexts = new ArrayList<>();

    public NewLookVideoViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_look_video_view_new;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        selectVideo = findViewById(R.id.select_video);
        rlBack = findViewById(R.id.rl_back);
        srtView = findViewById(R.id.tv_srt);
    }

    public void setSurfaceListener(View.OnClickListener listener) {
        surfaceListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.surface_container && surfaceListener != null) surfaceListener.onClick(v);
        super.onClick(v);
    }

    /** Loads the subtitles of a local .srt file; the line for the play position shows in tv_srt. */
    public void setSrt(String path) {
        srtTimes.clear();
        srtTexts.clear();
        srtView.setText("");
        if (path == null || !new File(path).isFile()) return;
        try {
            String[] blocks = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).split("\\r?\\n\\s*\\r?\\n");
            for (String block : blocks) {
                Matcher m = SRT_TIME.matcher(block);
                if (!m.find()) continue;
                srtTimes.add(new long[]{millis(m, 1), millis(m, 5)});
                srtTexts.add(block.substring(m.end()).trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    @Override
    public void onProgress(int percent, long position, long duration) {
        super.onProgress(percent, position, duration);
        String text = "";
        for (int i = 0; i < srtTimes.size(); i++) {
            if (position >= srtTimes.get(i)[0] && position < srtTimes.get(i)[1]) text = srtTexts.get(i);
        }
        if (srtView != null) srtView.setText(text);
    }
}
