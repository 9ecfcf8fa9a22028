/*
 * Feeds a ViewPager with one AppTouchLearnFragment per PageParams entry, created on demand through
 * FragmentStatePagerAdapter. The constructor stores the settings that every page shares and
 * numbers each entry by its list index. getItem then packs one entry, its position and the shared
 * settings into the new fragment's argument Bundle. The list is kept by reference, so getCount
 * follows later changes made to it.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.ui.touch.AppTouchLearnFragment;

import java.util.List;

public class AppTouchLearnViewPageAdapter extends FragmentStatePagerAdapter {

    private String mGroupName;
    private boolean mFree;
    private RespBookConfig respBookConfig;
    private TouchTypeEnum touchTypeEnum;
    private ViewPager mViewPager;
    private int mFreeModeuleNo;

    private List<PageParams> datas;

    public AppTouchLearnViewPageAdapter(FragmentManager fm, ViewPager viewPager, List<PageParams> list, RespBookConfig respBookConfig, boolean free, int freeModeuleNo, String groupName,  TouchTypeEnum touchTypeEnum) {
        super(fm);
        this.datas = list;
        this.respBookConfig = respBookConfig;
        this.touchTypeEnum = touchTypeEnum;
        this.mViewPager = viewPager;
        this.mFree = free;
        this.mFreeModeuleNo = freeModeuleNo;
        this.mGroupName=groupName;
        dealData(list);
    }

    /**
     * 处理 数据 ：根据位置 封装 页码
     *
     * @param list
     */
    public void dealData(List<PageParams> list) {
        // Numbers each entry by its position as a string, so entry 0 gets "0" and entry 2 gets
        // "2". A null or empty list is left untouched.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRealNo(i + "");
            }
        }
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null here, even though dealData accepts
        // null.
        return datas.size();
    }

    @Override
    public Fragment getItem(int position) {
        PageParams pageParams = datas.get(position);
        AppTouchLearnFragment fragment = new AppTouchLearnFragment();
        // The context comes from the pager view, not from a host the fragment is attached to.
        fragment.setmContext(mViewPager.getContext());
        Bundle args = new Bundle();
        // setPos changes the shared PageParams object before it is serialized, so the entry held
        // in datas also keeps this position.
        pageParams.setPos(position);
        args.putSerializable("bundle_res_obj", pageParams);
        // Every page gets the same book config, free flag, free module number, touch type and
        // group name. Only the PageParams and the position differ from page to page.
        args.putSerializable("bundle_book_config", respBookConfig);
        args.putInt("bundle_page_pos", position);
        args.putInt("bundle_page_free_no", mFreeModeuleNo);
        args.putBoolean("bundle_page_free", mFree);
        args.putSerializable("bundle_touch_type", touchTypeEnum);
        args.putString("BUNDLE_GROUP_NAME",mGroupName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only fragments built by later getItem calls see the new value. Pages already created keep
     * the touch type stored in their arguments.
     */
    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs the position to standard output, then lets the base class save the fragment's state
        // and remove it.
        System.out.println("position Destory" + position);
        super.destroyItem(container, position, object);
    }
}
