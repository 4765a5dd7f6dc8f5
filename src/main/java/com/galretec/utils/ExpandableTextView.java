/*
 * A TextView that cuts long text to a character budget and toggles between that and the full text
 * through a tappable "view more"/"view less" tail, and that can also cap its line count behind a
 * separate see-more view. The budgets are static fields, shared by every instance and sized per
 * line by the setNumberOfLines methods. For the toggle, setExpandableText stores the full text and
 * shows at most CHARACTER_THRESHOLD characters, then makeTextViewResizable registers a one-shot
 * layout listener that appends the link; each tap resets the text and registers the listener
 * again, so the next layout switches to the other form. The attribute constructor can also load a
 * font from assets/fonts through a shared cache.
 */
package com.galretec.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.telratro.srvschool.R;

public class ExpandableTextView extends TextView {
    /**
     * Shared by all instances and keyed by the font attribute value, so each font file is loaded
     * once while it stays among the 12 most recent.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<>(12);
    /**
     * These thresholds are static and not final, so a setNumberOfLines call on one view changes
     * them for every instance.
     */
    private static int MAX_LINES = 4;
    private static int CHARACTER_THRESHOLD = 217;
    private static int CHARACTER_THRESHOLD_MAX = 250;

    private static int CHARACTER_THRESHOLD_NAMETEXT = 35;
    private static int CHARACTER_THRESHOLD_MAX_NAMETEXT = 45;

    private static final int CHARACTER_THRESHOLD_PER_LINE_TEXT = 10;
    private static final int CHARACTER_THRESHOLD_MAX_PER_LINE_TEXT = 15;

    private static final int CHARACTER_THRESHOLD_PER_LINE = 54;
    private static final int CHARACTER_THRESHOLD_MAX_PER_LINE = 62;
    /**
     * Line cap used by addSeeMore and getFourLineTextLength.
     */
    private int mNumberOfLines = 4;
    private int mNumberOfLinesName = 1;
    /**
     * Length of the full text passed to setExpandableText; the layout listener compares the shown
     * length against it.
     */
    private int TEXT_LENGTH;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ViewTreeObserver vto;
    private boolean viewToggle = false;
    private Context mContext;
    /**
     * Always this view; the anonymous listeners and spans reach the view through it.
     */
    private TextView self;
    /**
     * The full text; the expanded and collapsed forms are both rebuilt from it.
     */
    private String textContent;
    private boolean IsSpannableAdded = false;
    private ClickableSpannable clickableSpannable;
    private String viewMoreText;
    private String viewLessText;



    /**
     * This constructor sets mContext, self and the view more/less strings, but reads no font
     * attribute.
     */
    public ExpandableTextView(Context context) {
        super(context);
        mContext = context;
        viewLessText = mContext.getResources().getString(R.string.notice_board_view_less);
        viewMoreText = mContext.getResources().getString(R.string.notice_board_view_more);
        self = this;
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        viewLessText = mContext.getResources().getString(R.string.notice_board_view_less);
        viewMoreText = mContext.getResources().getString(R.string.notice_board_view_more);
        self = this;
        //Read the typeface name
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TextViewWithFont,
                0,
                0);
        try {
            // Index 0 is the first attribute of the TextViewWithFont styleable, read as a file
            // name under assets/fonts.
            String typefacePath = a.getString(0);

            if (!isInEditMode() && !TextUtils.isEmpty(typefacePath)) { //IDE has issues with drawing custom fonts in edit mode.

                Typeface typeface = sTypefaceCache.get(typefacePath);
                if (typeface == null) {
                    //Not cached, load up the typeface from the assets folder
                    typeface = Typeface.createFromAsset(
                            context.getAssets(),
                            String.format("fonts/%s", typefacePath));

                    //And save it for future use
                    sTypefaceCache.put(typefacePath, typeface);
                }
                // Subpixel text positioning is added on top of any existing paint flags.
                setTypeface(typeface);
                setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            }
        } finally {
            // Recycled in finally so the TypedArray is released even if loading the font throws.
            a.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }


    /**
     * Uses the threshold in force at call time, so setNumberOfLines must come first. Example: a
     * 300-character text with the default 217 shows its first 217 characters, and textContent
     * keeps all 300.
     */
    public void setExpandableText(String text) {
        textContent = text;
        TEXT_LENGTH = text.length();
        if (text.length() > CHARACTER_THRESHOLD) {
            super.setText(text.substring(0, CHARACTER_THRESHOLD));

        } else {
            super.setText(text);

        }
    }

