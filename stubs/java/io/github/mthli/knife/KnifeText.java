// Stand-in for the Knife rich-text editor (not served here): an EditText that sets, removes and reports
// format spans on the selection, and loads and saves its text as HTML.
package io.github.mthli.knife;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class KnifeText extends EditText {
    public static final int FORMAT_BOLD = 1;
    public static final int FORMAT_ITALIC = 2;
    public static final int FORMAT_UNDERLINED = 3;
    public static final int FORMAT_STRIKETHROUGH = 4;
    public static final int FORMAT_BULLET = 5;
    public static final int FORMAT_QUOTE = 6;

    /** Internal: every character format at once (any StyleSpan, underline, strikethrough). */
    private static final int ANY_CHARACTER_FORMAT = 0;

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnifeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- toggles --------------------------------------------------------------------------------

    public void bold(boolean valid) {
        setCharacterFormat(FORMAT_BOLD, valid);
    }

    public void italic(boolean valid) {
        setCharacterFormat(FORMAT_ITALIC, valid);
    }

    public void underline(boolean valid) {
        setCharacterFormat(FORMAT_UNDERLINED, valid);
    }

    public void strikethrough(boolean valid) {
        setCharacterFormat(FORMAT_STRIKETHROUGH, valid);
    }

    public void bullet(boolean valid) {
        setParagraphFormat(FORMAT_BULLET, valid);
    }

    public void quote(boolean valid) {
        setParagraphFormat(FORMAT_QUOTE, valid);
    }

    /** Removes every format span from the selection (bullets and quotes from its paragraphs). */
    public void clearFormats() {
        int start = selStart();
        int end = selEnd();
        if (start < 0) {
            return;
        }
        if (start < end) {
            removeCharacterFormat(ANY_CHARACTER_FORMAT, start, end);
        }
        removeParagraphFormat(FORMAT_BULLET, start, end);
        removeParagraphFormat(FORMAT_QUOTE, start, end);
    }

    /**
     * Whether the selection carries the format. For a caret the character before it counts (the
     * first character at the very start); for bullet and quote every selected paragraph must have it.
     */
    public boolean contains(int format) {
        int start = selStart();
        int end = selEnd();
        if (start < 0) {
            return false;
        }
        Editable text = getEditableText();
        if (format == FORMAT_BULLET || format == FORMAT_QUOTE) {
            int paraStart = paragraphStart(text, start);
            int lastEnd = paragraphEnd(text, lastPosition(start, end));
            while (true) {
                int paraEnd = paragraphEnd(text, paraStart);
                if (!paragraphHas(text, format, paraStart, paraEnd)) {
                    return false;
                }
                if (paraEnd >= lastEnd) {
                    return true;
                }
                paraStart = paraEnd + 1;
            }
        }
        if (start == end) {
            int index = start > 0 ? start - 1 : 0;
            return index < text.length() && characterHas(text, format, index);
        }
        for (int i = start; i < end; i++) {
            if (!characterHas(text, format, i)) {
                return false;
            }
        }
        return true;
    }

    // ---- HTML -----------------------------------------------------------------------------------

    /** Loads HTML into the editor; trailing line breaks that the conversion adds are dropped. */
    @SuppressWarnings("deprecation")
    public void fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(html);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        setText(builder);
        setSelection(builder.length());
    }

    /**
     * The text as HTML. Html.toHtml writes a blank line wherever a quote starts or ends inside the
     * text, which would add blank lines on every save and load; so each run of quoted or unquoted
     * paragraphs is converted on its own and quoted runs are wrapped in a blockquote here.
     */
    @SuppressWarnings("deprecation")
    public String toHtml() {
        Editable text = getEditableText();
        if (Build.VERSION.SDK_INT < 24) {
            return Html.toHtml(text);
        }
        StringBuilder html = new StringBuilder();
        int runStart = 0;
        while (true) {
            int runEnd = paragraphEnd(text, runStart);
            boolean quoted = paragraphHas(text, FORMAT_QUOTE, runStart, runEnd);
            while (runEnd < text.length()) {
                int nextEnd = paragraphEnd(text, runEnd + 1);
                if (paragraphHas(text, FORMAT_QUOTE, runEnd + 1, nextEnd) != quoted) {
                    break;
                }
                runEnd = nextEnd;
            }
            SpannableStringBuilder run = new SpannableStringBuilder(text, runStart, runEnd);
            for (QuoteSpan quote : run.getSpans(0, run.length(), QuoteSpan.class)) {
                run.removeSpan(quote);
            }
            // Html.toHtml writes only paragraph-flagged bullets as list items.
            for (BulletSpan bullet : run.getSpans(0, run.length(), BulletSpan.class)) {
                int bulletStart = run.getSpanStart(bullet);
                int bulletEnd = run.getSpanEnd(bullet);
                if ((run.getSpanFlags(bullet) & Spanned.SPAN_PARAGRAPH) != Spanned.SPAN_PARAGRAPH
                        && bulletStart < bulletEnd) {
                    run.removeSpan(bullet);
                    setParagraphSpan(run, bullet, bulletStart, bulletEnd);
                }
            }
            if (quoted) {
                html.append("<blockquote>");
            }
            if (run.length() == 0 && text.length() > 0) {
                html.append("<br>\n");
            } else {
                html.append(Html.toHtml(run, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL));
            }
            if (quoted) {
                html.append("</blockquote>\n");
            }
            if (runEnd >= text.length()) {
                return html.toString();
            }
            runStart = runEnd + 1;
        }
    }

    // ---- character formats ----------------------------------------------------------------------

    private void setCharacterFormat(int format, boolean valid) {
        int start = selStart();
        int end = selEnd();
        if (start < 0 || start == end) {
            return;
        }
        if (valid) {
            addCharacterFormat(format, start, end);
        } else {
            removeCharacterFormat(format, start, end);
        }
    }

    /** Adds the format over [start, end), merged with spans of it that overlap or touch the range. */
    private void addCharacterFormat(int format, int start, int end) {
        Editable text = getEditableText();
        int newStart = start;
        int newEnd = end;
        for (Object span : spansOf(text, format)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart <= end && spanEnd >= start) {
                newStart = Math.min(newStart, spanStart);
                newEnd = Math.max(newEnd, spanEnd);
                text.removeSpan(span);
            }
        }
        text.setSpan(newSpan(format), newStart, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Takes the format off [start, end); the parts of a span outside the range stay formatted. */
    private void removeCharacterFormat(int format, int start, int end) {
        Editable text = getEditableText();
        for (Object span : spansOf(text, format)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart >= end || spanEnd <= start) {
                continue;
            }
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(copyOf(span), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copyOf(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private boolean characterHas(Editable text, int format, int index) {
        for (Object span : spansOf(text, format)) {
            if (text.getSpanStart(span) <= index && index < text.getSpanEnd(span)) {
                return true;
            }
        }
        return false;
    }

    // ---- paragraph formats ----------------------------------------------------------------------

    private void setParagraphFormat(int format, boolean valid) {
        int start = selStart();
        int end = selEnd();
        if (start < 0) {
            return;
        }
        // Clearing first leaves no partial spans behind, so each paragraph ends up with one span.
        removeParagraphFormat(format, start, end);
        if (!valid) {
            return;
        }
        Editable text = getEditableText();
        int paraStart = paragraphStart(text, start);
        int lastEnd = paragraphEnd(text, lastPosition(start, end));
        while (true) {
            int paraEnd = paragraphEnd(text, paraStart);
            setParagraphSpan(text, newSpan(format), paraStart, Math.min(paraEnd + 1, text.length()));
            if (paraEnd >= lastEnd) {
                return;
            }
            paraStart = paraEnd + 1;
        }
    }

    /**
     * Takes the format off the paragraphs the selection touches. Parts of a span in paragraphs before
     * or after them stay formatted.
     */
    private void removeParagraphFormat(int format, int start, int end) {
        Editable text = getEditableText();
        int blockStart = paragraphStart(text, start);
        int blockEnd = paragraphEnd(text, lastPosition(start, end));
        // The first position after the block's closing line break.
        int afterBlock = blockEnd < text.length() ? blockEnd + 1 : blockEnd;
        for (Object span : spansOf(text, format)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            boolean overlaps = spanStart < afterBlock && spanEnd > blockStart;
            boolean emptyInside = spanStart == spanEnd && spanStart >= blockStart && spanStart <= blockEnd;
            if (!overlaps && !emptyInside) {
                continue;
            }
            text.removeSpan(span);
            if (spanStart < blockStart) {
                setParagraphSpan(text, copyOf(span), spanStart, blockStart);
            }
            if (spanEnd > afterBlock) {
                setParagraphSpan(text, copyOf(span), afterBlock, spanEnd);
            }
        }
    }

    /**
     * Sets a paragraph span (SPAN_PARAGRAPH, which Html.toHtml needs to write bullets as list items,
     * and which keeps the span on whole paragraphs as the text is edited) over whole paragraphs: the
     * start moves back to its paragraph's start, and the end forward past the line break that closes
     * its paragraph.
     */
    private static void setParagraphSpan(Editable text, Object span, int start, int end) {
        start = paragraphStart(text, start);
        if (end > 0 && end < text.length() && text.charAt(end - 1) != '\n') {
            end = Math.min(paragraphEnd(text, end) + 1, text.length());
        }
        end = Math.max(start, end);
        // An empty last paragraph gets an inclusive span instead, so that text typed into it takes
        // the format (toHtml() writes such bullets as list items all the same).
        text.setSpan(span, start, end, start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_PARAGRAPH);
    }

    /** A paragraph [start, end) has the format when one span covers all of it. */
    private boolean paragraphHas(Editable text, int format, int start, int end) {
        for (Object span : spansOf(text, format)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // A span that only ends where an empty paragraph starts belongs to the paragraph before.
            if (spanStart <= start && spanEnd >= end && (spanEnd > start || spanStart == start)) {
                return true;
            }
        }
        return false;
    }

    private static int paragraphStart(CharSequence text, int position) {
        int i = position;
        while (i > 0 && text.charAt(i - 1) != '\n') {
            i--;
        }
        return i;
    }

    /** The index of the line break that closes the paragraph, or the text length. */
    private static int paragraphEnd(CharSequence text, int position) {
        int i = position;
        while (i < text.length() && text.charAt(i) != '\n') {
            i++;
        }
        return i;
    }

    /** The last selected position; a selection that ends just after a line break stops before it. */
    private static int lastPosition(int start, int end) {
        return end > start ? end - 1 : end;
    }

    // ---- spans ----------------------------------------------------------------------------------

    private int selStart() {
        return Math.min(getSelectionStart(), getSelectionEnd());
    }

    private int selEnd() {
        return Math.max(getSelectionStart(), getSelectionEnd());
    }

    private static Object[] spansOf(Editable text, int format) {
        Object[] all = text.getSpans(0, text.length(), Object.class);
        int count = 0;
        Object[] matching = new Object[all.length];
        for (Object span : all) {
            if (isFormat(span, format)) {
                matching[count++] = span;
            }
        }
        Object[] result = new Object[count];
        System.arraycopy(matching, 0, result, 0, count);
        return result;
    }

    private static boolean isFormat(Object span, int format) {
        switch (format) {
            case FORMAT_BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case FORMAT_ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case FORMAT_UNDERLINED:
                return span instanceof UnderlineSpan;
            case FORMAT_STRIKETHROUGH:
                return span instanceof StrikethroughSpan;
            case FORMAT_BULLET:
                return span instanceof BulletSpan;
            case FORMAT_QUOTE:
                return span instanceof QuoteSpan;
            case ANY_CHARACTER_FORMAT:
                return span instanceof StyleSpan || span instanceof UnderlineSpan
                        || span instanceof StrikethroughSpan;
            default:
                return false;
        }
    }

    private static Object newSpan(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case FORMAT_UNDERLINED:
                return new UnderlineSpan();
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            case FORMAT_BULLET:
                return new BulletSpan();
            case FORMAT_QUOTE:
                return new QuoteSpan();
            default:
                throw new IllegalArgumentException("Unknown format " + format);
        }
    }

    /** A new span of the same kind, for the part of a split span that keeps the format. */
    private static Object copyOf(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        if (span instanceof UnderlineSpan) {
            return new UnderlineSpan();
        }
        if (span instanceof StrikethroughSpan) {
            return new StrikethroughSpan();
        }
        if (span instanceof BulletSpan) {
            return new BulletSpan();
        }
        return new QuoteSpan();
    }
}
