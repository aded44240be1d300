// Small stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for
// this project from its callers: only the members they call.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text title drawn in the text colour, with the part the indicator covers drawn in the clip
 * colour: all of it when selected, a share of it while the page scrolls to or from it.
 * The text size is in pixels.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    private String text = "";
    private int textColor;
    private int clipColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of the width drawn in the clip colour, from the right edge or from the left edge. */
    private float clipPercent;
    private boolean clipFromRight;

    public ClipPagerTitleView(Context context) {
        super(context);
        paint.setTextSize(UIUtil.dip2px(context, 16));
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) (paint.measureText(text) + 0.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (fm.descent - fm.ascent + 0.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = (getWidth() - paint.measureText(text)) / 2f;
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        if (clipPercent > 0f) {
            float clipWidth = getWidth() * clipPercent;
            canvas.save();
            if (clipFromRight) {
                canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
            } else {
                canvas.clipRect(0, 0, clipWidth, getHeight());
            }
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setClip(1f, false);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setClip(0f, false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        // The indicator slides towards the next title, so it still covers this title's right part.
        setClip(1f - leavePercent, true);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        // The indicator arrives from the previous title, so it covers this title's left part.
        setClip(enterPercent, false);
    }

    private void setClip(float percent, boolean fromRight) {
        clipPercent = percent;
        clipFromRight = fromRight;
        invalidate();
    }
}
