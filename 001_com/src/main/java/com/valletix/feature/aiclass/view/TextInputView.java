/*
 * A fill-in-the-blank text widget: setText parses a string into Elements of plain text, word
 * blanks and single-letter blanks, and lays out each source line as a FlowLayout row of
 * InputTextViews. Key presses from input and delete go to the blank at focusIndex. Focus moves
 * forward when a blank fills and back when deleting from an empty one. checkCorrect, getInputText,
 * showResult and clean read or rewrite each blank's input and refresh its view through updateText.
 * setText must run before input or delete, because focusIndex starts at 0 while elements is still
 * empty.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.valletix.app.AppUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextInputView extends LinearLayout {

    /**
     * Holds the elements of every line in reading order, so an index here is global across all
     * FlowLayout rows.
     */
    private List<Element> elements = new ArrayList<>();

    private float density;
    private String text;
    /**
     * Read once in init, so the tablet sizing is fixed for the life of the view.
     */
    private boolean isTablet;
    /**
     * newVersion and isOtt are read only in setTextView, so they must be set before setText to
     * affect sizes.
     */
    private boolean newVersion;
    private boolean isOtt;
    /**
     * Static and non-final, so a change made through any instance applies to every TextInputView
     * and to the underline each InputTextView paints.
     */
    private static int TEXT_COLOR = 0xFFE94900;
    private static final int BG_COLOR = 0xFFFFFFFF;
    private static final int FOCUS_COLOR = 0xFFFFFF00;
    /**
     * Group 1 is the text between square brackets, which may not contain '[', ']' or a backslash,
     * e.g. "go [home]" yields "home".
     */
    private static Pattern pattern = Pattern.compile("\\[([^\\[\\\\\\]]*)\\]");
    /**
     * Matches lowercase tags without attributes, such as <b> here and </b> in the next pattern.
     */
    private static Pattern html_pattern_pre = Pattern.compile("<[a-z]+>");
    private static Pattern html_pattern_suf = Pattern.compile("</[a-z]+>");

    /**
     * Index in elements of the highlighted blank, or -1 after reset when no blank is focused.
     */
    private int focusIndex;

    public TextInputView(Context context) {
        super(context);
        init(context);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        isTablet = AppUtil.INSTANCE.isTablet();
        setOrientation(VERTICAL);
    }

    /**
     * Text colors given in setTextView stay on existing views; later setText calls and underline
     * drawing read the new value.
     */
    public void setTextColor(int color) {
        TEXT_COLOR = color;
        invalidate();
    }

    public void setOtt(boolean ott) {
        isOtt = ott;
    }

    public void setWxNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * A full blank passes the key to the next blank that still has room. If there is none, the key
     * is dropped. For a one-letter blank, typing 'a' fills it and moves focus on at once.
     */
    public void input(char key) {
        if (focusIndex == -1) return;
        Element element = elements.get(focusIndex);
        if (element.canInput()) {
            element.appendChar(key);
            if (!element.canInput()) {
                focusNextElement();
            }
        } else {
            int next = focusNextElement();
            if (next >= 0) {
                elements.get(next).appendChar(key);
            }
        }
    }

    /**
     * When the focused blank is empty, focus steps back to the previous blank and its last
     * character is removed. focusPrevElement moves focus even when that blank is empty too.
     */
    public void delete() {
        if (focusIndex == -1) return;
        Element element = elements.get(focusIndex);
        if (element.hasInput()) {
            element.deleteChar();
        } else {
            int prev = focusPrevElement();
            if (prev >= 0 && elements.get(prev).hasInput()) {
                elements.get(prev).deleteChar();
            }
        }
    }

    /**
     * Plain text is skipped, every blank's input is cleared, and focus returns to the first blank.
     */
    public void clean() {
        for (Element element : elements) {
            if (element.type == Element.TYPE_NORMAL) continue;
            element.input = null;
            element.updateText();
        }
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).type != Element.TYPE_NORMAL) {
                setFocusElement(i);
                break;
            }
        }
    }

    /**
     * Fills each blank with its first option without moving focus.
     */
    public void showResult() {
        for (Element element : elements) {
            if (element.type == Element.TYPE_NORMAL) continue;
            element.input = element.texts[0];
            element.updateText();
        }
    }

    /**
     * Rebuilds the content from text, so earlier input is lost before the answers are shown.
     */
    public void showUserResult(String text, boolean oneLetterMode) {
        setText(text, oneLetterMode);
        showResult();
    }

    /**
     * A letter blank must match exactly. A word blank passes if its trimmed input equals any
     * option, and null input fails it. With no blanks the result is true.
     */
    public boolean checkCorrect() {
        for (Element element : elements) {
            if (element.type == Element.TYPE_CHAR) {
                if (!TextUtils.equals(element.texts[0], element.input)) {
                    return false;
                }
            } else if (element.type == Element.TYPE_WORD) {
                boolean has = false; // 多个选项内容，包含一个就对
                for (String str : element.texts) {
                    if (element.input != null && TextUtils.equals(str, element.input.trim())) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Plain elements are followed by a space and blanks become [input]; each line ends with '\n'.
     * E.g. "go to [school]" with input "class" gives "go to [class]\n".
     */
    public String getInputText() {
        StringBuilder inputBuffer = new StringBuilder();
        for (Element element : elements) {
            if (element.type == Element.TYPE_NORMAL) {
                inputBuffer.append(element.texts[0]);
                inputBuffer.append(' ');
            } else {
                inputBuffer.append('[')
                        .append(element.input == null ? "" : element.input)
                        .append("]");
            }
            if (element.isLineEnd) {
                inputBuffer.append('\n');
            }
        }
        return inputBuffer.toString();
    }

    /**
     * Null or empty text leaves the current content and focus unchanged.
     */
    public void setText(String text, boolean oneLetterMode) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        reset();
        this.text = text;
        parseText(oneLetterMode);
    }

    private void reset() {
        text = null;
        elements.clear();
        focusIndex = -1;
        removeAllViews();
    }

    /**
     * Lines split on <br>, CR or LF. A CRLF pair leaves an empty string between, which parses to
     * no elements and is skipped. inflateElements gets elements.size() before addAll, so click
     * handlers get global indexes.
     */
    private void parseText(boolean oneLetterMode) {
        String[] lines = text.trim().split("<br>|\r|\n");
        for (String line : lines) {
            List<Element> lineElements = parseLine(line, oneLetterMode);
            if (lineElements.size() > 0) {
                lineElements.get(lineElements.size() - 1).isLineEnd = true;
                inflateElements(lineElements, elements.size());
                elements.addAll(lineElements);
            }
        }
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            if (element.type == Element.TYPE_NORMAL) {
                continue;
            }
            element.setFocused(true);
            focusIndex = i;
            break;
        }
    }

    /**
     * Text between matches goes through parseNormalContent. In one-letter mode a one-character
     * token becomes a letter blank; otherwise it is a word blank. "[]" gives a word blank whose
     * single option is empty.
     */
    private List<Element> parseLine(String line, boolean oneLetterMode) {
        List<Element> lineElements = new ArrayList<>();
        Matcher matcher = pattern.matcher(line);
        int i = 0;
        while (matcher.find()) {
            int start = matcher.start();
            if (start > i) {
                parseNormalContent(lineElements, line.substring(i, start));
            }
            String token = matcher.group(1);
            if (oneLetterMode && token.length() == 1) {
                lineElements.add(new Element(Element.TYPE_CHAR, token));
            } else {
                // Options are split on '|' after the outer spaces are trimmed. Spaces around each
                // '|' are dropped from the options.
                if (token.contains("|")) {
                    String[] options = token.trim().split("\\s*\\|\\s*");
                    lineElements.add(new Element(Element.TYPE_WORD, options));
                } else {
                    lineElements.add(new Element(Element.TYPE_WORD, token));
                }
            }
            i = matcher.end();
        }
        if (i < line.length()) {
            parseNormalContent(lineElements, line.substring(i));
        }
        return lineElements;
    }

    /**
     * Text whose trimmed length is at most one, such as ", ", is kept untrimmed as one element.
     * Longer text is split into single words so the FlowLayout can wrap between them.
     */
    private void parseNormalContent(List<Element> elements, String normalContent) {
        String trim = normalContent.trim();
        if (trim.length() <= 1) {
            elements.add(new Element(Element.TYPE_NORMAL, normalContent));
            return;
        }
        String[] segments = trim.split("\\s");
        StringBuilder htmlSegmentBuilder = null;
        boolean containsHtmlSegment = false;
        // Words from an opening tag to a closing tag are joined back with single spaces so
        // Html.fromHtml sees the whole tag pair. "a <b>big red</b> dog" gives "a", "<b>big
        // red</b>", "dog". A word holding both tags, like "<b>x</b>", stays on its own.
        for (String segment : segments) {
            boolean startPattern = html_pattern_pre.matcher(segment).find();
            boolean endPattern = html_pattern_suf.matcher(segment).find();
            boolean opensGroup = !containsHtmlSegment && startPattern && !endPattern;
            if (opensGroup) {
                containsHtmlSegment = true;
                htmlSegmentBuilder = new StringBuilder(segment);
            }
            if (containsHtmlSegment) {
                if (!opensGroup) {
                    htmlSegmentBuilder.append(' ');
                    htmlSegmentBuilder.append(segment);
                }
                if (endPattern) {
                    containsHtmlSegment = false;
                    elements.add(new Element(Element.TYPE_NORMAL, htmlSegmentBuilder.toString()));
                }
            } else {
                elements.add(new Element(Element.TYPE_NORMAL, segment));
            }
        }
        // A group opened but never closed is still emitted with the words it has collected.
        if (containsHtmlSegment) {
            elements.add(new Element(Element.TYPE_NORMAL, htmlSegmentBuilder.toString()));
        }
    }

    /**
     * totalCount is the global index of this line's first element, so totalCount + pos maps a tap
     * to the right entry in elements.
     */
    private void inflateElements(List<Element> elements, final int totalCount) {
        FlowLayout layout = new FlowLayout(getContext());
        addView(layout, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            InputTextView textView = new InputTextView(getContext());
            setTextView(textView, element);
            layout.addView(textView);
            if (element.type != Element.TYPE_NORMAL) {
                final int pos = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFocusElement(totalCount + pos);
                    }
                });
            }
        }
    }

    /**
     * Sizes use dp through density, but OTT blank widths are raw pixels (100 and 50). Only word
     * blanks are made focusable.
     */
    void setTextView(InputTextView textView, Element element) {
        textView.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        element.textView = textView;
        // E.g. a phone with density 2 gets 10 px padding; plain text later halves the horizontal
        // part to 5 px so words sit close.
        int padding = (int) (density * (isTablet ? 8 : 5));
        // Passed to the int overload of setTextSize, which the platform treats as sp.
        int textSize = newVersion ? (isOtt ? 24 : (isTablet ? 35 : 18)) : (isOtt ? 24 : (isTablet ? 18 : 16));
        if (element.type == Element.TYPE_WORD) {
            int inputWidth = (int) ((isOtt ? 100 : (isTablet ? density * 80 : density * 60)));
            textView.setText(element.input);
            textView.setTextColor(TEXT_COLOR);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setDrawLine(true);
            textView.setMinWidth(inputWidth);
            textView.setFocusable(true);
        } else if (element.type == Element.TYPE_CHAR) {
            int inputWidth = (int) (isOtt ? 50 : (isTablet ? density * 40 : density * 30));
            textView.setText(element.input);
            textView.setTextColor(TEXT_COLOR);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setDrawLine(true);
            textView.setMinWidth(inputWidth);
        } else {
            textView.setText(Html.fromHtml(element.texts[0]));
            textView.setTextColor(TEXT_COLOR);
            textView.setTextSize(textSize);
            int normalPadding = padding / 2;
            textView.setPadding(normalPadding, padding, normalPadding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setDrawLine(false);
        }
    }

    /**
     * Skips plain text and full blanks, and returns -1 without moving focus when no later blank
     * has room.
     */
    private int focusNextElement() {
        if (focusIndex == elements.size() - 1) return -1;
        for (int i = focusIndex + 1; i < elements.size(); i++) {
            Element element = elements.get(i);
            if (element.canInput()) {
                setFocusElement(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike focusNextElement, stops at any blank, empty or not, so each delete on empty blanks
     * moves back one blank.
     */
    private int focusPrevElement() {
        if (focusIndex <= 0) return -1;
        for (int i = focusIndex - 1; i >= 0; i--) {
            Element element = elements.get(i);
            if (element.type != Element.TYPE_NORMAL) {
                setFocusElement(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * The old highlight is cleared before focusIndex changes, so only one element shows as
     * selected.
     */
    private void setFocusElement(int pos) {
        if (focusIndex != -1) {
            elements.get(focusIndex).setFocused(false);
        }
        focusIndex = pos;
        elements.get(focusIndex).setFocused(true);
    }

    /**
     * Paints a rounded background and an optional underline before the text, which super.onDraw
     * draws on top.
     */
    private static class InputTextView extends AppCompatTextView {

        private Paint paint;
        private RectF bgRect;
        private float density;
        private float lineWidth;
        private boolean drawLine;
        private boolean selected;

        public InputTextView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            paint = new Paint();
            bgRect = new RectF();
            lineWidth = density * 1.5f;
        }

        public void setDrawLine(boolean drawLine) {
            this.drawLine = drawLine;
            invalidate();
        }

        public void setViewSelect(boolean selected) {
            this.selected = selected;
            invalidate();
        }

        /**
         * Keeps bgRect equal to the view bounds so the background fills the whole view.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            bgRect.left = 0;
            bgRect.top = 0;
            bgRect.right = w;
            bgRect.bottom = h;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Android focus gets the yellow fill and takes precedence over the white fill of the
            // selected state.
            if (isFocused()) {
                float radius = 3 * density;
                paint.setColor(FOCUS_COLOR);
                canvas.drawRoundRect(bgRect, radius, radius, paint);
            } else if (selected) {
                float radius = 3 * density;
                paint.setColor(BG_COLOR);
                canvas.drawRoundRect(bgRect, radius, radius, paint);
            }
            if (drawLine) {
                paint.setColor(TEXT_COLOR);
                paint.setStrokeWidth(lineWidth);
                // Inset by lineWidth on both ends and from the bottom. With density 2, lineWidth
                // is 3 px, so the line runs from x=3 to w-3 at y=h-3.
                canvas.drawLine(lineWidth, getHeight() - lineWidth, getWidth() - lineWidth, getHeight() - lineWidth, paint);
            }
            super.onDraw(canvas);
        }

    }

    /**
     * For blanks texts holds the accepted answers and input the typed text, which is null until a
     * key arrives. For plain text texts[0] is the display text.
     */
    private static class Element {

        final static int TYPE_NORMAL = 0;
        final static int TYPE_WORD = 2;
        final static int TYPE_CHAR = 1;

        int type;
        String[] texts;
        InputTextView textView;
        String input;
        boolean isLineEnd;

        Element(int type, String[] texts) {
            this.type = type;
            this.texts = texts;
        }

        Element(int type, String text) {
            this.type = type;
            texts = new String[1];
            texts[0] = text;
        }

        /**
         * Converts the key to a String first so the first character is not joined onto a null
         * input.
         */
        void appendChar(char key) {
            if (TextUtils.isEmpty(input)) {
                input = String.valueOf(key);
            } else {
                input += key;
            }
            updateText();
        }

        /**
         * Requires non-empty input; callers check hasInput first.
         */
        void deleteChar() {
            input = input.substring(0, input.length() - 1);
            updateText();
        }

        /**
         * A word blank accepts up to the longest option plus three characters, e.g. options "is"
         * and "are" allow 6.
         */
        int getLimit() {
            if (type == TYPE_WORD) {
                int len = 0;
                for (String option : texts) {
                    len = Math.max(len, option.length() + 3);
                }
                return len;
            } else if (type == TYPE_CHAR) {
                return 1;
            }
            return texts[0].length();
        }

        boolean hasInput() {
            return !TextUtils.isEmpty(input);
        }

        /**
         * Plain text never accepts input; a blank does while its input is shorter than getLimit.
         */
        boolean canInput() {
            return type == TYPE_WORD || type == TYPE_CHAR
                    ? TextUtils.isEmpty(input) || (input.length() < getLimit())
                    : false;
        }

        /**
         * Needs textView, which setTextView assigns while the line is inflated.
         */
        void updateText() {
            textView.setText(type == TYPE_WORD || type == TYPE_CHAR ? input : texts[0]);
        }

        /**
         * Drives the selected highlight, not Android focus.
         */
        void setFocused(boolean focused) {
            textView.setViewSelect(focused);
        }

    }

}
