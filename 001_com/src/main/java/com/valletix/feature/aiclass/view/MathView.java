/*
 * Turns a question string into rows of wrapping views. Bracketed parts become blanks the user
 * fills from a keypad, and fixed "a/b" fractions are drawn stacked. setText clears everything and
 * splits the text into lines. parseLine, parseNormalText and splitText then build each line as a
 * TagFlowLayout row and append every view they create, in reading order, to inputViews. The public
 * calls walk that shared list: input and delete go to the blank holding edit focus, showResult
 * fills in answers, checkCorrect grades every blank and getInputText writes the content back out.
 * Only one blank holds edit focus at a time, kept so by setFocusElement calling back into
 * inputFocusChanged.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.valletix.app.AppUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathView extends LinearLayout{

    /**
     * Every text piece and math piece made for the current text, in the order it was parsed; the
     * cells inside a MathInputView are not in it, only the MathInputView itself.
     */
    private List<View> inputViews = new ArrayList<>();
    private String text;
    /**
     * Matches a bracketed blank such as "[12]" or "[3/4]"; its content, group 1, holds no '[', ']'
     * or backslash and may be empty.
     */
    private static Pattern pattern = Pattern.compile("\\[([^\\[\\\\\\]]*)\\]");
    /**
     * Finds a fixed fraction made of two digit runs, e.g. "3/4" in "3/4+1".
     */
    private static Pattern pattern2 = Pattern.compile("\\d+/\\d+");
    /**
     * Accepts an optional sign followed by digits and dots only, e.g. "-1.5" or "12".
     */
    private static Pattern double_pattern = Pattern.compile("^[\\-\\+]?[\\.0-9]+$");

    /**
     * Static, so a value set through setTextColor reaches the children of every MathView: text and
     * fraction bars read it when built, underlines read it at each draw.
     */
    private static int TEXT_COLOR = 0xffe94900;
    private static final int BG_COLOR = 0xffffffff;
    private static final int FOCUS_COLOR = 0xffffff00;

    /**
     * Handed to each InputTextView, where it picks the text size.
     */
    private boolean newVersion;

    public MathView(Context context) {
        super(context);
        init(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Null or empty text is ignored and the current content stays; otherwise all earlier views are
     * removed before parsing.
     */
    public void setText(String text){
        if (TextUtils.isEmpty(text))
            return;
        reset();
        this.text = text;
        parseText();
    }

    public void setTextColor(int color){
        TEXT_COLOR = color;
        invalidate();
    }

    public void setWxNewVersion(boolean newVersion){
        this.newVersion = newVersion;
    }

    /**
     * Does nothing when no blank has edit focus, e.g. before any text is set.
     */
    public void input(char c){
        MathInputView focusElement = getFocusElement();
        if (focusElement != null)
            focusElement.input(c);
    }

    public void delete(){
        MathInputView focusElement = getFocusElement();
        if (focusElement != null)
            focusElement.delete();
    }

    /**
     * Copies each blank's expected answer into its input so the answers are shown.
     */
    public void showResult() {
        for (View iv : inputViews) {
            if (iv instanceof MathInputView) {
                ((MathInputView) iv).showResult();
            }
        }
    }

    /**
     * Stops at the first blank that fails; fixed text and fixed fractions always pass, so text
     * with no blanks returns true.
     */
    public boolean checkCorrect() {
        for (View iv : inputViews) {
            if (iv instanceof MathInputView) {
                if (!((MathInputView) iv).checkCorrect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the content with every blank written as "[input]" and a blank fraction as "[a/b]";
     * a fixed fraction is written back as plain "a/b". Line breaks are not written back.
     */
    public String getInputText() {
        StringBuilder sb = new StringBuilder();
        // Walks inputViews in parse order, so the pieces come back in the order they appeared on
        // each line.
        for (View iv : inputViews) {
            if (iv instanceof MathInputView && !((MathInputView) iv).editable) {
                sb.append(((MathInputView) iv).getInputText());
            } else if (iv instanceof MathInputView) {
                sb.append("[")
                        .append(((MathInputView) iv).getInputText())
                        .append("]");
            } else if (iv instanceof InputTextView) {
                // Plain pieces come back as first given, backslashes included, because the field
                // text is used rather than the shown string.
                sb.append(((InputTextView) iv).text);
            }
        }
        return sb.toString();
    }

    /**
     * Clears the list as well as the child views so no old piece is graded or written back.
     */
    private void reset() {
        text = null;
        inputViews.clear();
        removeAllViews();
    }

    private void parseText() {
        if (TextUtils.isEmpty(text))
            return;
        // Splits on "<br>", carriage return or newline; each piece becomes its own row, and empty
        // pieces such as the one between "\r" and "\n" are skipped by parseLine.
        String[] splits = text.trim().split("<br>|\r|\n");
        for (String string : splits) {
            parseLine(string);
        }
        // Gives edit focus to the first editable blank so keypad input has a target at once; for a
        // fraction this selects the numerator.
        for (View iv : inputViews) {
            if (iv instanceof MathInputView) {
                MathInputView miv = (MathInputView) iv;
                if (miv.editable) {
                    miv.setFocusElement(0);
                    break;
                }
            }
        }
    }

    /**
     * Cuts one line at each bracketed blank and shows the pieces in a new wrapping row, e.g.
     * "3+[5]=8" gives text "3+", a blank for 5 and text "=8".
     */
    private void parseLine(String s) {
        if (TextUtils.isEmpty(s))
            return;
        List<View> views = new ArrayList<>();
        Matcher matcher = pattern.matcher(s);
        int p = 0;
        while (matcher.find()) {
            String group = matcher.group(0);
            String group2 = matcher.group(1);
            // Searches from p, the end of the last blank, so a repeated blank such as "[1]+[1]" is
            // placed at its own position each time.
            int i = s.indexOf(group, p);
            if (p < i) {
                String before = s.substring(p, i);
                parseNormalText(views, before);
            }
            // Bracket content always becomes an editable blank; with a '/' it is a two-part
            // fraction blank.
            View view = addMathInputView(group2, true);
            views.add(view);
            p = i + group.length();
        }
        if (p < s.length()) {
            String left = s.substring(p);
            parseNormalText(views, left);
        }
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        TagFlowLayout parent = new TagFlowLayout(getContext());
        addView(parent, params);
        // The adapter gives each prebuilt view wrap-content margin params before the row lays it
        // out.
        TagAdapter<View> adapter = new TagAdapter<View>(views) {
            @Override
            public View getView(FlowLayout parent, int position, View child) {
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                child.setLayoutParams(params);
                return child;
            }
        };
        parent.setAdapter(adapter);
    }

    @SuppressWarnings("all")
    private void parseNormalText(List<View> views, String s) {
        Matcher matcher = pattern2.matcher(s);
        if (matcher.find()) {
            String group = matcher.group(0);
            // The match is the leftmost one, so indexOf lands on the same position the matcher
            // found.
            int startIndex = s.indexOf(group);
            if (startIndex > 0) {
                String before = s.substring(0, startIndex);
                splitText(views, before);
            }
            View view = addMathInputView(group, false);
            views.add(view);
            String after = s.substring(startIndex + group.length());
            parseNormalText(views, after);
        } else {
            splitText(views, s);
        }
    }

    @SuppressWarnings("all")
    private void splitText(List<View> views, String s) {
        int start = 0;
        boolean hasEng = false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) >= 128 && s.charAt(i) != '×') { // 非英文字符逐个拆分，连续的英文字符合并
                if (start < i) {
                    String str = s.substring(start, i);
                    View view = addTextView(str);
                    views.add(view);
                }
                // hasEng tells whether the open piece is a run of narrow characters, so the next
                // narrow character extends it instead of starting a new one.
                hasEng = false;
                start = i;
            } else {
                // A narrow character right after a wide one closes the wide piece and opens a new
                // run here.
                if (!hasEng && start < i) {
                    String str = s.substring(start, i);
                    View view = addTextView(str);
                    views.add(view);
                    start = i;
                }
                hasEng = true;
            }
        }
        // Emits whatever piece is still open at the end of the string.
        if (start < s.length()) {
            String str = s.substring(start);
            View view = addTextView(str);
            views.add(view);
        }
    }

    /**
     * isNew is true for bracket content, which is editable, and false for fixed fractions from
     * parseNormalText; with no '/' and isNew false it falls back to a plain text view.
     */
    View addMathInputView(String group, boolean isNew) {
        if (group.contains("/")) {
            MathInputView view = new MathInputView(getContext());
            view.parseFraction(group, isNew);
            inputViews.add(view);
            return view;
        } else if (isNew) {
            MathInputView view = new MathInputView(getContext());
            view.parseNormal(group, true);
            inputViews.add(view);
            return view;
        } else {
            return addTextView(group);
        }
    }

    /**
     * Registers the view in inputViews before returning it, so the caller only has to place it in
     * its row.
     */
    View addTextView(String str) {
        InputTextView itv = new InputTextView(getContext(), newVersion);
        inputViews.add(itv);
        itv.initTextView(str, false);
        return itv;
    }

    /**
     * Clears the selection on every other blank, leaving at most one blank with edit focus.
     */
    void inputFocusChanged(MathInputView view) {
        for (View iv : inputViews) {
            if (iv instanceof MathInputView && iv != view) {
                ((MathInputView) iv).removeEditFocus();
            }
        }
    }

    /**
     * Returns the first blank with a selected cell, or null when none is selected.
     */
    private MathInputView getFocusElement(){
        for (View iv : inputViews) {
            if (iv instanceof MathInputView) {
                MathInputView miv = (MathInputView) iv;
                if (miv.hasEditFocus()) {
                    return miv;
                }
            }
        }
        return null;
    }

    /**
     * One text cell, either a fixed piece that shows text with backslashes removed or an input
     * cell that shows what was typed while text holds the expected answer; it paints its own
     * background and optional underline.
     */
    private static class InputTextView extends AppCompatTextView {

        static final int TYPE_NORMAL = 0;
        static final int TYPE_INPUT = 1;
        int type;
        String text;
        String input;
        private RectF bgRect;
        private Paint paint;
        private boolean selected;
        private boolean isTablet;
        private int minWidth;
        private float density;
        private float bgRadius;
        private float lineWidth;
        private boolean drawLine;
        private boolean useNewVersion;

        @SuppressWarnings("all")
        public InputTextView(Context context, boolean newVersion) {
            super(context);
            this.useNewVersion = newVersion;
            init(context);
        }

        private void init(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            bgRect = new RectF();
            paint = new Paint();
            // Corner radius 3dp, underline 1.5dp and minimum width 40dp on phones or 50dp on
            // tablets, each turned into pixels through density.
            bgRadius = density * 3;
            isTablet = AppUtil.isTablet();
            minWidth = (int) (density * (isTablet ? 50 : 40));
            lineWidth = density * 1.5f;
        }

        /**
         * Must run before the cell is shown, since updateText and getLimit read text.
         */
        void initTextView(String text, boolean isNew){
            type = isNew ? TYPE_INPUT : TYPE_NORMAL;
            this.text = text;
            setTextColor(TEXT_COLOR);

            // setTextSize takes sp units here; the new style uses 18 on phones and 35 on tablets.
            if(useNewVersion){
                setTextSize(isTablet ? 35 : 18);
            }else {
                setTextSize(isTablet ? 24 : 20);
            }

            setGravity(Gravity.CENTER);
            updateText();
            // Only input cells get the minimum width, so an empty blank still has room for its
            // underline.
            if(type == TYPE_INPUT){
                setMinWidth(minWidth);
                setDrawLine(true);
            }else {
                setDrawLine(false);
            }
        }

        /**
         * The first character is always taken, even '.', but a later '.' is dropped once input
         * holds one; length is checked by canInput before this runs.
         */
        void appendChar(char c){
            if(TextUtils.isEmpty(input))
                input = String.valueOf(c);
            else {
                if(c == '.'){
                    if(input.contains("."))
                        return;
                }
                input += c;
            }
            updateText();
        }
        void deleteChar(){
            if(hasInput()){
                input = input.substring(0, input.length() - 1);
                updateText();
            }
        }

        /**
         * Allows three more characters than the answer has, e.g. 5 for answer "12".
         */
        int getLimit(){
            return text.length() + 3;
        }
        boolean hasInput(){
            return !TextUtils.isEmpty(input);
        }
        String getInput(){
            // A fixed cell reports its text, an input cell what was typed, or "" when nothing was.
            return type == TYPE_NORMAL ? text : (hasInput() ? input : "");
        }
        boolean canInput(){
            return type == TYPE_INPUT &&
                    (TextUtils.isEmpty(input) || input.length() < getLimit());
        }

        void updateText(){
            // An input cell whose input is null shows empty text.
            setText(type == TYPE_INPUT ? input : text.replaceAll("\\\\", ""));
        }

        boolean isViewSelect(){
            return selected;
        }
        public void setViewSelect(boolean select){
            selected = select;
            invalidate();
        }

        public void setDrawLine(boolean drawLine) {
            this.drawLine = drawLine;
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Keeps the background rectangle the full size of the cell for onDraw.
            bgRect.left = 0;
            bgRect.top = 0;
            bgRect.right = w;
            bgRect.bottom = h;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Android focus wins over selection: a focused cell gets a yellow background, a
            // selected one white.
            if (isFocused()) {
                paint.setColor(FOCUS_COLOR);
                canvas.drawRoundRect(bgRect, bgRadius, bgRadius, paint);
            }else if (selected) {
                paint.setColor(BG_COLOR);
                canvas.drawRoundRect(bgRect, bgRadius, bgRadius, paint);
            }
            if (drawLine) {
                paint.setColor(TEXT_COLOR);
                paint.setStrokeWidth(lineWidth);
                // The underline sits lineWidth above the bottom and in from both sides so the
                // stroke is not clipped.
                canvas.drawLine(lineWidth, getHeight() - lineWidth, getWidth() - lineWidth, getHeight() - lineWidth, paint);
            }
            // Drawn after the background so the text stays on top.
            super.onDraw(canvas);
        }
    }

    /**
     * Tests the whole string, so "12a" fails while "-0.5" passes.
     */
    public static boolean isDouble(String value){
        Matcher matcher = double_pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * A blank or a fixed fraction, holding either one cell or a numerator cell, a bar and a
     * denominator cell stacked vertically. parseNormal or parseFraction sets elements and editable
     * and must run before any method that reads elements.
     */
    private class MathInputView extends LinearLayout{

        private InputTextView[] elements;
        private float density;
        private boolean editable;

        public MathInputView(Context context) {
            super(context);
            init(context);
        }

        public MathInputView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public MathInputView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context){
            density = context.getResources().getDisplayMetrics().density;
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
        }

        /**
         * Goes to the selected cell, or to the first cell when none is selected.
         */
        public void input(char c){
            int focusIndex = getFocusElement();
            if(elements[focusIndex].canInput()){
                elements[focusIndex].appendChar(c);
            }
        }

        public void delete(){
            int focusIndex = getFocusElement();
            if(elements[focusIndex].hasInput()){
                elements[focusIndex].deleteChar();
            }
        }

        /**
         * Empties each cell's input; fixed cells still show their text.
         */
        public void clean(){
            for (InputTextView element : elements) {
                element.input = null;
                element.updateText();
            }
        }

        /**
         * A fraction joins its parts with '/', e.g. "3/4", or "3/" when the denominator is empty.
         */
        public String getInputText() {
            return elements.length == 1 ? elements[0].getInput():
                    elements[0].getInput()+"/"+ elements[1].getInput();
        }

        /**
         * Copies each expected text into input; fixed cells show the same text as before.
         */
        public void showResult(){
            for (InputTextView element : elements) {
                element.input = element.text;
                element.updateText();
            }
        }

        public boolean checkCorrect(){
            if (!editable)
                return true;
            if (elements.length == 1) {
                // Empty input, or input starting or ending with '.', counts as wrong.
                if (!checkInput(elements[0].input)) {
                    return false;
                }
                // A numeric answer is compared by value, so answer "0.5" accepts "0.50"; any other
                // answer must match exactly.
                if(isDouble(elements[0].text))
                    return Float.valueOf(elements[0].text).equals(Float.valueOf(elements[0].input));
                else
                    return TextUtils.equals(elements[0].text, elements[0].input);
            } else {
                if (!checkInput(elements[0].input) || !checkInput(elements[1].input)) {
                    return false;
                }
                // Both answer parts must be integer strings, or Integer.valueOf throws.
                int text_molecular = Integer.valueOf(elements[0].text);
                int text_denominator = Integer.valueOf(elements[1].text);
                // Cross-multiplication accepts equal fractions, e.g. answer 1/2 and input 2/4 give
                // 1*4 == 2*2; a zero denominator fails, and decimal input is cut to an int, so
                // "2.7" counts as 2.
                return Float.valueOf(elements[1].input).intValue() != 0 &&
                        text_molecular * Float.valueOf(elements[1].input).intValue() ==
                        Float.valueOf(elements[0].input).intValue() * text_denominator;
            }
        }

        private boolean checkInput(String input) {
            return (!TextUtils.isEmpty(input) && !input.startsWith(".") && !input.endsWith("."));
        }

        private void parseFraction(String group, boolean editable){
            this.editable = editable;
            // split drops a trailing empty piece, so "3/" yields one part and the denominator text
            // becomes "", while "/4" yields "" and "4".
            String[] params = group.split("/");
            elements = new InputTextView[2];
            elements[0] = addTextView();
            elements[0].initTextView(params[0], editable);
            // The bar goes between the two cells so the fraction stacks as numerator, bar,
            // denominator.
            addLineView();
            elements[1] = addTextView();
            elements[1].initTextView(params.length > 1? params[1] : "", editable);
            // Only editable fractions react to taps; tapping a part selects it.
            if(editable){
                elements[0].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFocusElement(0);
                    }
                });
                elements[1].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFocusElement(1);
                    }
                });
            }
        }

        private void parseNormal(String group, boolean editable){
            this.editable = editable;
            elements = new InputTextView[1];
            elements[0] = addTextView();
            elements[0].initTextView(group, editable);
            if(editable){
                elements[0].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFocusElement(0);
                    }
                });
            }
        }

        private InputTextView addTextView(){
            InputTextView view = new InputTextView(getContext(), newVersion);
            // Cells are made focusable so the isFocused branch in onDraw can apply.
            view.setFocusable(true);
            addView(view, new LinearLayout.LayoutParams
                    (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return view;
        }

        private void addLineView() {
            View lineView = new View(getContext());
            lineView.setBackgroundColor(TEXT_COLOR);
            // The bar stretches to the wider cell and is 1.5dp thick.
            addView(lineView, new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, (int)(density * 1.5)));
        }

        /**
         * Returns 0 when nothing is selected, so input then goes to the numerator or the only
         * cell.
         */
        public int getFocusElement(){
            for (int i = 0; i < elements.length; i++) {
                if (elements[i].isViewSelect()) {
                    return i;
                }
            }
            return 0;
        }

        public void setFocusElement(int index){
            for (int i = 0; i < elements.length; i++) {
                elements[i].setViewSelect(index == i);
            }
            // Then clears every other blank through MathView, so the selection stays unique.
            MathView.this.inputFocusChanged(this);
        }

        public void removeEditFocus(){
            for (InputTextView element : elements) {
                element.setViewSelect(false);
            }
        }

        public boolean hasEditFocus(){
            for (InputTextView element : elements) {
                if(element.isViewSelect())
                    return true;
            }
            return false;
        }
    }
}
