/*
 * Shows HTML in an editable field: each img tag becomes a "[image]" placeholder covered by an
 * image span, which starts as a default picture and is swapped for the downloaded bitmap when a
 * background load finishes. setHtml stores the source and sets the placeholder text; loadImages
 * records each placeholder's offset with its tag, applies default spans and starts one AsyncTask
 * per image, whose result reaches setImageSpan on the main thread. getContentAfterFormatHtml turns
 * placeholders back into tags in document order. Two text watchers and a key listener keep
 * placeholders and inserted tags whole when deleted, add line breaks around inserted tags, and
 * move the caret out of them; the delete key is blocked while any load is pending.
 */
package com.netease.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.netease.edu.framework.R;
import com.netease.framework.log.NTLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields are read and written on the main thread: the background step of each load touches only
 * the image loader and imageOptions, and its result comes back through onPostExecute.
 */
@Deprecated
public class RichEditor extends AppCompatEditText
{
    /**
     * 是否保护\n标志位，避免无限增加\n
     * */
    private boolean newlineGuard = true;

    /**
     * Copy of the editor text taken in loadImages; default and loaded spans are set on it first.
     * Null after release or clearAll, which makes setImageSpan skip any later load.
     */
    private SpannableString htmlSpannable = null;
    /**
     * Maps each img tag, prefixed with its placeholder start and a colon, to that start, in
     * document order.
     */
    private Map<String, Integer> imageOffsets = new LinkedHashMap<>();

    /**
     * Only its keys matter; they are image URLs from loads still running, and a non-empty map
     * blocks the delete key and makes isProcessing true. A URL repeated in the HTML shares one
     * key.
     */
    private Map<String, Boolean> pendingTasks = new HashMap<>();
    /** 图片加载参数*/
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /** 原始HTML内容*/
    private String htmlSource;

    /**
     * 禁止调整选区标志位
     */
    private boolean suppressSelectionAdjust;

    /**
     * 内容变化监听器
     */
    private OnTextChangeListener textChangeListener;

    /**
     * Unlike the two-argument constructor this does not call initListeners, so no text watcher or
     * key listener is registered.
     */
    public RichEditor(Context context)
    {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The watchers and key listener are only registered here.
        initListeners();
    }

