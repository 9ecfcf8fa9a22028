/*
 * Shows the role cards of one book catalog entry in a swipeable ViewPager, and lets the user step
 * through the other entries of its group or open the player for the chosen role. The entry and its
 * group arrive through the Bundle. initWidget sets the arrow states from the entry's position in
 * the group, and initData draws an "all" card at once, then loads the role list from the cache or
 * the network and redraws. respScenePages is shared by the adapter, the page listener and the goto
 * button, and currentViewPagePos indexes into it. Flipping to another entry swaps respBookCatalog,
 * reloads the data and plays a card flip on the content layout.
 */
package com.minobex.ns.ui.study.ui.scene;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.scene.RespScenePage;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.AppOperator;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.scene.ScenePagerAdapter;
import com.minobex.ns.ui.study.ui.fm.utils.ScreenUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdkns.R;
import com.norvivel.core.AppManager;
import com.google.common.collect.Lists;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.widget.pagetransformerhelp.cardtransformer.AlphaAndScalePageTransformer;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SceneFragment extends BaseFragment implements View.OnClickListener {
    private String bookId;
    /**
     * Prefix of the cache key; getCacheKey appends the current entry's title, so each title has
     * its own cached role list.
     */
    private static final String CACHE_KEY = "su_my_books_scene_";
    ViewPager viewPager;
    TextView leftBtn;
    TextView tvName;
    TextView rightBtn;
    TextView gotoBtn;
    RelativeLayout gotoBtnRl;
    LinearLayout llContent;
    private ScenePagerAdapter scenePagerAdapter;
    /**
     * Sibling entries that the left and right buttons step through; overTurnPos indexes into this
     * list.
     */
    private List<RespBookCatalog> respBookCatalogGroup;
    private RespBookCatalog respBookCatalog;
    /**
     * Both sets run together on llContent in flipCard; the first makes llContent unclickable when
     * it starts, and the second restores clicks when it ends.
     */
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;

    /**
     * 获取Fragment 布局文件
     *
     * @return 布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_scene;
    }

    /**
     * 初始化 Bundle 携带的参数
     *
     * @param bundle bundle
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            // initWidget and initData read respBookCatalog and respBookCatalogGroup without null
            // checks, so the Bundle must carry both.
            bookId = bundle.getString("bookId");
            respBookCatalog = (RespBookCatalog) bundle.getSerializable("bookCatalog");
            respBookCatalogGroup = (List<RespBookCatalog>) bundle.getSerializable("bookCatalogGroup");
        }
    }

    /**
     * 初始化 View
     */
    @Override
    public void initWidget(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.cardViewPager);
        leftBtn = (TextView) root.findViewById(R.id.top_left_btn);
        tvName = (TextView) root.findViewById(R.id.top_center_text);
        rightBtn = (TextView) root.findViewById(R.id.top_right_btn);
        gotoBtn = (TextView) root.findViewById(R.id.goto_btn);
        gotoBtnRl = (RelativeLayout) root.findViewById(R.id.goto_btn_rl);
        llContent = (LinearLayout) root.findViewById(R.id.ll_content);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        gotoBtn.setOnClickListener(this);
        // Animators and camera distance are set up here so they are ready before any click can
        // reach flipCard.
        setAnimators();
        setCameraDistance();

        // Finds the entry's index in its group and enables the arrows to match.
        setOverTurnBtn(true);

        // Keeps three pages alive on each side, so the neighbouring cards pulled in by the
        // negative margin stay drawn.
        viewPager.setOffscreenPageLimit(3);
        setViewPageMargin();
        viewPager.setPageTransformer(true, new AlphaAndScalePageTransformer());
    }

    /**
     * A negative margin pulls neighbouring pages over the current one so they show beside it. The
     * overlap is a share of getScreenWidth: three quarters on a landscape tablet, two thirds on a
     * portrait tablet, one third otherwise. It is recomputed on configuration change.
     */
    public void setViewPageMargin() {
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (XAPPdeviceUtil.isLandscrope(getContext())) {
                viewPager.setPageMargin((int) -(getScreenWidth() * 3f / 4f));
            } else {
                viewPager.setPageMargin((int) -(getScreenWidth() * 2f / 3f));
            }
        } else {
            // For example, a screen 1080 pixels wide at density 3 gives a width of 360, so the
            // margin is -120.
            viewPager.setPageMargin((int) -(getScreenWidth() / 3f));
        }
    }


    /**
     * Returns the display width divided by density, that is, in density-independent units rather
     * than pixels.
     */
    public float getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels / dm.density;
        return screenWidth;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The header is drawn here from whatever respVideoWords holds, then drawn again by
        // sendRequest once role data is found.
        buildHeader();
        sendRequest();
    }

    /**
     * Rebuilds the card list from scratch. Card 0 is always the "all" card, followed by one card
     * per role of respVideoWords. It then installs a new adapter and returns to the first card.
     */
    private void buildHeader() {
        tvName.setText(respBookCatalog.getTitle());
        respScenePages.clear();
        // "all" is the role name that onPageSelected checks for to show the all-roles label.
        respScenePages.add(new RespScenePage(mData[0], "", "all"));
        if (respVideoWords != null) {
            // mData holds eleven backgrounds, so role cards use indexes 1 to 10, and the role list
            // can hold at most ten entries.
            int index = 1;
            for (RespVideoWords.RoleListBean roleListBean : respVideoWords.getRoleList()) {
                // The role image path is built from the cid with "data.xml" removed; a cid of
                // "x/y/data.xml" gives the prefix "x/y/".
                String cid = StringUtils.replace(respVideoWords.getCid(), "data.xml", "");
                respScenePages.add(new RespScenePage(mData[index], NsApi.getRoleResCdn(bookId, cid + roleListBean.getImage()), roleListBean.getName()));
                index++;
            }
        }
        // buildHeader runs more than once per entry, so the listener is removed before it is added
        // again; this avoids duplicate callbacks.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        scenePagerAdapter = new ScenePagerAdapter(respScenePages, mContext);
        viewPager.setAdapter(scenePagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        // the page listener is not notified when the pager is reset to the first page
        currentViewPagePos = 0;
        gotoBtn.setText("全部角色");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setViewPageMargin();
    }

    private RespVideoWords respVideoWords;


    private void sendRequest() {
        // On a miss this lookup also resets respVideoWords to null, so a later parse failure
        // rebuilds the header with only the all card.
        respVideoWords = (RespVideoWords) mCache.getAsObject(getCacheKey());
        if (respVideoWords != null) {
            buildHeader();
        } else {
            // The key is captured now so the callback can tell whether the user has flipped to
            // another entry before the response arrived.
            final String cacheKey = getCacheKey();
            NsApi.getVideoWords(mContext, bookId, StringUtils.replace(respBookCatalog.getCt2(), ".xml", ".json"), new TextHandler((Activity) mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isQuit()) {
                        final RespVideoWords parsed;
                        {// 解析数据
                            try {
                                parsed = JSON.parseObject(response, RespVideoWords.class);
                            } catch (Exception ignore) {
                                // On a parse error, the header is redrawn only if this is still
                                // the current entry, and nothing is cached.
                                if (cacheKey.equals(getCacheKey())) {
                                    buildHeader();
                                }
                                return;
                            }
                            try {
                                // A response for an entry the user has already left is not shown,
                                // but it is still cached below under its own key.
                                if (cacheKey.equals(getCacheKey())) {
                                    respVideoWords = parsed;
                                    buildHeader();
                                }
                            } catch (Exception ignore) {
                            }

                        }
                        // The cache write runs on another thread through AppOperator, keyed by the
                        // entry that made the request.
                        AppOperator.runOnThread(new Runnable() {
                            @Override
                            public void run() {
                                mCache.put(cacheKey, parsed, Constants.CACHE_TIME_30MIN);
                            }
                        });
                    } else {
                        // When isQuit reports the screen gone, the response is dropped and
                        // AppManager is asked to finish an activity.
                        if (AppManager.getAppManager().getAllActivity() != null) {
                            AppManager.getAppManager().finishActivity();

                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        }
    }

    /**
     * Cards shown by the pager. buildHeader refills this list in place, and the page listener and
     * the goto button read it by position.
     */
    private List<RespScenePage> respScenePages = Lists.newArrayList();

    /**
     * 翻转
     */
    private int overTurnPos = 0;

    /**
     * 当前ViewPage位置
     */
    private int currentViewPagePos = 0;
    /**
     * Card backgrounds by position; bg3 to bg5 repeat after the first five.
     */
    private final int[] mData = new int[]{
            R.drawable.su_scene_role_bg1, R.drawable.su_scene_role_bg2, R.drawable.su_scene_role_bg3, R.drawable.su_scene_role_bg4, R.drawable.su_scene_role_bg5,
            R.drawable.su_scene_role_bg3, R.drawable.su_scene_role_bg4, R.drawable.su_scene_role_bg5, R.drawable.su_scene_role_bg3, R.drawable.su_scene_role_bg4,
            R.drawable.su_scene_role_bg5,
    };

    /**
     * With init true, this locates the entry in its group by title (first match, or 0 if none) and
     * disables both arrows for a one-entry group. After that, the left arrow is off at index 0 and
     * the right arrow is off at the last index; in a group of three, index 2 enables only the left
     * arrow.
     */
    private void setOverTurnBtn(boolean init) {
        if (init) {
            int i = 0;
            for (RespBookCatalog bookCatalog : respBookCatalogGroup) {
                if (StringUtils.equals(respBookCatalog.getTitle(), bookCatalog.getTitle())) {
                    overTurnPos = i;
                    break;
                }
                i++;
            }
            if (respBookCatalogGroup.size() == 1) {
                leftBtn.setEnabled(false);
                rightBtn.setEnabled(false);
                return;
            }
        }
        if (overTurnPos == 0) {
            leftBtn.setEnabled(false);
            rightBtn.setEnabled(true);
        } else if (overTurnPos > 0 && overTurnPos < respBookCatalogGroup.size() - 1) {
            leftBtn.setEnabled(true);
            rightBtn.setEnabled(true);
        } else if (overTurnPos >= respBookCatalogGroup.size() - 1) {
            leftBtn.setEnabled(true);
            rightBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.top_left_btn) {
            // The enabled state set by setOverTurnBtn is what keeps overTurnPos inside the bounds
            // of the group.
            if (!v.isEnabled()) return;
            overTurnPos--;
            // The buttons are updated and respBookCatalog is switched before sendRequest, because
            // getCacheKey and the request both read the new entry.
            setOverTurnBtn(false);
            respBookCatalog = respBookCatalogGroup.get(overTurnPos);
            sendRequest();
            flipCard(v);
        } else if (v.getId() == R.id.top_right_btn) {
            if (!v.isEnabled()) return;
            overTurnPos++;
            setOverTurnBtn(false);
            respBookCatalog = respBookCatalogGroup.get(overTurnPos);
            sendRequest();
            flipCard(v);
        } else if (v.getId() == R.id.goto_btn) {
            Bundle bundle = new Bundle();
            bundle.putString("bookId", bookId);
            bundle.putSerializable("roleName", respScenePages.get(currentViewPagePos).getRoleName());
            // Card 0 is the all card, so roleIndex is the card position minus one: -1 for all, 0
            // for the first role.
            bundle.putInt("roleIndex", currentViewPagePos - 1);
            bundle.putSerializable("bookCatalog", respBookCatalog);
            UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_SCENE_PLAYER, bundle);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            TLog.log(position + ":position");
            gotoBtn.setTextSize(18);
            currentViewPagePos = position;
            RespScenePage scenePage = respScenePages.get(position);
            // Markup in the role name is removed for display, while the "all" test uses the raw
            // name.
            String roleName = Html.fromHtml(NsData.cleanKeywordText(scenePage.getRoleName())).toString();
            if (StringUtils.equals("all", scenePage.getRoleName())) {
                roleName = "全部角色";
            }
            float roleNameWidth = gotoBtn.getPaint().measureText(roleName);
            float gotoBtnRlLpWidth = ScreenUtils.dp2px(mContext.getApplicationContext(), 217f);
            float outPadding = ScreenUtils.dp2px(mContext.getApplicationContext(), 104f);
            // At density 2 the box is 434 px. A 200 px label fits at 18 sp, while one 250 px wide
            // (500 > 434) is measured again at 15 sp.
            if (gotoBtnRlLpWidth < roleNameWidth * 2) {
                gotoBtn.setTextSize(15);
                roleNameWidth = gotoBtn.getPaint().measureText(roleName);
                if (gotoBtnRlLpWidth < roleNameWidth * 2) {
                    gotoBtn.setTextSize(12);
                    roleNameWidth = gotoBtn.getPaint().measureText(roleName);
                    if (gotoBtnRlLpWidth < roleNameWidth * 2) {
                        ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                        lp.width = (int) (roleNameWidth + outPadding);
                        gotoBtnRl.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                        lp.width = (int) gotoBtnRlLpWidth;
                        gotoBtnRl.setLayoutParams(lp);
                    }
                } else {
                    ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                    lp.width = (int) gotoBtnRlLpWidth;
                    gotoBtnRl.setLayoutParams(lp);
                }
            } else {
                gotoBtn.setTextSize(18);
                ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                lp.width = (int) gotoBtnRlLpWidth;
                gotoBtnRl.setLayoutParams(lp);
            }
            gotoBtn.setText(roleName);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            TLog.log(state + ":state");
        }
    };

    /**
     * Entries that share a title also share a cache entry.
     */
    private String getCacheKey() {
        return CACHE_KEY + respBookCatalog.getTitle();
    }

    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.view_rotate_in_anim);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.view_rotate_out_anim);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                llContent.setClickable(false);
            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llContent.setClickable(true);
            }
        });
    }

    private void setCameraDistance() {
        // Camera distance scales with density; 16000 at density 2 gives 32000. A distant camera
        // keeps the 3D rotation of the flip from looking stretched.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        llContent.setCameraDistance(scale);
    }

    public void flipCard(View view) {
        mRightOutSet.setTarget(llContent);
        mLeftInSet.setTarget(llContent);
        mRightOutSet.start();
        mLeftInSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the time the screen became visible under the same code that onStop and onDestroy
        // later log with bookId.
        AppContext.getInstance().set("34000009", System.currentTimeMillis());
    }

    @Override
    public void onStop() {
        super.onStop();
        UIHelper.sendLog(mContext, "34000009", "", bookId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            // On destroy, the current entry's title is recorded with bookId, and the log is sent
            // again.
            AppContext.getInstance().set("USER_PROCESS_CACHE_SCENE", bookId, respBookCatalog.getTitle());
            UIHelper.sendLog(mContext, "34000009", "", bookId);
        }
    }

    @Override
    public void toJh1StarPos(int startPos) {

    }

    @Override
    public void toPos(int pos) {

    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }
}
