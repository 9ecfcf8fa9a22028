/*
 * Supplies the study pager with one NewTouchLearnFragment per book page, and puts each page's
 * data, the course config, the free-mode flag and number, the touch type, the group name and the
 * book name into the fragment's argument bundle. getCount and getItem work together. On a tablet,
 * a page list of odd length gets one extra blank position, and getItem fills that slot with an
 * empty NewBookPages. In landscape getPageWidth halves each page so two fragments sit side by
 * side, and getItem flags odd positions as left-hand pages.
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

import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.ui.touch.NewTouchLearnFragment;
import com.minobex.ns.utils.XAPPdeviceUtil;

import java.util.List;

public class NewTouchLearnViewPageAdapter extends FragmentStatePagerAdapter {
    private List<NewBookPages> datas;
    private Context mContext;
    private RespBookConfig respBookConfig;  //课程信息
    private TouchTypeEnum touchTypeEnum;
    private ViewPager mViewPager;
    private boolean mFree;
    private int mFreeModeuleNo;
    private String mGroupName;
    private String mBookname;

    public NewTouchLearnViewPageAdapter(Context context, FragmentManager fm, ViewPager viewPager,
                                        List<NewBookPages> listdata, RespBookConfig respBookConfig,
                                        boolean free, int freeModeuleNo, String groupName, TouchTypeEnum touchType, String bookName) {
        super(fm);
        mContext = context;
        datas = listdata;
        this.respBookConfig = respBookConfig;
        touchTypeEnum = touchType;
        mViewPager = viewPager;
        mFree = free;
        mFreeModeuleNo = freeModeuleNo;
        mGroupName = groupName;
        mBookname = bookName;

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

        // Padding applies only when XAPPdeviceUtil reports a tablet. For example, 5 pages on a
        // tablet give a count of 6 and an even 4 stays 4, while a phone always gets the plain list
        // size.
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (datas.size() % 2 != 0) {
                return datas.size() + 1;
            } else {
                return datas.size();
            }
        } else {
            return datas.size();
        }
    }

    @Override
    public float getPageWidth(int position) {
        try {
            // Orientation is read on every call, so the width follows the current configuration.
            // An undefined orientation or any exception falls through to the default width.
            int touchorientation = mContext.getResources().getConfiguration().orientation;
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
        NewBookPages pagesObj;
        if (pos < datas.size()) {
            pagesObj = datas.get(pos);
            // setPos writes into the caller's list element, so the shared page objects also carry
            // their pager position.
            pagesObj.setPos(pos);
        } else {    //如果当前是单页补排的页
            // This branch is reached only for the padded tablet slot. The blank page reports
            // position 0, while the bundle below still carries the real pos.
            pagesObj = new NewBookPages();
            pagesObj.setPos(0);
        }

        NewTouchLearnFragment fragment = new NewTouchLearnFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_res_obj", pagesObj);
        bundle.putSerializable("bundle_book_config", respBookConfig);
        bundle.putInt("bundle_page_pos", pos);
        bundle.putInt("bundle_page_free_no", mFreeModeuleNo);
        bundle.putBoolean("bundle_page_free", mFree);
        bundle.putSerializable("bundle_touch_type", touchTypeEnum);
        bundle.putString("BUNDLE_GROUP_NAME", mGroupName);
        bundle.putString("BUNDLE_BOOK_NAME", mBookname);

        fragment.setArguments(bundle);

        // Even positions get setLeft(false) and odd ones setLeft(true). In a 5-page tablet book,
        // the padded blank page sits at position 5 and so is flagged left.
        if (pos % 2 == 0) {
            //偶数
            fragment.setLeft(false);
        } else {
            //奇数
            fragment.setLeft(true);
        }

        return fragment;
    }

    /**
     * Only fragments built by later getItem calls see the new type, because the value is read into
     * each bundle when its fragment is created.
     */
    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }
}
