// Stand-in for com.ss.ugc.android.alpha_player.model.DataSource (AlphaPlayer, JitPack only): the video file per orientation.
package com.ss.ugc.android.alpha_player.model;

import java.io.File;

public class DataSource {
    private String baseDir;
    private String portraitPath;
    private String landscapePath;
    private boolean looping;

    public DataSource setBaseDir(String baseDir) {
        this.baseDir = baseDir;
        return this;
    }

    public DataSource setBaseDir_2(String baseDir) {
        return setBaseDir(baseDir);
    }

    /**
     * The scaleType argument is ignored in this stub, unlike AlphaPlayer, which keeps it for each
     * orientation to scale the video in its view.
     */
    public DataSource setPortraitPath(String path, int scaleType) {
        portraitPath = path;
        return this;
    }

    public DataSource setLandscapePath(String path, int scaleType) {
        landscapePath = path;
        return this;
    }

    public DataSource setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public DataSource setLooping_2(boolean looping) {
        return setLooping(looping);
    }

    public boolean isLooping() {
        return looping;
    }

    public String getPath(boolean portrait) {
        return new File(baseDir, portrait ? portraitPath : landscapePath).getAbsolutePath();
    }

    public boolean isValid() {
        return baseDir != null && portraitPath != null && landscapePath != null;
    }
}
