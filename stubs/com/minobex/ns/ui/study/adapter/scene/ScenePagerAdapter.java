// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.adapter.scene;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.minobex.ns.model.study.scene.RespScenePage;

import java.util.List;

public class ScenePagerAdapter extends PagerAdapter {
    private final List<RespScenePage> pages;
    private final Context context;

    public ScenePagerAdapter(List<RespScenePage> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() { return pages.size(); }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RespScenePage page = pages.get(position);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(page.getBgRes());
        view.setText(page.getRoleName());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
