/*
 * Holds one book page's layout as read from JSON: menu entries, background files, word,
 * translation, grammar and click-read hotspots, and block shapes. It also builds flattened hotspot
 * lists from that data when they are read. The word, translate and grammar getters each return a
 * new list holding the stored entries followed by one unit for each menu item whose action is
 * PlayAudio or PlayFlash, placed at the menu entry's position shifted left 10 and down 6.
 * getPointAll merges translate entries flagged isCR, the same menu-derived units, click-read
 * entries and visible block shapes into one list, parsing each block's comma-separated coordinates
 * into a rectangle or a point list. The nested beans carry the per-entry data, and FileBean turns
 * ".swf" into ".jpg" whenever its file name is read.
 */
package com.minobex.ns.model.study;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.model.Res;
import com.norvivel.core.utils.CollectionUtils;
import com.google.common.collect.Lists;
import com.norvivel.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * For word, translate and grammar the getter result differs from the stored field, because the
 * getter appends derived menu units, so a setter followed by a getter does not round-trip those
 * lists.
 */
public class RespBookPageConfig extends Res implements Serializable {
    private String pageFullName;
    /**
     * The item lists of these entries feed derived click-read units into getWord, getTranslate,
     * getGrammar and getPointAll, so changing menu changes all four results.
     */
    private List<TextBean> menu;        //目录数据
    private List<FileBean> background;  //背景swf
    /**
     * Only stored and returned; none of the merging getters read this list.
     */
    private List<SrcClickReadBean> srClickRead;
    private List<TextBean> word;        //单词点读数据
    private List<TextBean> translate;   //译文点读数据
    /**
     * Shape groups used by getPointAll; whether any group has an empty block list decides if
     * clickRead is included there.
     */
    private List<BlockBean> blockInfos;
    /**
     * getClickRead returns this as stored, but getPointAll adds it only when blockInfos is empty
     * or some group lacks blocks.
     */
    private List<TextBean> clickRead;
    private List<TextBean> grammar;

    public String getPageFullName() {
        return pageFullName;
    }

    public void setPageFullName(String pageFullName) {
        this.pageFullName = pageFullName;
    }

    public List<TextBean> getMenu() {
        return menu;
    }

    public void setMenu(List<TextBean> menu) {
        this.menu = menu;
    }

    public List<FileBean> getBackground() {
        return background;
    }

    public void setBackground(List<FileBean> background) {
        this.background = background;
    }

    public List<SrcClickReadBean> getSrClickRead() {
        return srClickRead;
    }

    public void setSrClickRead(List<SrcClickReadBean> srClickRead) {
        this.srClickRead = srClickRead;
    }

