/*
 * A tab icon with a caption below it that fades between an unselected and a selected look. The
 * constructor reads icons, colors, text and spacing from XML attributes, onMeasure sizes a
 * wrap_content height from icon plus text, and onDraw picks one of three branches from iconAlpha:
 * the origin icon and text at 0, the selected icon and text at 0.9 or more, and in between the
 * origin icon under a tint from setupTargetBitmap with both captions cross-faded. setSelected and
 * setIconAlpha only change iconAlpha and request a redraw.
 */
package com.netease.edu.box.tab;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

public class ChangeColorIconBox extends View implements IChangeColorIcon {
    private static String LOG_TAG = "ChangeColorIconBox";

    //  标示是否被选中
    private boolean selected = false;

    // 选中的颜色
    private int selectedColor = 0xff2cc17b;

    // 字体原始的颜色
    private int originColor = 0xff70788c;

    // 变化的alpha
    private float iconAlpha = 0f;

    // 默认的控件提示文字
    private String text = ResourcesUtils.getString(R.string.boxes_change_color_icon_text_default);
    private Paint textPaint;
    private int textSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    /**
     * Measured once in the constructor from the initial text and size, then used in every draw to
     * center and place the caption.
     */
    private Rect textBounds = new Rect();

    // icon 和text之间的间隔
    private int textMargin = 0;

    // 原始和选中的图标
    private Bitmap originBitmap;
    private Bitmap selectBitmap;

    // 图标的缩放比例
    private float iconScale = 1f;
    /**
     * Updated by drawIcon whenever it draws an icon; the blended branch, setupTargetBitmap and
     * both text methods use whatever bounds it last stored, which stay empty until the first such
     * draw.
     */
    private Rect iconBounds;

    // 输出图案
    private Bitmap compositeBitmap;

    // 掩码Canvas和Paint
    private Canvas compositeCanvas;
    private Paint maskPaint;

    public ChangeColorIconBox(Context context) {
        this(context, null);
    }