    /**
     * Example: 3 lines gives thresholds 3 * 54 = 162 and 3 * 62 = 186.
     */
    public void setNumberOfLines(int lines) {
        mNumberOfLines = lines;
        CHARACTER_THRESHOLD = lines * CHARACTER_THRESHOLD_PER_LINE;
        CHARACTER_THRESHOLD_MAX = lines * CHARACTER_THRESHOLD_MAX_PER_LINE;

    }
    /**
     * Example: 2 lines gives name thresholds 2 * 10 = 20 and 2 * 15 = 30; only addSeeMoreTextName
     * uses these.
     */
    public void setNumberOfLinestext(int lines) {
        mNumberOfLinesName = lines;
        CHARACTER_THRESHOLD_NAMETEXT = lines * CHARACTER_THRESHOLD_PER_LINE_TEXT;
        CHARACTER_THRESHOLD_MAX_NAMETEXT = lines * CHARACTER_THRESHOLD_MAX_PER_LINE_TEXT;

    }

    /**
     * Same as the one-argument form but with caller-chosen characters per line.
     */
    public void setNumberOfLines(int lines, int CHARACTER_PER_LINE, int CHARACTER_MAX_PER_LINE) {
        mNumberOfLines = lines;
        CHARACTER_THRESHOLD = lines * CHARACTER_PER_LINE;
        CHARACTER_THRESHOLD_MAX = lines * CHARACTER_MAX_PER_LINE;
    }


