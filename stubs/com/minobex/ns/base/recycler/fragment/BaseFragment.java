// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.base.recycler.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    protected ACache mCache;
    protected View mRoot;

    protected abstract int getLayoutId();

    protected void initBundle(Bundle bundle) {
    }

    public void initWidget(View root) {
    }

    public void initData() {
    }

    public void toJh1StarPos(int startPos) {
    }

    public void toPos(int pos) {
    }

    protected boolean lightStatusBar() {
        return false;
    }

    public void stopReReadModule() {
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mCache = ACache.get(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBundle(getArguments());
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onClick(View v) {
    }

    public int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Disk cache of serializable objects, each with a lifetime in seconds. */
    public static class ACache {
        private final File dir;

        private ACache(File dir) { this.dir = dir; }

        public static ACache get(Context context) {
            File dir = new File(context.getCacheDir(), "ACache");
            dir.mkdirs();
            return new ACache(dir);
        }

        public void put(String key, Serializable value, int saveTimeSeconds) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))))) {
                out.writeLong(System.currentTimeMillis() + saveTimeSeconds * 1000L);
                out.writeObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Object getAsObject(String key) {
            File f = new File(dir, String.valueOf(key.hashCode()));
            if (!f.exists()) return null;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                if (in.readLong() < System.currentTimeMillis()) return null;
                return in.readObject();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