    public ChangeColorIconBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconBox);
        int indexCount = typedArray.getIndexCount();
        int attr;
        for (int i = 0; i < indexCount; ++i) {
            attr = typedArray.getIndex(i);
            if (attr == R.styleable.ChangeColorIconBox_selected) {
                selected = typedArray.getBoolean(attr, false);
                if (selected) {
                    // A view declared selected in XML starts fully faded in, so its first draw
                    // takes the selected branch of onDraw.
                    iconAlpha = 1f;
                }
            } else if (attr == R.styleable.ChangeColorIconBox_originIcon) {
                Drawable drawable = typedArray.getDrawable(attr);
                if (drawable instanceof BitmapDrawable) {
                    originBitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // A drawable that is not a BitmapDrawable is rendered into a new bitmap, so
                    // both icon fields hold plain bitmaps that onDraw can scale.
                    originBitmap = drawableToBitmap(drawable);
                }
                iconScale = 1f;
            } else if (attr == R.styleable.ChangeColorIconBox_selectIcon) {
                Drawable drawable = typedArray.getDrawable(attr);
                if (drawable instanceof BitmapDrawable) {
                    selectBitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    selectBitmap = drawableToBitmap(drawable);
                }
                iconScale = 1f;
            } else if (attr == R.styleable.ChangeColorIconBox_iconColor) {
                selectedColor = typedArray.getColor(attr, 0xff2cc17b);
            } else if (attr == R.styleable.ChangeColorIconBox_text) {
                text = typedArray.getString(attr);
            } else if (attr == R.styleable.ChangeColorIconBox_textSize) {
                textSize = (int) typedArray.getDimension(attr, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.ChangeColorIconBox_originColor) {
                originColor = typedArray.getColor(attr, 0xff70788c);
            } else if (attr == R.styleable.ChangeColorIconBox_iconMarginText) {
                textMargin = (int) typedArray.getDimension(attr, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            }
        }
        typedArray.recycle();
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(originColor);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height from ascent to descent, which onMeasure and drawIcon reserve below the
        // icon for the caption.
        textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        iconBounds = new Rect();
    }

    /**
     * Returns null for a null drawable; otherwise draws it at its intrinsic size, using ARGB_8888
     * when it has any transparency and the smaller RGB_565 when it is opaque. The intrinsic width
     * and height must be positive, since Bitmap.createBitmap rejects zero or negative sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;

        if (drawable != null) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            drawable.draw(canvas);
        }

        return bitmap;
    }

    private int textHeight;
    // only when the view's height is wrap_content, need re-measure it
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height is computed only when the origin icon is known; without it, or for a fixed or
        // match_parent height, the standard measuring applies.
        if (null != getLayoutParams()
                && null != originBitmap
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            // For a 48px icon at scale 1, 13px text height, 4px margin and no padding this gives
            // 48 + 13 + 4 = 65.
            int parentHeight = (int) (originBitmap.getHeight() * iconScale) + textHeight + textMargin + getPaddingTop() +
                    getPaddingBottom();

            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), parentHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set only in the blended branch to the rounded-up 0 to 255 form of iconAlpha, e.g. 0.5
        // becomes ceil(127.5) = 128, so any nonzero fade stays visible.
        int alpha;
        // setIconAlpha caps at 0.9, so this threshold makes setIconAlpha(1f) land in the selected
        // branch; selected is rederived from iconAlpha on every draw.
        if (iconAlpha >= 0.9f) {
            drawIcon(canvas, selectBitmap);
            drawSelectedText(canvas, 255);
            selected = true;
        } else if (iconAlpha == 0f) {
            drawIcon(canvas, originBitmap);
            drawOriginText(canvas, 0);
            selected = false;
        } else {
            // 对alpha值做一个变换
            alpha = (int) Math.ceil((255 * iconAlpha));
            // The tint layer is drawn after the texts so it sits over the origin icon at the same
            // bounds.
            if (null != originBitmap) {
                canvas.drawBitmap(originBitmap, null, iconBounds, null);
                setupTargetBitmap(alpha);
            }
            drawOriginText(canvas, alpha);
            // Origin text gets 255 - alpha and selected text gets alpha, so at 128 the two
            // captions are drawn at 127 and 128 and blend.
            drawSelectedText(canvas, alpha);
            if (null != originBitmap) {
                canvas.drawBitmap(compositeBitmap, 0, 0, null);
            }
        }
    }

    /**
     * 在canvas正中央绘制图标
     *
     * @param canvas
     * @param bitmap
     */
    private void drawIcon(Canvas canvas, Bitmap bitmap) {

        if (null == canvas || null == bitmap) {
            return;
        }

        // The scale applies to both axes; a 64px bitmap at scale 1.5 is drawn 96px square.
        int realBitmapWidth = (int) (bitmap.getWidth() * iconScale);
        int realBitmapHeight = (int) (bitmap.getHeight() * iconScale);

        // 计算出图标的居中起点Left/top
        int left = getMeasuredWidth() / 2 - realBitmapWidth / 2;
        // The top places the icon just above the margin and text. For example,
        // 65 - 0 - 13 - 4 - 48 = 0.
        int top = getMeasuredHeight() - getPaddingBottom() - textHeight - textMargin - realBitmapHeight;

        iconBounds.set(left, top, left + realBitmapWidth, top + realBitmapHeight);
        canvas.drawBitmap(bitmap, null, iconBounds, null);

    }

    /**
     * 设置绘制图案的图像
     *
     * @param alpha
     */
    private void setupTargetBitmap(int alpha) {
        // 建立一个空白画布Bitmap,宽高等于控件的宽高
        compositeBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        // A new view-sized ARGB_8888 bitmap and canvas are made on each blended frame, so the
        // overlay starts fully transparent every time.
        compositeCanvas = new Canvas(compositeBitmap);

        maskPaint = new Paint();
        maskPaint.setColor(selectedColor);
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        // Applied after setColor because setColor also replaces the alpha; the tint rectangle gets
        // the transition alpha.
        maskPaint.setAlpha(alpha);

        compositeCanvas.drawRect(iconBounds, maskPaint);

        // 只有层叠部分才显示
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // With DST_IN the result keeps the tint only where the origin icon has coverage, scaled by
        // the icon's own alpha, so the tint takes the icon's shape; full paint alpha keeps this
        // mask pass from dimming the tint further.
        maskPaint.setAlpha(255);
        compositeCanvas.drawBitmap(originBitmap, null, iconBounds, maskPaint);
    }

    /**
     * 绘制原文本
     *
     * @param canvas
     * @param alpha  做动画时候的透明度
     */
    private void drawOriginText(Canvas canvas, int alpha) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(originColor);
        // setAlpha must follow setColor, which would otherwise reset alpha to the color's own; an
        // alpha of 0 draws the origin text fully opaque.
        textPaint.setAlpha(255 - alpha);
        textPaint.setAntiAlias(true);

        // x centers the measured text under the icon's center; y is the baseline, placed one
        // text-bounds height plus the margin below the icon bottom.
        canvas.drawText(text, iconBounds.left + iconBounds.width() / 2 - textBounds.width() / 2,
                iconBounds.bottom + textBounds.height() + textMargin, textPaint);
    }

    /**
     * 绘制变色的文本
     *
     * @param canvas
     * @param alpha
     */
    private void drawSelectedText(Canvas canvas, int alpha) {
        textPaint.setColor(selectedColor);
        textPaint.setAlpha(alpha);
        textPaint.setAntiAlias(true);

        canvas.drawText(text, iconBounds.left + iconBounds.width() / 2 - textBounds.width() / 2,
                iconBounds.bottom + textBounds.height() + textMargin, textPaint);
    }

    @Override
    public void setSelected(boolean selected) {
        // Jumps straight to either end of the fade; 1 is a value setIconAlpha can never store, and
        // it still selects the selected branch of onDraw.
        if (selected) {
            iconAlpha = 1f;
        } else {
            iconAlpha = 0f;
        }
        this.selected = selected;
        invalidateView();
    }

    @Override
    public void setIconAlpha(float alpha) {
        // Values above 0.9 are cut to 0.9, which onDraw still treats as fully selected, e.g. 1.2
        // becomes 0.9.
        this.iconAlpha = Math.min(alpha, 0.9f);
        invalidateView();
    }

    private void invalidateView() {
        // invalidate may only be called on the UI thread, so other threads schedule the redraw
        // with postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setOriginTextColor(int color) {
        originColor = color;
    }

    /**
     * set original icon
     */
    @Deprecated
    public void setIcon(int originId) {
        originBitmap = BitmapFactory.decodeResource(getResources(), originId);
        if (null != iconBounds) {
            invalidateView();
        }
    }

    @Deprecated
    public void setIcon(Bitmap bitmap) {
        originBitmap = bitmap;
        if (null != iconBounds) {
            invalidateView();
        }
    }

    /**
     * set select icon using Resources
     */
    public void setSelectIconResource(Resources resources, int id) {

        try {
            // decodeResource returns null when the resource cannot be decoded, so the select icon
            // can become null, and drawIcon then skips it.
            selectBitmap = BitmapFactory.decodeResource(resources, id);
        } catch (Exception e) {
            NTLog.debug(LOG_TAG, e.getMessage());
        }

        iconScale = 1f;
        invalidateView();
    }

    public void setSelectedTextColor(int color) {
        selectedColor = color;
        invalidateView();
    }

    /**
     * set selected drawable
     */
    public void setSlectedDrawable(LayerDrawable layerDrawable) {
        try {
            if (null != layerDrawable) {
                selectBitmap = drawableToBitmap(layerDrawable);
                iconScale = 1f;
                invalidateView();
            }
        } catch (Exception e) {
            NTLog.error(LOG_TAG, "" + e);
        }
    }


    /**
     * set original icon
     */
    public void setOriginIconResource(Resources resources, int id) {
        try {
            originBitmap = BitmapFactory.decodeResource(resources, id);
        } catch (Exception e) {
            NTLog.debug(LOG_TAG, e.getMessage());
        }
        iconScale = 1f;
        invalidateView();
    }

    /**
     * set select icon from image path
     */
    public void setSelectIconImagePath(String pathName) {

        try {
            selectBitmap = BitmapFactory.decodeFile(pathName);
        } catch (Exception e) {
            NTLog.debug(LOG_TAG, e.getMessage());
        }

        // Path images are scaled by half the screen density, so at density 3 a 40px file is drawn
        // 60px and at density 2 at its own size; iconScale is shared by both icons, so the latest
        // setter decides the scale for each.
        iconScale = DensityUtils.getDensity() / 2.0f;
        invalidateView();
    }

    /**
     * set original icon from image path
     */
    public void setOriginIconImagePath(String pathName) {
        try {
            originBitmap = BitmapFactory.decodeFile(pathName);
        } catch (Exception e) {
            NTLog.debug(LOG_TAG, e.getMessage());
        }

        iconScale = DensityUtils.getDensity() / 2.0f;
        invalidateView();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only iconAlpha is saved; onDraw rederives the selected flag from it after a restore.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instance_state", super.onSaveInstanceState());
        bundle.putFloat("state_alpha", iconAlpha);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            iconAlpha = bundle.getFloat("state_alpha");
            super.onRestoreInstanceState(bundle.getParcelable("instance_state"));

        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
