/*
 * Feeds a horizontal pager with one TouchLearnFragment per PageParams entry, passing the page,
 * course config, free-mode flag and number, touch type and group name through the fragment's
 * argument bundle. At construction, dealData stamps each entry with its list index as a string
 * real number. getItem later stamps the same entry with its pager position, so both values match
 * while the list keeps its order. The count is exactly the list size, with no padding. In
 * landscape each page takes half the pager width, so two pages share the screen.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.ui.touch.TouchLearnFragment;

import java.util.List;

public class TouchLearnHorizantalViewPageAdapter extends FragmentStatePagerAdapter {
    private List<PageParams> datas;
    private Context context;
    private RespBookConfig respBookConfig;  //课程信息
    private TouchTypeEnum touchTypeEnum;
    private ViewPager mViewPager;
    private boolean mFree;
    private int mFreeModeuleNo;
    private String mGroupName;

    public TouchLearnHorizantalViewPageAdapter(Context context, FragmentManager fm, ViewPager viewPager,
                                               List<PageParams> listdata, RespBookConfig respBookConfig,
                                               boolean free, int freeModeuleNo, String groupName, TouchTypeEnum touchType) {
        super(fm);
        this.context = context;
        this.datas = listdata;
        this.respBookConfig = respBookConfig;
        this.touchTypeEnum = touchType;
        this.mViewPager = viewPager;
        this.mFree = free;
        this.mFreeModeuleNo = freeModeuleNo;
        this.mGroupName = groupName;
        dealData(listdata);
    }

    /**
     * Writes "0", "1", "2" and so on into the entries in place, so the caller's own objects are
     * changed. A null or empty list is left untouched.
     */
    public void dealData(List<PageParams> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            PageParams pageParams = list.get(i);
            pageParams.setRealNo(i + "");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {

        // datas must be non-null, and this count bounds the positions that getItem will be asked
        // for.
        return datas.size();
    }

    @Override
    public float getPageWidth(int position) {
        try {
            // Orientation is read on every call, so the width follows the current configuration.
            // An undefined orientation or any exception falls back to the default width.
            int touchorientation = context.getResources().getConfiguration().orientation;
            // 横屏时每页只占半屏宽度
            if (touchorientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 0.5f;
            }
            //竖屏时使用默认宽度
            if (touchorientation == Configuration.ORIENTATION_PORTRAIT) {
                return super.getPageWidth(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.getPageWidth(position);
    }

    @Override
    public Fragment getItem(int pos) {
        // pos stays below getCount, so it always indexes a real entry in the list.
        PageParams pageParams = datas.get(pos);

        TouchLearnFragment fragment = new TouchLearnFragment();
        // The fragment receives the pager's own context rather than the Context the adapter was
        // constructed with.
        fragment.setmContext(mViewPager.getContext());
        Bundle bundle = new Bundle();
        pageParams.setPos(pos);
        bundle.putSerializable("bundle_res_obj", pageParams);
        bundle.putSerializable("bundle_book_config", respBookConfig);
        bundle.putInt("bundle_page_pos", pos);
        bundle.putInt("bundle_page_free_no", mFreeModeuleNo);
        bundle.putBoolean("bundle_page_free", mFree);
        bundle.putSerializable("bundle_touch_type", touchTypeEnum);
        bundle.putString("BUNDLE_GROUP_NAME", mGroupName);

        fragment.setArguments(bundle);
        // The position reaches the fragment twice: in the bundle and directly through
        // setCurentPos.
        fragment.setCurentPos(pos);
        return fragment;
    }

    /**
     * Only fragments created by later getItem calls pick up the new type, since each bundle is
     * filled when its fragment is built.
     */
    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }
}