    /**
     * Builds a fresh list on each call, with stored words first and then the menu-derived units,
     * so adding to the returned list never changes the word field.
     */
    public List<TextBean> getWord() {
        List<TextBean> words = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(word)) {
            words.addAll(word);
        }
        if (CollectionUtils.isNotEmpty(menu)) {
            for (TextBean textBean : menu) {
                if (CollectionUtils.isNotEmpty(textBean.getItem())) {
                    for (FileBean fileBean : textBean.getItem()) {
                        // Worked example: a menu entry at x=100, y=50 with an item whose action is
                        // PlayAudio and whose file is "u1.swf" yields a unit at x=90, y=56 with
                        // text "u1.jpg", the entry's cid and the item's version. Items with any
                        // other action add nothing.
                        if (StringUtils.equals(fileBean.getAction(), "PlayAudio")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            // The same -10/+6 offset is used in all four merging methods, so a
                            // given menu item's unit lands at the same spot in every list.
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            words.add(unit);
                        } else if (StringUtils.equals(fileBean.getAction(), "PlayFlash")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            words.add(unit);
                        }
                    }
                }
            }
        }
        return words;
    }

    public void setWord(List<TextBean> word) {
        this.word = word;
    }

    /**
     * Same merge as getWord, but starting from the stored translate entries. getPointAll reads the
     * translate field directly rather than this getter, so its menu units are not added twice
     * there.
     */
    public List<TextBean> getTranslate() {
        List<TextBean> trans = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(translate)) {
            trans.addAll(translate);
        }
        if (CollectionUtils.isNotEmpty(menu)) {
            for (TextBean textBean : menu) {
                if (CollectionUtils.isNotEmpty(textBean.getItem())) {
                    for (FileBean fileBean : textBean.getItem()) {
                        if (StringUtils.equals(fileBean.getAction(), "PlayAudio")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            trans.add(unit);
                        } else if (StringUtils.equals(fileBean.getAction(), "PlayFlash")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            trans.add(unit);
                        }
                    }
                }
            }
        }
        return trans;
    }

    public List<BlockBean> getBlockInfos() {
        return blockInfos;
    }

    public void setBlockInfos(List<BlockBean> blockInfos) {
        this.blockInfos = blockInfos;
    }

    /**
     * Same merge as getWord, starting from the stored grammar entries; the result is a new list on
     * each call.
     */
    public List<TextBean> getGrammar() {
        List<TextBean> grammats = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(grammar)) {
            grammats.addAll(grammar);
        }
        if (CollectionUtils.isNotEmpty(menu)) {
            for (TextBean textBean : menu) {
                if (CollectionUtils.isNotEmpty(textBean.getItem())) {
                    for (FileBean fileBean : textBean.getItem()) {
                        if (StringUtils.equals(fileBean.getAction(), "PlayAudio")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            grammats.add(unit);
                        } else if (StringUtils.equals(fileBean.getAction(), "PlayFlash")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            grammats.add(unit);
                        }
                    }
                }
            }
        }
        return grammats;
    }

    public void setGrammar(List<TextBean> grammar) {
        this.grammar = grammar;
    }

    /**
     * Output order is: flagged translate entries, menu-derived units, clickRead when its condition
     * holds, then visible block shapes in group and item order.
     */
    public List<TextBean> getPointAll() {
        List<TextBean> point = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(translate)) {
            for (TextBean textBean : translate) {
                // Only entries with isCR equal to 1 are taken. Their text is overwritten on the
                // stored bean itself with cid + ".mp3", so cid "p7_t1" becomes "p7_t1.mp3", and
                // later calls to getTranslate return that changed text.
                if (textBean.isCR == 1) {
                    textBean.setText(textBean.getCid() + ".mp3");
                    point.add(textBean);
                }
            }
        }
        // These are the same derived units that getWord, getTranslate and getGrammar build, with
        // the same offsets.
        if (CollectionUtils.isNotEmpty(menu)) {
            for (TextBean textBean : menu) {
                if (CollectionUtils.isNotEmpty(textBean.getItem())) {
                    for (FileBean fileBean : textBean.getItem()) {
                        if (StringUtils.equals(fileBean.getAction(), "PlayAudio")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            point.add(unit);
                        } else if (StringUtils.equals(fileBean.getAction(), "PlayFlash")) {
                            TextBean unit = new TextBean();
                            unit.setCid(textBean.getCid());
                            unit.setX(textBean.getX() - 10);
                            unit.setY(textBean.getY() + 6);
                            unit.setType("clickReadUnit");
                            unit.setText(fileBean.getFile());
                            unit.setVersion(fileBean.getVersion());
                            point.add(unit);
                        }
                    }
                }
            }
        }
        // When blockInfos holds groups, clickRead can enter only through the flag below; otherwise
        // the else branch at the end adds it without condition.
        if (CollectionUtils.isNotEmpty(blockInfos)) {
            // clickRead is added when any block entry has no blocks
            boolean clickReadIsEmpty = false;
            // A single group with an empty block list is enough to set the flag. The loop keeps
            // going over the remaining groups, but the result does not change.
            if (blockInfos.size() >= 1) {
                for (BlockBean blockBean : blockInfos) {
                    if (!CollectionUtils.isNotEmpty(blockBean.getBlock())) {
                        clickReadIsEmpty = true;
                    }
                }
            }
            // clickRead goes in before any shapes, and at most once no matter how many groups lack
            // blocks.
            if (clickReadIsEmpty) {
                if (CollectionUtils.isNotEmpty(clickRead)) {
                    point.addAll(clickRead);
                }
            }
            // Groups with no blocks are skipped here and contribute only through the clickRead
            // flag above.
            for (BlockBean blockBean : blockInfos) {
                if (CollectionUtils.isNotEmpty(blockBean.getBlock())) {
                    for (BlockItemBean siteBean : blockBean.getBlock()) {
                        // Calling equals on the literal means a null visible is just skipped. Any
                        // value other than exactly "1", including "0", hides the item.
                        if (!"1".equals(siteBean.getVisible()))         //默认透明不显示
                            continue;
                        // Rectangles carry four numbers x1,y1,x2,y2. For example, "10,20,110,50"
                        // gives x=10, y=20, width=100, height=30. The type is not set here, so it
                        // keeps TextBean's default, which is this same literal.
                        if (StringUtils.equals(siteBean.getType(), "矩形")) {
                            if (StringUtils.isNotBlank(siteBean.getPoint())) {
                                String[] wd = StringUtils.split(siteBean.getPoint(), ",");      //矩形大小位置
                                TextBean textBean = new TextBean();
                                textBean.setText(siteBean.getGotomd5());
                                // Integer.valueOf throws NumberFormatException on non-numeric
                                // tokens, and fewer than four tokens throws
                                // ArrayIndexOutOfBoundsException. Either one aborts the whole
                                // getPointAll call.
                                textBean.setX(Integer.valueOf(wd[0]));
                                textBean.setY(Integer.valueOf(wd[1]));
                                // Width and height are differences of corners, so they come out
                                // negative if the second corner lies left of or above the first.
                                textBean.setWidth(Integer.valueOf(wd[2]) - Integer.valueOf(wd[0]));
                                textBean.setHeight(Integer.valueOf(wd[3]) - Integer.valueOf(wd[1]));
                                point.add(textBean);
                            }
                        } else {
                            if (StringUtils.isNotBlank(siteBean.getPoint())) {
                                TextBean textBean = new TextBean();
                                textBean.setType(siteBean.getType());
                                textBean.setText(siteBean.getGotomd5());
                                String[] wd = StringUtils.split(siteBean.getPoint(), ",");
                                List<PointBean> points = Lists.newArrayList();
                                List<Integer> x = new ArrayList<>();
                                List<Integer> y = new ArrayList<>();
                                // Even indexes go to x and odd indexes to y. "10,20,30,40,50,60"
                                // gives x=[10,30,50] and y=[20,40,60], which become the points
                                // (10,20), (30,40) and (50,60).
                                for (int i = 0; i < wd.length; i++) {
                                    if (i % 2 != 0) y.add(Integer.valueOf(wd[i]));
                                    else x.add(Integer.valueOf(wd[i]));
                                }
                                // The loop runs over y's size, so an odd count such as "10,20,30"
                                // yields one point and drops the trailing x value 30.
                                for (int i = 0; i < y.size(); i++) {
                                    // The PointBean constructor takes y first, so this argument
                                    // order puts each value in the right field.
                                    points.add(new PointBean(y.get(i),x.get(i)));
                                }
                                // No x, y, width or height is set on shape entries, so those
                                // fields stay 0.
                                textBean.setPointBeans(points);
                                point.add(textBean);
                            }
                        }
                    }
                }
            }
        } else if (CollectionUtils.isNotEmpty(clickRead)) {
            point.addAll(clickRead);
        }
        return point;
    }

    public void setTranslate(List<TextBean> translate) {
        this.translate = translate;
    }

    public List<TextBean> getClickRead() {
        return clickRead;
    }

    public void setClickRead(List<TextBean> clickRead) {
        this.clickRead = clickRead;
    }

    /**
     * Parses an embedded page definition into this class with fastjson and prints a fixed text;
     * the parsed object is not read afterwards.
     */
    public static void main(String[] args) {
        String d = "{\"blockInfos\":[{\"block\":[{\"point\":\"456,22,509,76\",\"visible\":\"0\",\"gotomd5\":\"f0bf02cbaad763aea4ff03988d522fb9\",\"type\":\"圆形\"},{\"point\":\"56,59,189,82\",\"visible\":\"0\",\"gotomd5\":\"574d18591f7953d5da9e4a70af0722f5\",\"type\":\"矩形\"},{\"point\":\"75,87,196,109\",\"visible\":\"0\",\"gotomd5\":\"720feb61088b6e100616dfb62b25b910\",\"type\":\"矩形\"},{\"point\":\"197,87,323,109\",\"visible\":\"0\",\"gotomd5\":\"5fcae9672b2febd5d22317982b869e8e\",\"type\":\"矩形\"},{\"point\":\"324,87,441,109\",\"visible\":\"0\",\"gotomd5\":\"98f36edae4f241fa40d010e403fbda10\",\"type\":\"矩形\"},{\"point\":\"75,111,196,133\",\"visible\":\"0\",\"gotomd5\":\"ca48f87402a0c4910ac7908c9c5cacc0\",\"type\":\"矩形\"},{\"point\":\"197,111,323,133\",\"visible\":\"0\",\"gotomd5\":\"67ace57b71d15e424d9c03c8990fe27b\",\"type\":\"矩形\"},{\"point\":\"324,111,441,133\",\"visible\":\"0\",\"gotomd5\":\"47214c8fff2952ecc737804deea177c9\",\"type\":\"矩形\"},{\"point\":\"97,146,235,170\",\"visible\":\"0\",\"gotomd5\":\"84cd48ca8389eb9234353bccca68b918\",\"type\":\"矩形\"},{\"point\":\"98,175,265,191\",\"visible\":\"0\",\"gotomd5\":\"cbb99018ec0d8fc6a4911393e9084e13\",\"type\":\"矩形\"},{\"point\":\"98,193,394,209\",\"visible\":\"0\",\"gotomd5\":\"4384dcd0dab5d07974a4ef29f4fe1681\",\"type\":\"矩形\"},{\"point\":\"98,211,352,227\",\"visible\":\"0\",\"gotomd5\":\"22fb18e41e9e31767954f55dfa953686\",\"type\":\"矩形\"},{\"point\":\"98,230,390,246\",\"visible\":\"0\",\"gotomd5\":\"213bd103407c5068ced69dfa76089489\",\"type\":\"矩形\"},{\"point\":\"98,247,356,263\",\"visible\":\"0\",\"gotomd5\":\"47405222eaeb43a586fc24f538a2989b\",\"type\":\"矩形\"},{\"point\":\"212,269,287,283\",\"visible\":\"0\",\"gotomd5\":\"9c6163f2fc85c70cd3524d93b0ff0a45\",\"type\":\"矩形\"},{\"point\":\"219,285,284,303\",\"visible\":\"0\",\"gotomd5\":\"1cfc3bca083f90b38bc33801ad767ac8\",\"type\":\"矩形\"},{\"point\":\"193,315,249,331\",\"visible\":\"0\",\"gotomd5\":\"20381b956f9d11969339d97286513d57\",\"type\":\"矩形\"},{\"point\":\"251,315,307,331\",\"visible\":\"0\",\"gotomd5\":\"e490e0e4cd2138b2ced97f23535f885c\",\"type\":\"矩形\"},{\"point\":\"378,269,454,283\",\"visible\":\"0\",\"gotomd5\":\"5cd0d42acb225ddb1f6ec39b13d5cf9c\",\"type\":\"矩形\"},{\"point\":\"386,285,447,300\",\"visible\":\"0\",\"gotomd5\":\"094a2011cdcfc0413caf9ef44536741e\",\"type\":\"矩形\"},{\"point\":\"431,314,485,330\",\"visible\":\"0\",\"gotomd5\":\"7eecebd3a260a50345cab09af877e5c7\",\"type\":\"矩形\"},{\"point\":\"325,288,341,276,368,276,376,304,373,328,376,340,400,361,400,377,388,425,290,425,283,410,283,389,306,353,333,336,325,316,325,288\",\"visible\":\"0\",\"gotomd5\":\"b2c4e775aaa092bb57433264c206f59f\",\"type\":\"多边形\"},{\"point\":\"56,457,409,482\",\"visible\":\"0\",\"gotomd5\":\"f61712c75e13230a2ac8ba862ba7064a\",\"type\":\"矩形\"},{\"point\":\"56,489,382,509\",\"visible\":\"0\",\"gotomd5\":\"45b59146d2bb4084735fa3881f72006b\",\"type\":\"矩形\"},{\"point\":\"90,512,196,527\",\"visible\":\"0\",\"gotomd5\":\"fed99abbb68e2642bcef72370f3f5f39\",\"type\":\"矩形\"},{\"point\":\"90,528,155,543\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"90,544,196,559\",\"visible\":\"0\",\"gotomd5\":\"871fe37cf8baf76dcda07f9f18fe016a\",\"type\":\"矩形\"},{\"point\":\"90,560,178,575\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"90,576,185,591\",\"visible\":\"0\",\"gotomd5\":\"e5a309726c4cea340168a9ec50fce9b8\",\"type\":\"矩形\"},{\"point\":\"90,592,200,607\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"56,622,352,647\",\"visible\":\"0\",\"gotomd5\":\"54d8e958b45ac012667805302d10580d\",\"type\":\"矩形\"},{\"point\":\"71,648,172,667\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"174,648,276,667\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"277,648,345,667\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"71,668,172,684\",\"visible\":\"0\",\"gotomd5\":\"37fb8077f387e442be37312cb00d2922\",\"type\":\"矩形\"},{\"point\":\"174,668,276,684\",\"visible\":\"0\",\"gotomd5\":\"ccfec5d191ebbf7354b15ad4efd36d5e\",\"type\":\"矩形\"},{\"point\":\"278,668,386,684\",\"visible\":\"0\",\"gotomd5\":\"3644a9357bfd8649cb1750b217e320e0\",\"type\":\"矩形\"},{\"point\":\"481,695,523,726\",\"visible\":\"0\",\"gotomd5\":\"465ee8fd2a94133af8d28f70548ca571\",\"type\":\"矩形\"},{\"point\":\"70,512,89,527\",\"visible\":\"0\",\"gotomd5\":\"fed99abbb68e2642bcef72370f3f5f39\",\"type\":\"矩形\"},{\"point\":\"70,528,89,543\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"70,544,89,559\",\"visible\":\"0\",\"gotomd5\":\"871fe37cf8baf76dcda07f9f18fe016a\",\"type\":\"矩形\"},{\"point\":\"70,560,89,575\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"70,576,89,591\",\"visible\":\"0\",\"gotomd5\":\"e5a309726c4cea340168a9ec50fce9b8\",\"type\":\"矩形\"},{\"point\":\"70,592,89,607\",\"visible\":\"0\",\"gotomd5\":\"e1b5a87a3dee46f1cbbb695da6afceb4\",\"type\":\"矩形\"},{\"point\":\"78,260,93,252,104,267,104,294,97,306,123,314,123,294,138,271,157,271,173,271,184,279,188,314,188,333,210,352,207,433,89,429,85,406,85,375,97,360,70,348,51,325,51,294,78,260\",\"visible\":\"0\",\"gotomd5\":\"78db695a5fe4099a0765820214017449\",\"type\":\"多边形\"},{\"point\":\"376,314,430,330\",\"visible\":\"0\",\"gotomd5\":\"f6d1c15a98d5036fcb" +
                "cbed6da8300f89\",\"type\":\"矩形\"}]}],\"menu\":[],\"background\":[{\"file\":\"jh1_V2_p007.swf\",\"version\":\"BackgroundV1\"}],\"translate\":[{\"height\":\"17\",\"width\":\"108\",\"cid\":\"jh1_V2_p007_translate_1\",\"y\":\"63\",\"x\":\"74\",\"version\":\"TranslateV1\"},{\"height\":\"17\",\"width\":\"304\",\"cid\":\"jh1_V2_p007_translate_2\",\"y\":\"494\",\"x\":\"74\",\"version\":\"TranslateV1\"},{\"height\":\"17\",\"width\":\"277\",\"cid\":\"jh1_V2_p007_translate_3\",\"y\":\"627\",\"x\":\"74\",\"version\":\"TranslateV1\"}]}";
        // For this input, menu is empty, no translate entry sets isCR, clickRead is absent, and
        // every block item has visible "0", so getPointAll on the result returns an empty list.
        RespBookPageConfig book = JSON.parseObject(d, RespBookPageConfig.class);
        System.out.printf("xx");
    }

    /**
     * A single vertex of a non-rectangle shape, stored as floats.
     */
    public static class PointBean implements Serializable {
        private float y;
        private float x;


        public PointBean() {
        }

        /**
         * The parameters come in y, x order, and the ints widen to the float fields.
         */
        public PointBean(int y, int x) {
            this.y = y;
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }
    }

    /**
     * One hotspot or text entry shared by the word, translate, grammar, click-read and point
     * lists. Which fields are filled depends on where the entry came from.
     */
    public static class TextBean implements Serializable {
        private String text;
        private int height;
        private int width;
        private String cid;
        private int y;
        private int x;
        private String version;
        /**
         * Read directly by getPointAll, where only the value 1 includes a translate entry.
         */
        private int isCR;
        /**
         * Only set on menu entries, and only items with action PlayAudio or PlayFlash produce
         * derived units.
         */
        private List<FileBean> item;

        private Object file;

        private String fileUrl;

        private int sequenced;
        private String translate;
        private String point;

        /**
         * Filled only for non-rectangle block shapes built in getPointAll; other entries leave it
         * unset.
         */
        private List<PointBean> pointBeans;

        /**
         * getPointAll never sets the type for rectangle blocks and relies on this default, while
         * derived menu units overwrite it with "clickReadUnit".
         */
        private String type = "矩形";

        private String entext;

        public String getEntext() {
            return entext;
        }

        public void setEntext(String entext) {
            this.entext = entext;
        }

        public String getText() {
            return text;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public int getSequenced() {
            return sequenced;
        }

        public void setSequenced(int sequenced) {
            this.sequenced = sequenced;
        }

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getIsCR() {
            return isCR;
        }

        public void setIsCR(int isCR) {
            this.isCR = isCR;
        }

        public List<FileBean> getItem() {
            return item;
        }

        public void setItem(List<FileBean> item) {
            this.item = item;
        }

        public Object getFile() {
            return file;
        }

        public void setFile(Object file) {
            this.file = file;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<PointBean> getPointBeans() {
            return pointBeans;
        }

        public void setPointBeans(List<PointBean> pointBeans) {
            this.pointBeans = pointBeans;
        }
    }

    /**
     * A file reference with an action name. Menu items use it to trigger derived units, and
     * background entries use it too.
     */
    public static class FileBean implements Serializable {
        private String file;
        private String name;
        private String action;
        private String version;

        /**
         * Every read returns the name with ".swf" replaced by ".jpg", for example "p7.swf" becomes
         * "p7.jpg", while the field keeps the raw value. Blank names are returned unchanged.
         */
        public String getFile() {
            if (StringUtils.isNotBlank(file)) {
                return StringUtils.replace(file, ".swf", ".jpg");
            }
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * A group of block items. A group whose block list is empty makes getPointAll include
     * clickRead.
     */
    public static class BlockBean implements Serializable {
        private List<BlockItemBean> block;

        public List<BlockItemBean> getBlock() {
            return block;
        }

        public void setBlock(List<BlockItemBean> block) {
            this.block = block;
        }
    }

    /**
     * One clickable shape on the page, turned into a TextBean by getPointAll.
     */
    public static class BlockItemBean implements Serializable {
        /**
         * Comma-separated integers: four corner values for rectangles, or alternating x,y pairs
         * for other types.
         */
        private String point;
        /**
         * Only the exact string "1" makes getPointAll emit this item.
         */
        private String visible;
        /**
         * Copied as-is into the text of the TextBean that getPointAll builds from this item.
         */
        private String gotomd5;
        private String type;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }

        public String getGotomd5() {
            return gotomd5;
        }

        public void setGotomd5(String gotomd5) {
            this.gotomd5 = gotomd5;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Position and audio data held in the srClickRead list. No method here reads it beyond its own
     * getters.
     */
    public static class SrcClickReadBean implements Serializable {
        private String point;
        private int height;
        private int width;
        private String audio;
        private int y;
        private int x;
        private int sequenced;
        private String translate;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getSequenced() {
            return sequenced;
        }

        public void setSequenced(int sequenced) {
            this.sequenced = sequenced;
        }

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }
    }
}
