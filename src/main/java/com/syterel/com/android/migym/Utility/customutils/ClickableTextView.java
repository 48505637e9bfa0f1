/*
 * Shows bold themed text in which chosen words act as tappable links. setTextWithClickableWords
 * turns on LinkMovementMethod, then has addClickablePart build a SpannableStringBuilder in which
 * every occurrence of each ClickableWord's string gets a wrapper span. The wrapper passes clicks
 * and drawing on to that word's CustomClickableSpan. CustomClickableSpan underlines the link and
 * sets its own colour unless that colour is -1.
 */
package com.syterel.com.android.migym.Utility.customutils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.List;

public class ClickableTextView extends TextView {

    public ClickableTextView(Context context) {
        super(context);
        // Only this constructor sets the colour from GymConfig; the two XML constructors keep
        // whatever colour the attributes or style give.
        setTypeface(ResourcesCompat.getFont(context,R.font.migym_font), Typeface.BOLD);
        setTextColor(GymConfig.getInstance().getTheme_text_color());
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font), Typeface.BOLD);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font), Typeface.BOLD);
    }

    public void setTextWithClickableWords(String text, final List<ClickableWord> clickableWords) {
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, so the
        // links would draw but never fire.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(addClickablePart(text, clickableWords), TextView.BufferType.SPANNABLE);
    }

    private SpannableStringBuilder addClickablePart
            (String text, final List<ClickableWord> clickableWords) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Each word is searched case-sensitively in the original text. setSpan is called at every
        // hit, each time with a new span that forwards to that word's span object.
        for (ClickableWord clickableWord : clickableWords) {
            int startIndexOfLink = text.indexOf(clickableWord.getWord());
            while (startIndexOfLink != -1) {
                // Example: the word "terms" found at index 10 covers 10 to 15 (end exclusive), and
                // the next search starts at 15, so overlapping hits are not marked; "aa" in "aaa"
                // is marked only at 0 to 2.
                int endIndexOfLink = startIndexOfLink + clickableWord.getWord().length();
                spannableString.setSpan
                        (forwardingSpan(clickableWord.getClickableSpan()), startIndexOfLink, endIndexOfLink,
                                0);
                //mark previous ending for next search
                startIndexOfLink =
                        text.indexOf(clickableWord.getWord(), endIndexOfLink);
            }
        }
        return spannableString;
    }

    /**
     * A new wrapper is made per hit because a Spannable keys spans by object: setting the same
     * span object again would move it instead of adding a second range.
     */
    private static ClickableSpan forwardingSpan(final ClickableSpan span) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                span.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                span.updateDrawState(ds);
            }
        };
    }

    public abstract static class CustomClickableSpan extends ClickableSpan {

        /**
         * -1 means no override. Because updateDrawState does not call super, the text then keeps
         * the paint's current colour, not the link colour. Passing a colour equal to -1
         * (Color.WHITE) behaves the same way.
         */
        private int color = -1;

        public CustomClickableSpan(int linkColor) {
            color = linkColor;
        }

        public void setColor(int linkColor) {
            color = linkColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setUnderlineText(true); // set to false to remove underline
            if (color != -1) {
                ds.setColor(color);
            }
        }
    }

    /**
     * Pairs a search string with the span to apply at each of its occurrences. getClickableSpan
     * hands the span out as a plain ClickableSpan, which is what forwardingSpan takes.
     */
    public static class ClickableWord {
        private String word;
        private CustomClickableSpan clickableSpan;

        public ClickableWord(String word, CustomClickableSpan clickableSpan) {
            this.word = word;
            this.clickableSpan = clickableSpan;
        }

        public String getWord() {
            return word;
        }

        public ClickableSpan getClickableSpan() {
            return clickableSpan;
        }
    }
}