    /**
     * The tag text itself goes into the editor under a span, so getContentAfterFormatHtml returns
     * it as is without needing imageOffsets. A line break is inserted first when any text precedes
     * the caret; the first text watcher then adds one after the tag, because the text up to the
     * end of the insertion ends with an img tag.
     */
    public void insertImage(String url, Bitmap bitmap)
    {
        String tag = "";
        String textBeforeSelection = getText().toString().subSequence(0, getSelectionStart()).toString();
        if (!TextUtils.isEmpty(textBeforeSelection))
        {
            getEditableText().insert(getSelectionStart(), "\n");
        }
        tag = "<img src='" + url + "' />";
        SpannableString spannableString = new SpannableString(tag);
        spannableString.setSpan(new BitmapSpan(getContext(), bitmap, tag), 0,
                tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getEditableText().insert(getSelectionStart(), spannableString);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);
        String text = getText().toString();
        //强制回到内容尾部
        if (!TextUtils.isEmpty(text))
        {
            // matches() is anchored, so this holds only when the text from the caret on begins
            // with an inserted img tag; the caret then goes to the end rather than staying in
            // front of the tag.
            if (selStart >= 0 && text.subSequence(selStart, text.length()).toString().matches("<img(.*?)/>[\\s\\S]*"))
            {
                setSelection(text.length());
            }
            else if (selStart >= 0 && !imageOffsets.isEmpty() && !suppressSelectionAdjust)
            {

                for(Map.Entry<String, Integer> pair : imageOffsets.entrySet() )
                {
                    if (pair.getValue() != null && pair.getValue() <= selStart
                            && selStart <= pair.getValue() + "[image]".length())
                    {
                        // The extra 1 steps over the line break that "[image]<br>" produced.
                        // Example: a placeholder at 10 covers 10 to 17, so a caret at 12 moves to
                        // 18, capped at the text length.
                        int newOffset = pair.getValue() + "[image]".length() + 1;
                        setSelection(Math.min(newOffset, text.length()));
                        return;
                    }
                }

            }
            // The suppression set by the key listener lasts for one selection change; the early
            // return above is reached only while it is false.
            suppressSelectionAdjust = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        //图片加载中时屏蔽删除键
        return event != null && KeyEvent.KEYCODE_DEL == event.getKeyCode()
                && pendingTasks != null
                && !pendingTasks.keySet().isEmpty() ?
                false : super.dispatchKeyEvent(event);
    }

    public String getContentAfterFormatHtml()
    {
        // Placeholders whose entries the key listener removed on deletion stay out of the result.
        return restoreImageTags(getText().toString());
    }

    public boolean isTextEmpty()
    {
        return TextUtils.isEmpty(getText().toString());
    }

    /**
     * 是否还有图片在加载
     */
    public boolean isProcessing()
    {
        return !pendingTasks.isEmpty();
    }

    /**
     * 页面销毁时调用：之后完成的图片加载不再写入内容，已显示的图片被移除并回收
     */
    public void release()
    {
        // Clearing the pending keys re-enables the delete key; with htmlSpannable null, loads that
        // finish later write nothing.
        htmlSpannable = null;
        pendingTasks.clear();
        for (BitmapSpan span : getEditableText().getSpans(0, getText().length(), BitmapSpan.class))
        {
            getEditableText().removeSpan(span);
            recycleSpanBitmap(span);
        }
    }

    public void setHtml(String html)
    {
        this.htmlSource = html;
        // Html.fromHtml turns each "<br>" into a line break, so every image becomes "[image]"
        // followed by a newline.
        setText(Html.fromHtml(htmlSource.replaceAll("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", "[image]<br>")));
        // Must follow setText, since loadImages reads the new editor text to find the
        // placeholders.
        loadImages();
    }

    public void setTextChangeListener(OnTextChangeListener textChangeListener)
    {
        this.textChangeListener = textChangeListener;
    }

    public int getImageCount()
    {
        BitmapSpan[] spans = getEditableText().getSpans(0, getText().length(), BitmapSpan.class);
        if (spans != null)
        {
            return spans.length;
        }
        return 0;
    }

    public void clearAll()
    {
        BitmapSpan[] bitmapSpans = getEditableText().getSpans(0, getText().length(), BitmapSpan.class);
        if (bitmapSpans != null && bitmapSpans.length > 0)
        {
            for (BitmapSpan span : bitmapSpans)
            {
                recycleSpanBitmap(span);
            }
        }

        setText("");
        htmlSpannable = null;

        System.gc();
        System.runFinalization();
    }

    private void initListeners()
    {
        if (imageOffsets == null)
            imageOffsets = new LinkedHashMap<String, Integer>();
        else
            imageOffsets.clear();

        addTextChangedListener(new TextWatcher()
        {
            // Set in beforeTextChanged: start of the change and number of characters inserted;
            // zero means a pure deletion.
            int lastCount = 0;
            int lastStart = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                lastCount = after;
                lastStart = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (textChangeListener != null)
                {
                    textChangeListener.onContentChanged();
                }

                // Each newline this watcher inserts re-enters afterTextChanged; clearing the guard
                // first makes that nested call only restore it, so at most one newline is added
                // per edit.
                if (newlineGuard)
                {
                    //增加换行
                    if (lastCount != 0)
                    {
                        // Text typed right after an inserted tag is pushed onto its own line.
                        if (s.toString().subSequence(0, lastStart).toString().matches("[\\s\\S]*<img(.*?)/>"))
                        {
                            NTLog.log("RichEditor", "match success");
                            newlineGuard = false;
                            getEditableText().insert(lastStart, "\n");
                        }
                        else if (s.toString().subSequence(lastStart + lastCount, s.length()).toString().matches("<img(.*?)/>[\\s\\S]*"))
                        {
                            // Text typed right before an inserted tag: the newline goes after the
                            // typed text.
                            newlineGuard = false;
                            getEditableText().insert(lastStart + lastCount, "\n");
                        }
                        else if (s.toString().subSequence(0, lastStart + lastCount).toString().matches("[\\s\\S]*<img(.*?)/>"))
                        {
                            // The inserted text itself ends with a tag, as with insertImage; the
                            // newline goes after it.
                            newlineGuard = false;
                            getEditableText().insert(lastStart + lastCount, "\n");
                        }
                    }
                }
                else
                {
                    newlineGuard = true;
                }
            }
        });

        addTextChangedListener(new TextWatcher()
        {
            // Number of characters of a placeholder or tag still left before the deletion point;
            // -1 means none.
            int removeLength = -1;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Only deletions not starting at offset 0 are considered, so the remainder removed
                // in onTextChanged starts at or after 0.
                if (start != 0 && count > after)
                {
                    if (s.toString().subSequence(0, start + count).toString().endsWith("[image]"))
                    {
                        // This is the placeholder length less the characters the deletion covers:
                        // 7 − 1 = 6. Nothing is left when the whole placeholder goes at once.
                        if (count < "[image]".length())
                            removeLength = "[image]".length() - count;
                    }
                    else
                    {
                        // Only spans ending exactly where the deletion ends count, so deleting the
                        // last character of a tag removes the tag. Example: a 15-character tag
                        // with one character deleted leaves removeLength 14.
                        BitmapSpan[] spans = getEditableText().getSpans(start, start + count, BitmapSpan.class);
                        if (spans != null && spans.length != 0)
                        {
                            for (int i = 0; i < spans.length; i++)
                            {
                                if (getEditableText().getSpanEnd(spans[i]) == start + count)
                                {
                                    String imageTag = spans[i].getImageTag();
                                    if (imageTag != null && imageTag.length() > count)
                                    {
                                        removeLength = imageTag.length() - count;
                                    }
                                    // The span is taken off before the text under it goes.
                                    getEditableText().removeSpan(spans[i]);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // start >= removeLength keeps start - length from going below 0.
                if (removeLength > -1 && start >= removeLength)
                {
                    int length = removeLength;
                    // Reset before replace, because replace fires both watchers again and would
                    // otherwise repeat the removal.
                    removeLength = -1;
                    if (getEditableText().length() >= start)
                    {
                        getEditableText().replace(start - length, start, "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });


        /**
         * 过滤系统删除以替代占位符
         * */
        setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // The listener sees the key before the editor handles it; returning false lets the
                // deletion go ahead.
                if (event != null && KeyEvent.KEYCODE_DEL == event.getKeyCode())
                {
                    if (imageOffsets != null && !imageOffsets.isEmpty())
                    {
                        //禁止调整选区
                        suppressSelectionAdjust = true;
                        // On the press, a placeholder the caret sits inside or directly after loses its entry, so
                        // restoreImageTags no longer turns it back into a tag. The release comes after the
                        // deletion and removes none.
                        Iterator<Map.Entry<String, Integer>> iterator = imageOffsets.entrySet().iterator();
                        while (iterator.hasNext())
                        {
                            Map.Entry<String, Integer> pair = iterator.next();
                            int offset = getSelectionStart();
                            if (event.getAction() == KeyEvent.ACTION_DOWN && pair.getValue() != null && pair.getValue() < offset
                                    && offset <= pair.getValue() + "[image]".length())
                            {
                                iterator.remove();
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    private String restoreImageTags(String html)
    {
        // With no recorded images the text is returned unchanged.
        if (imageOffsets == null || imageOffsets.keySet().size() <= 0)
        {
            return html;
        }

        for (Map.Entry<String, Integer> entry : imageOffsets.entrySet())
        {
            // Keys are "start:tag", so everything after the first colon is the tag. Entries keep
            // load order and replaceFirst takes the leftmost remaining placeholder: keys "0:<img
            // src='a' />" and "9:<img src='b' />" turn the first "[image]" into the a tag and the
            // second into the b tag.
            html = html.replaceFirst(Pattern.quote("[image]"), entry.getKey().substring(entry.getKey().indexOf(':') + 1));
        }

        return html;
    }

    private void loadImages()
    {
        // Same pattern as setHtml, so the nth match here belongs to the nth "[image]" in the text.
        Pattern imgPattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher imgMatcher = imgPattern.matcher(htmlSource);
        String htmlContent = getText().toString();

        htmlSpannable = new SpannableString(htmlContent);

        int offset = 0;

        // Stops when either the tags or the placeholders run out.
        while (imgMatcher.find() && htmlContent.indexOf("[image]", offset) >= 0)
        {
            String imageTag = imgMatcher.group();
            int start = htmlContent.indexOf("[image]", offset);
            int end = start + "[image]".length();
            offset = end;
            // The start is part of the key, so a repeated tag gets its own entry.
            imageOffsets.put(start + ":" + imageTag, start);

            // With no bitmap this applies the default picture and sets the whole copy back as the
            // editor text, once per image.
            setImageSpan(R.drawable.ic_rich_editor_default_img, null, start);

            if (TextUtils.isEmpty(imageTag))
            {
                continue;
            }
            String remote = imageTag;
            Pattern pureImageUrlPattern = Pattern.compile("(http|https)+://[^\\s]*");
            Matcher matcher = pureImageUrlPattern.matcher(imageTag);
            if (matcher.find())
            {
                remote = matcher.group().substring(0, matcher.group().length() - 1);
            }

            // The task keeps the placeholder start so its result lands on the same placeholder.
            new BitmapSpanAsyncTask(remote, start).execute(remote);
        }
    }

    private void setImageSpan(@DrawableRes int resId, Bitmap bitmap, int offset)
    {
        int end = offset + "[image]".length();
        try
        {
            Bitmap resizedBitmap = null;
            // The span is applied to the snapshot made in loadImages, and only while that snapshot
            // still reads "[image]" at this offset. At load time the whole snapshot is then set
            // back as the editor text; a finished download swaps the span in the live text.
            if (htmlSpannable != null && htmlSpannable.subSequence(offset, Math.min(end, htmlSpannable.length())).toString()
                    .equals("[image]"))
            {
                BitmapSpan bitmapSpan;
                // The default resource is decoded when there is no usable bitmap.
                if (bitmap == null || bitmap.isRecycled())
                {
                    resizedBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                            resId);
                    bitmapSpan = new BitmapSpan(getContext(), resizedBitmap);
                }
                else
                {
                    resizedBitmap = resizeBitmap(bitmap);
                    bitmapSpan = new BitmapSpan(getContext(), resizedBitmap);
                }

                // Earlier spans on this placeholder in the copy are removed and their bitmaps
                // recycled before the new span is set.
                BitmapSpan[] bitmapSpans = htmlSpannable.getSpans(offset, end, BitmapSpan.class);
                if (bitmapSpans != null && bitmapSpans.length > 0)
                {
                    for (BitmapSpan sp : bitmapSpans)
                    {
                        htmlSpannable.removeSpan(sp);
                        if (sp != null && sp.getDrawable() != null)
                        {
                            recycleSpanBitmap(sp);
                        }
                    }
                }

                htmlSpannable.setSpan(bitmapSpan, offset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A null bitmap means the load-time call; a downloaded bitmap only swaps spans in
                // the live text, keeping the user's edits.
                if (bitmap == null)
                {
                    setText(htmlSpannable);
                    setSelection(htmlSpannable.length());
                }
                else
                {
                    Editable editable = getEditableText();
                    for (BitmapSpan sp : bitmapSpans)
                    {
                        // getSpanStart gives -1 for a span no longer in the live text, and such
                        // spans are skipped.
                        int spanStart = editable.getSpanStart(sp);
                        if (spanStart >= 0)
                        {
                            int spanEnd = editable.getSpanEnd(sp);
                            editable.removeSpan(sp);
                            editable.setSpan(bitmapSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        catch (OutOfMemoryError error)
        {
            NTLog.log("RichEditor", "RichEditor BitmapSpanAsyncTask OutOfMemoryError");
        }
        catch (Exception e)
        {
            NTLog.log("RichEditor", "RichEditor BitmapSpanAsyncTask Exception");
        }
    }

    private Bitmap resizeBitmap(Bitmap newBitmap)
    {
        Bitmap resizedBitmap = null;
        if (newBitmap != null && !newBitmap.isRecycled())
        {
            try
            {
                //计算比例
                float ratio = (float) newBitmap.getWidth() / (float) newBitmap.getHeight();
                int width = getWidth();
                int height = Math.round(width / ratio);

                resizedBitmap = Bitmap.createScaledBitmap(newBitmap, width, height, false);

                // createScaledBitmap may return the same bitmap when the size already matches; the
                // source is only recycled when a new one was made.
                if (resizedBitmap != newBitmap)
                {
                    newBitmap.recycle();
                    System.gc();
                    System.runFinalization();
                }
            }
            catch (Exception e)
            {
                NTLog.log("RichEditor", "RichEditor resizeBitmap error");
                resizedBitmap = null;
            }
        }
        return resizedBitmap;
    }

    private void recycleSpanBitmap(BitmapSpan span)
    {
        Drawable drawable = span.getDrawable();
        // Only bitmap drawables hold a bitmap to recycle.
        if (drawable != null && (drawable instanceof BitmapDrawable))
        {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null)
            {
                bitmap.recycle();
            }
        }
    }

    /**
     * One task per image: registered as pending on construction, loaded off the main thread,
     * applied in onPostExecute.
     */
    private class BitmapSpanAsyncTask extends AsyncTask<String, Integer, Bitmap>
    {
        String url;
        int offset;

        public BitmapSpanAsyncTask(String url, int offset)
        {
            this.url = url;
            this.offset = offset;
            if (pendingTasks != null)
            {
                pendingTasks.put(this.url, false);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {

            // The execute parameters are ignored; the URL comes from the constructor.
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            onBitmapLoaded(bitmap);
        }

        protected Bitmap fetchInBackground(String... params)
        {
            return fetchBitmap(url);
        }

        protected void onBitmapLoaded(Bitmap bitmap)
        {
            // The pending key is removed even when the load failed, so a failed image does not
            // keep the delete key blocked.
            if (pendingTasks != null)
            {
                pendingTasks.remove(url);
            }

            if (bitmap != null && !bitmap.isRecycled())
            {
                setImageSpan(R.drawable.ic_rich_editor_default_img, bitmap, offset);
            }
        }

        private Bitmap fetchBitmap(String url)
        {
            Bitmap bitmap = null;
            try
            {
                // Errors are logged and give null, which leaves the default picture in place.
                bitmap = ImageLoader.getInstance().loadImageSync(url, imageOptions);
            }
            catch (Exception e)
            {
                NTLog.log("RichEditor", "fetchBitmap error : " + e.getMessage());
            }

            return bitmap;
        }
    }

    /**
     * Only spans made by insertImage carry a tag; the default and loaded image spans leave it
     * null, which the deletion watcher checks for.
     */
    private static class BitmapSpan extends ImageSpan
    {
        private String imageTag;

        public BitmapSpan(Context context, Bitmap bitmap, String imageTag)
        {
            super(context, bitmap);
            this.imageTag = imageTag;
        }

        public BitmapSpan(Context context, Bitmap bitmap)
        {
            super(context, bitmap);
        }

        public String getImageTag()
        {
            return imageTag;
        }
    }

    /**
     * Called from the first text watcher after every change, including programmatic setText and
     * the newlines that watcher inserts.
     */
    public interface OnTextChangeListener
    {
        void onContentChanged();
    }
}