    /**
     * Colours the last typeValue.length() characters, the appended link word, and makes them
     * clickable. The flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final String typeValue) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.notice_board_spannable_more_color)), str.length() - (typeValue.length()), str.length(), 33);

        if (str.contains(typeValue)) {
            // Both branches do the same: put back the plain text, flip viewToggle and register the
            // layout listener again, so the form shown next is chosen from the text length alone.
            // Example with a 300-character text and threshold 217: the collapsed form of 217
            // characters plus " view more" ends with the link word, so the next layout shows all
            // 300 plus " view less"; that form is at least 300 long and does not end with "view
            // more", so the one after that returns to 217 plus " view more".
            clickableSpannable = new ClickableSpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewToggle == false) {
                        self.setLayoutParams(self.getLayoutParams());
                        self.setText(str, TextView.BufferType.SPANNABLE);
                        self.invalidate();
                        viewToggle = !viewToggle;
                        makeTextViewResizable();

                    } else {
                        self.setLayoutParams(self.getLayoutParams());
                        self.setText(str, TextView.BufferType.SPANNABLE);
                        self.invalidate();
                        viewToggle = !viewToggle;
                        makeTextViewResizable();

                    }

                }
            };
            ssb.setSpan(clickableSpannable, str.length() - (typeValue.length()), str.length(), 0);
        }

        return ssb;

    }

    /**
     * Each call adds a new listener; the listener removes itself after one layout pass.
     */
    public void makeTextViewResizable() {
        IsSpannableAdded = true;
        self = this;
        vto = self.getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int textLength = self.getText().length();

                // Removed before any setText, so the layout caused by the new text does not run
                // this listener again.
                self.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A length equal to the threshold means the text is truncated, so "view more" is
                // added. A longer length that is still short of the full text, or that ends with
                // "view more", means it is expanded, so the full text with "view less" is shown.
                if (textLength == CHARACTER_THRESHOLD && textLength < TEXT_LENGTH) {
                    String text = self.getText().toString() + " " + viewMoreText;
                    self.setText(text);
                    self.setMovementMethod(LinkMovementMethod.getInstance());
                    self.setText(
                            addClickablePartTextViewResizable(new SpannableStringBuilder(text), viewMoreText), BufferType.SPANNABLE);
                } else if (textLength > CHARACTER_THRESHOLD && (textLength < TEXT_LENGTH
                        || self.getText().toString().endsWith(viewMoreText))) {
                    String text = textContent + " " + viewLessText;
                    self.setText(text);
                    self.setMovementMethod(LinkMovementMethod.getInstance());
                    self.setText(
                            addClickablePartTextViewResizable(new SpannableStringBuilder(text), viewLessText), BufferType.SPANNABLE);
                } else if (textLength > CHARACTER_THRESHOLD && textLength >= TEXT_LENGTH) {
                    // Rebuilt from textContent, so the collapsed form always starts with the first
                    // CHARACTER_THRESHOLD characters of the full text.
                    String text = textContent.subSequence(0, CHARACTER_THRESHOLD) + " " + viewMoreText;
                    self.setText(text);
                    self.setMovementMethod(LinkMovementMethod.getInstance());
                    self.setText(
                            addClickablePartTextViewResizable(new SpannableStringBuilder(text), viewMoreText), BufferType.SPANNABLE);
                }
            }
        };
        vto.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Measures the text now shown, including any appended link. With the defaults 217 and 250 it
     * is true only above 250 characters.
     */
    public boolean isTextNeedsMore() {
        int textLength = self.getText().toString().length();
        return textLength > CHARACTER_THRESHOLD && textLength > CHARACTER_THRESHOLD_MAX;
    }

    /**
     * Requires an earlier makeTextViewResizable, since layoutListener is set only there. The
     * listener runs once at once on the current text and is registered again for the next layout.
     */
    public void refreshText() {
        viewToggle = true;
        layoutListener.onGlobalLayout();
        vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(layoutListener);
    }

    public boolean isTextResizable() {
        return IsSpannableAdded;
    }

    public int getFourLineTextLength() {
        int start = getLayout().getLineStart(0);
        // getLineEnd(mNumberOfLines - 1) covers lines 0 through mNumberOfLines - 1, the given
        // count. It needs a completed layout and at least that many lines.
        int end = getLayout().getLineEnd(mNumberOfLines - 1);
        return getText().subSequence(start, end).length();
    }
    public void addSeeMore(final TextView tv, int characterLimit, int maxCharacterLimit) {

        int textLength = self.getText().toString().length();
        // Counts the pieces after splitting on the character class; String.split drops trailing
        // empty pieces.
        int lines = self.getText().toString().split("[\n|\r]").length;
        // Hidden first, so a branch that shows it starts from a known state.
        tv.setVisibility(INVISIBLE);
        // tv ends up visible, with the text capped at mNumberOfLines, when the length exceeds both
        // limits or there are more than two pieces. Example with 217 and 250: 260 characters on
        // one line shows it, 100 characters in three pieces shows it, and 240 characters on one
        // line leaves it hidden.
        if (textLength > characterLimit && textLength > maxCharacterLimit) {
            tv.setVisibility(VISIBLE);
            setMaxLines(mNumberOfLines);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping raises the cap to 100 lines and hides tv; nothing restores the cap
                    // afterwards.
                    self.setMaxLines(100);
                    tv.setVisibility(INVISIBLE);
                }
            });

        } else if (textLength > characterLimit && textLength < maxCharacterLimit && lines > 2) {
            tv.setVisibility(VISIBLE);
            setMaxLines(mNumberOfLines);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.setMaxLines(100);
                    tv.setVisibility(INVISIBLE);
                }
            });
        } else if (lines > 2) {
            tv.setVisibility(VISIBLE);
            setMaxLines(mNumberOfLines);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.setMaxLines(100);
                    tv.setVisibility(INVISIBLE);
                }
            });
        } else {
            tv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same rules as addSeeMore, but the cap applied is mNumberOfLinesName, which defaults to 1.
     */
    public void addSeeMoreTextName(final TextView tv, int characterLimitname, int maxCharacterLimitname) {
        int textLengthname = self.getText().toString().length();
        int linesname = self.getText().toString().split("[\n|\r]").length;
        tv.setVisibility(INVISIBLE);
        if (textLengthname > characterLimitname && textLengthname > maxCharacterLimitname) {
            tv.setVisibility(VISIBLE);
            setMaxLines(mNumberOfLinesName);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.setMaxLines(100);
                    tv.setVisibility(INVISIBLE);
                }
            });

        } else if (textLengthname > characterLimitname && textLengthname < maxCharacterLimitname && linesname > 2) {
            tv.setVisibility(VISIBLE);
            setMaxLines(mNumberOfLinesName);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.setMaxLines(100);
                    tv.setVisibility(INVISIBLE);
                }
            });
        } else if (linesname > 2) {
            tv.setVisibility(VISIBLE);
            setMaxLines(mNumberOfLinesName);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.setMaxLines(100);
                    tv.setVisibility(INVISIBLE);
                }
            });
        } else {
            tv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses the shared static thresholds, 217 and 250 unless a setNumberOfLines call changed them.
     */
    public void addSeeMore(final TextView tv) {
        addSeeMore(tv, CHARACTER_THRESHOLD, CHARACTER_THRESHOLD_MAX);
    }
    /**
     * Defaults are 35 and 45 characters unless setNumberOfLinestext changed them.
     */
    public void addSeeMoreTextName(final TextView tv) {
        addSeeMoreTextName(tv, CHARACTER_THRESHOLD_NAMETEXT, CHARACTER_THRESHOLD_MAX_NAMETEXT);
    }

    /**
     * With both limits equal, tv is shown when the length is above the limit or there are more
     * than two pieces.
     */
    public void addSeeMore(final TextView tv, int characterLimits) {
        addSeeMore(tv, characterLimits, characterLimits);
    }
}
