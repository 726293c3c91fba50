/*
 * Loads images for targets, which are views or BitmapSetter objects, through DownloadTask
 * background jobs. A task tries the memory cache, then a "res" resource or a local file, then a
 * disk-cache file, then the remote loader. It then applies the optional transformer, moves a fresh
 * download into the disk cache, and runs the optional processor, whose output is cached in
 * resultCache under the lock. On completion it updates the memory cache, reports to the progress
 * listener, binds the bitmap or the fallback image to every target registered under the cache key
 * in urlToReferences, and notifies the read and bind listeners. Running tasks and URLs sit in
 * static lists so that cancelAll can reach them.
 */
package com.netease.loginapi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.netease.loginapi.annotation.Logout;
import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;
import com.netease.loginapi.image.cache.memory.impl.BaseLimitedBitmapCache;
import com.netease.loginapi.image.impl.LocalImageLoader;
import com.netease.loginapi.image.impl.RemoteImageLoader;
import com.netease.loginapi.util.BackgroundTask;
import com.netease.loginapi.util.Files;
import com.netease.loginapi.util.Trace;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

@Logout(code = 4)
public class ImageReader
{
    /**
     * View targets supply their own context; anything else falls back to the shared context from
     * Image. This is used when an Integer placeholder has to be resolved into a drawable.
     */
    static Context getContext(Object object)
    {
        if (object instanceof View)
        {
            return ((View) object).getContext();
        }
        return Image.getContext();
    }

    /**
     * One load of one TaskInput. Errors are not thrown out of doInBackground but carried in
     * result.error. resultType stays 1 by default, becomes 2 once a disk-cache file exists and
     * becomes 3 on a memory-cache hit.
     */
    class DownloadTask extends BackgroundTask<Void, Integer, TaskResult>
    {

        /**
         * The constructor stores the value it receives plus one, so passing 0 stores 1.
         */
        private int retryCount = 1;
        /**
         * This is the task's own mode, separate from taskInput.loadMode. It starts at 1 and is
         * read by execute() to choose the executor.
         */
        private int loadMode = 1;
        private TaskInput taskInput;
        /**
         * Kept as a field so that cancel() can abort a remote load in progress. It stays null
         * until doInBackground starts, which is why cancel() checks it.
         */
        private RemoteImageLoader remoteLoader;

        /**
         * Example: new DownloadTask(0, input) leaves retryCount at 1 and shares the same TaskInput
         * object, so the task sees any changes made to it.
         */
        private DownloadTask(int retryCount, TaskInput taskInput)
        {
            super();
            this.retryCount = retryCount + 1;
            this.taskInput = taskInput;
        }

        @Override
        protected TaskResult doInBackground(Void... params)
        {
            remoteLoader = new RemoteImageLoader();
            final LocalImageLoader localLoader = new LocalImageLoader();
            final TaskResult result = new TaskResult(taskInput);
            // Default type 1 means the image came from a loader; the cache steps below overwrite
            // it.
            result.resultType = 1;
            // Attaching the cache lets consumers of the result reach the same cache the reader
            // uses.
            result.memoryCache = memoryCache;

            // 内存缓存读取机制：
            // 1. 如果memoryCacheEnabled为false则跳过内存读取
            if (taskInput.memoryCacheEnabled)
            {
                // The lookup uses the cache key, not the URL, so inputs with different URLs but
                // the same key share one entry.
                Bitmap bitmap = (Bitmap) memoryCache.get(taskInput.getCacheKey());
                if (bitmap != null)
                {
                    result.bitmap = bitmap;
                    result.resultType = 3;
                    // A hit returns straight away, skipping the disk, the network, the transformer
                    // and the processor. Type 3 also keeps onPostExecute from notifying read
                    // listeners.
                    return result;
                }
            }

            ImageResult imageResult = null; // 读取结果
            try
            {
                // 执行res
                String scheme = null; // 获取源文件类型
                try
                {
                    // A malformed address throws URISyntaxException and leaves scheme null, which
                    // sends the input to the local loader below.
                    URI imageURI = new URI(taskInput.url);
                    scheme = imageURI.getScheme();
                    // res资源
                    if ("res".equals(scheme))
                    {
                        if (Image.getContext() != null)
                        {
                            try
                            {
                                Drawable drawable = Image.getContext().getResources().getDrawable(Integer.valueOf(imageURI.getHost()));
                                if (drawable instanceof BitmapDrawable)
                                {
                                    result.bitmap = ((BitmapDrawable) drawable).getBitmap();
                                }
                            }
                            catch (Exception e)
                            {
                                throw new ImageException("读取资源文件出错");
                            }

                        }
                    }
                }
                catch (URISyntaxException e1)
                {
                    // 地址无法解析时按无scheme处理
                }

                // 非网络资源或仅允许本地读取时，直接读取本地图片
                if (!"http".equals(scheme) && !"https".equals(scheme) || taskInput.loadMode == 1)
                {
                    // && binds tighter than ||, so this runs for any scheme other than http or
                    // https (including null and "res"), and also for http(s) whenever
                    // taskInput.loadMode is 1.
                    imageResult = localLoader.load(taskInput);
                }

                // 持久化缓存误读机制：

                String imageCachePath = null;
                // 2. 执行持久化缓存读取
                if (imageResult == null && !taskInput.skipDiskRead && taskInput.getPathTranslator() != null)
                {
                    // The disk path is derived from the cache key, using the input's translator or
                    // the static default. When skipDiskRead is set or no translator exists,
                    // imageCachePath stays null, and a later download is then deleted rather than
                    // persisted.
                    imageCachePath = taskInput.getPathTranslator().translate(taskInput.getCacheKey());
                }
                // 3.2. 存在图片缓存
                if (imageResult == null && imageCachePath != null)
                {
                    File f = new File(imageCachePath);
                    if (f.exists() && f.canRead())
                    {
                        String imageURL = taskInput.url;
                        // The local loader reads taskInput.url, so the URL is swapped to the cache
                        // file path for this call. It is restored afterwards so that later steps
                        // and listeners see the original address.
                        taskInput.url = f.getAbsolutePath();
                        imageResult = localLoader.load(taskInput);
                        // This is set as soon as the file exists and is readable, even if the
                        // loader returns null and the remote step follows.
                        result.resultType = 2;
                        taskInput.url = imageURL;// 还原图片地址
                    }
                }

                // 网络读取机制：
                // 5. 网络读取
                boolean isRemoteDownloaded = false;
                if (imageResult == null && taskInput.loadMode == 2)
                {
                    if (canRetry())
                    {
                        imageResult = remoteLoader.load(taskInput);
                        // Only an image that came from the network sets this flag, and the flag
                        // alone triggers the disk-cache move in step 8.
                        isRemoteDownloaded = imageResult != null;
                    }
                    else
                    {
                        retryCount = 1;
                    }
                }
                else
                {
                    logTrace("#从本地读取缓存成功:" + taskInput.getCacheKey());
                }

                if (imageResult != null)
                {
                    // For a download this is the loader's temporary file, which step 8 either
                    // moves into the cache or deletes.
                    result.localPath = imageResult.getUrl();// 临时图片
                    // 6. 压缩图片
                    result.bitmap = imageResult.getBitmap();
                    // 7. 执行图片压缩
                    if (result.bitmap != null && taskInput.transformer != null)
                    {
                        // The transformer's return value replaces the bitmap, so the memory cache
                        // and the targets receive the transformed image.
                        result.bitmap = taskInput.transformer.transform(result.bitmap);
                    }
                }
                else
                {
                    // Throwing here jumps to the ImageException handler, skipping persistence and
                    // the processor, and leaves the result with an error.
                    throw new ImageException("读取图片失败!");
                }

                // 8. 对于新下载的图片尝试写入持久化缓存
                if (isRemoteDownloaded && result.localPath != null && result.bitmap != null)
                {
                    if (imageCachePath != null)
                    {
                        try
                        {
                            // A null return from Files.move counts as failure. On success
                            // localPath points to the cache file; on failure the temporary file is
                            // deleted.
                            if (Files.move(result.localPath, imageCachePath) == null)
                            {
                                throw new IOException();
                            }
                            result.localPath = imageCachePath;
                            logTrace("#保存图片缓存成功:" + imageCachePath);
                        }
                        catch (IOException e)
                        {
                            logTrace("#将临时缓存图片存储至本地时发生错误" + e);
                            Files.deleteFile(result.localPath);
                        }
                    }
                    else
                    {
                        // Without a cache path there is nowhere to keep the download, so the
                        // temporary file is removed and the path cleared.
                        Files.deleteFile(result.localPath);
                        result.localPath = null;
                    }
                }

                // 9. 执行回调（回调内部结果被缓存）
                if (taskInput.processor != null)
                {
                    // The lock serialises processor calls and access to resultCache, a plain
                    // HashMap shared by concurrent tasks.
                    lock.lock();
                    try
                    {
                        Object hit = null;
                        // With ignoreCache the processor always runs again, and its non-null
                        // output still overwrites the cached entry for the key.
                        if (!taskInput.ignoreCache)
                        {
                            hit = resultCache.get(taskInput.getCacheKey());
                        }
                        if (hit == null)
                        {
                            // If the processor throws, the exception is logged and
                            // processedResult stays unset.
                            Object cache = taskInput.processor.call(taskInput, result);
                            // A null output is not cached, so the processor runs again for that
                            // key next time. Any exception from put is swallowed.
                            if (cache != null)
                            {
                                try
                                {
                                    resultCache.put(taskInput.getCacheKey(), cache);
                                }
                                catch (Exception e)
                                {
                                }
                            }
                            result.processedResult = cache;
                        }
                        else
                        {
                            result.processedResult = hit;
                        }
                    }
                    catch (Exception e)
                    {
                        logTrace("#处理图片结果时发生错误:" + e);
                    }
                    finally
                    {
                        lock.unlock();
                    }
                }
            }
            catch (ImageException e)
            {
                // Only the SERIOUS level calls cancelAll, which cancels every registered task,
                // including this one, since onPreExecute added it to runningTasks. Every level is
                // stored in result.error, and the result is returned normally.
                ImageException.SeriousLevel level = e.getLevel();
                switch (level)
                {
                    case SERIOUS:
                        cancelAll();
                        break;
                }
                result.error = e;
            }
            return result;
        }

        private boolean canRetry()
        {
            return true;
        }

        /**
         * Registration happens before any background work, so cancelAll can reach the task while
         * it runs. startTime is set only here.
         */
        @Override
        protected void onPreExecute()
        {
            addToRunning(DownloadTask.this);
            if (taskInput.getProgressListener() != null)
            {
                taskInput.getProgressListener().onStart();
            }
            startTime = System.currentTimeMillis();
        }

        /**
         * runningUrls is a list, so concurrent tasks for the same URL each add one entry, and
         * removeFromRunning deletes one occurrence.
         */
        void addToRunning(DownloadTask task)
        {
            runningUrls.add(taskInput.url);
            runningTasks.add(task);
        }

        @Override
        protected void onPostExecute(TaskResult result)
        {
            removeFromRunning();
            if (result.bitmap != null)
            {
                logTrace("图片下载成功," + "占用内存为:" + CapacityUnit.BYTE.toKB(BaseLimitedBitmapCache.sizeOf(result.bitmap)) + "KB" + "@" + result.bitmap.getConfig());
            }
            else
            {
                Trace.logInfo(ImageReader.class, "图片下载失败:%s", result.error == null ? "null" : result.error.getMessage());
            }
            if (result == null)
            {
                if (taskInput.getProgressListener() != null)
                {
                    taskInput.getProgressListener().onError("网络异常:" + -1);
                }
            }
            else
            {
                // 执行回调（重试优先机制）
                if (result.error != null && result.error.getLevel() == ImageException.SeriousLevel.NORMAL)
                {
                    if (retryCount <= 0)
                    {
                        logTrace("#图片下载失败,原因为：" + result.error + " 已重试:" + retryCount);
                        new DownloadTask(retryCount, taskInput).execute();
                        return;
                    }
                    prepareInput(taskInput);
                }

                if (result.bitmap != null)
                {
                    // The bitmap is stored under the cache key unless skipCacheWrite is set or the
                    // memory cache is disabled for this input.
                    if (!taskInput.skipCacheWrite && taskInput.memoryCacheEnabled)
                    {
                        memoryCache.put(taskInput.getCacheKey(), result.bitmap);
                    }
                    if (taskInput.getProgressListener() != null)
                    {
                        taskInput.getProgressListener().onFinish();
                    }
                }
                else
                {
                    // A failed load writes null for the key, whatever skipCacheWrite or
                    // memoryCacheEnabled say.
                    memoryCache.put(taskInput.getCacheKey(), null);
                    if (taskInput.getProgressListener() != null)
                    {
                        taskInput.getProgressListener().onError(result.error == null ? null : result.error.getMessage());
                    }
                }

                // 执行绑定
                dispatchResult(result);
                // Memory hits (type 3) are not reported. Failed loads keep type 1 or 2, so read
                // listeners also receive results that carry an error and no bitmap.
                if (result.resultType == 2 || result.resultType == 1)
                {
                    notifyReadListeners(result);
                }
            }
        }

        @Override
        protected void onCancelled()
        {
            // Cancellation only removes the task from the running lists.
            Trace.logInfo(ImageReader.class, "任务被强制中断！", new Object[0]);
            removeFromRunning();
        }

        long startTime;

        @SuppressWarnings("unchecked")
        public void execute()
        {
            // Mode 2 uses THREAD_POOL_EXECUTOR; any other value uses the shared defaultExecutor,
            // which cancelAll clears.
            if (loadMode == 2)
            {
                executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
            }
            else
            {
                executeOnExecutor(BackgroundTask.defaultExecutor, new Void[0]);
            }
        }

        private void dispatchResult(TaskResult result)
        {
            // Removing the whole set at once serves each waiting target once. Each reference is
            // also dropped from the reverse map.
            HashSet<ObjectReference> objecRefs = urlToReferences.remove(result.cacheKey);
            if (objecRefs != null) for (ObjectReference objRef : objecRefs)
            {
                if (objRef != null)
                {
                    referenceToUrl.remove(objRef);// 清除引用关系

                    // The target may already have been collected. A null target is neither a View
                    // nor a BitmapSetter, so nothing is applied to it, but bind listeners still
                    // receive null.
                    Object target = objRef.get();
                    if (result.bitmap != null)
                    {
                        applyResult(target, result, false);
                        notifyBindListeners(taskInput, target, result.bitmap);
                    }
                    else
                    {
                        // On failure the error image is preferred, and the placeholder is used
                        // when no error image is set.
                        applyLoadedValue(taskInput, target, taskInput.getErrorImage() == null ? taskInput.getPlaceholder() : taskInput.getErrorImage());
                    }
                }
            }
        }

        /**
         * The remote loader is aborted first, then cancel(true) is called on the background task.
         */
        public void cancel()
        {
            if (remoteLoader != null)
            {
                remoteLoader.cancel();
            }
            cancel(true);
        }

        private void removeFromRunning()
        {
            runningUrls.remove(taskInput.url);
            runningTasks.remove(DownloadTask.this);
        }
    }

    /**
     * 处理比对Target渲染
     * 
     * @param target
     * @param result
     * @param checkSame
     */
    private static void applyResult(Object target, TaskResult result, boolean checkSame)
    {
        TaskInput input = result.input;
        if (target instanceof View)
        {
            View targetView = (View) target;
            if (targetView != null)
            {
                // With checkSame, a bitmap already on screen clears the animation instead of
                // replaying it; without checkSame the animation always starts.
                if (input.animation != null)
                {
                    if (!checkSame || !isBitmapShown(targetView, result.bitmap))
                    {
                        targetView.startAnimation(input.animation);
                    }
                    else
                    {
                        targetView.setAnimation(null);
                    }
                }
                // An ImageView receives the bitmap as its content; any other view receives it
                // wrapped as a background drawable.
                if (targetView instanceof ImageView)
                {
                    ((ImageView) targetView).setImageBitmap(result.bitmap);
                }
                else
                {
                    targetView.setBackgroundDrawable(new BitmapDrawable(targetView.getResources(), result.bitmap));
                }
            }
        }
        else if (target instanceof BitmapSetter)
        {
            ((BitmapSetter) target).apply(result);
        }
    }

    /**
     * BitmapGetter and BitmapDrawable are compared by bitmap identity, not content. Any other
     * drawable is compared with equals against the bitmap.
     */
    static boolean isBitmapShown(View target, Bitmap bitmap)
    {
        Drawable drawable;
        if (target instanceof ImageView)
        {
            drawable = ((ImageView) target).getDrawable();
        }
        else
        {
            drawable = target.getBackground();
        }

        boolean isShown = false;
        if (drawable instanceof BitmapGetter)
        {
            isShown = ((BitmapGetter) drawable).getBitmap() == bitmap;
        }
        else if (drawable instanceof BitmapDrawable)
        {
            isShown = ((BitmapDrawable) drawable).getBitmap() == bitmap;
        }
        else if (drawable != null)
        {
            isShown = drawable.equals(bitmap);
        }
        return isShown;
    }

    /**
     * placeValue may be an Integer resource id, a Drawable or a Bitmap. A null value returns at
     * once, and any other type is ignored.
     */
    private static void applyLoadedValue(TaskInput input, Object target, Object placeValue)
    {
        if (placeValue == null)
        {
            return;
        }

        if (!(placeValue instanceof Integer || placeValue instanceof Drawable))
        {
            if (placeValue instanceof Bitmap)
            {
                applyResult(target, new TaskResult(input, (Bitmap) placeValue), false);
            }
            return;
        }

        Drawable drawable;
        // 将Integer转化为Drawable
        if (placeValue instanceof Integer)
        {
            Context context = getContext(target);
            // Resolving a resource id needs a context. When getContext(target) yields null, the
            // drawable stays null and nothing is applied.
            drawable = context != null ? drawable = context.getResources().getDrawable((Integer) placeValue) : null;
        }
        else
        {
            drawable = (Drawable) placeValue;
        }

        if (drawable != null)
        {
            if (target instanceof View)
            {
                View targetView = (View) target;
                if (input.animation != null)
                {
                    targetView.startAnimation(input.animation);
                }
                if (targetView instanceof ImageView)
                {
                    ((ImageView) targetView).setImageDrawable(drawable);
                }
                else
                {
                    targetView.setBackgroundDrawable(drawable);
                }
            }
            else if (target instanceof BitmapSetter && (drawable instanceof BitmapDrawable || drawable instanceof BitmapGetter))
            {
                // A BitmapSetter only accepts a drawable it can extract a bitmap from; other
                // drawables are dropped for such targets.
                Bitmap bitmap;
                if (drawable instanceof BitmapDrawable)
                {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                else
                {
                    bitmap = ((BitmapGetter) drawable).getBitmap();
                }
                ((BitmapSetter) target).apply(new TaskResult(input, bitmap));
            }
        }
    }

    static void logTrace(Object msg)
    {
        Trace.logInfo(ImageReader.class, msg, new Object[0]);
    }

    /**
     * Static, so shared by every ImageReader. Copy-on-write lets cancelAll iterate while tasks
     * remove themselves.
     */
    private static List<DownloadTask> runningTasks = new CopyOnWriteArrayList<DownloadTask>();
    protected static CopyOnWriteArrayList<String> runningUrls = new CopyOnWriteArrayList<String>();

    static String TAG = ImageReader.class.getSimpleName();
    protected List<ListenerReference> listenerReferences;
    protected List<OnImageBindListener> bindListeners;
    /**
     * Maps each cache key to the weakly held targets waiting for it; dispatchResult consumes an
     * entry when the load finishes.
     */
    private HashMap<String, HashSet<ObjectReference>> urlToReferences;
    /**
     * Reverse map from a target reference to its key, cleared entry by entry in dispatchResult.
     */
    private HashMap<ObjectReference, String> referenceToUrl;
    /**
     * Holds processor outputs by cache key; every access in the task happens under lock.
     */
    private HashMap<String, Object> resultCache;
    /**
     * Holds bitmaps by cache key; it is read in doInBackground and written in onPostExecute.
     */
    private BitmapMemoryCache<String> memoryCache;
    private ReentrantLock lock;

    /**
     * Equality matches either another reference whose listener is equal or an equal listener
     * object itself.
     */
    class ListenerReference extends WeakReference<OnImageReadListener>
    {

        @SuppressWarnings("unused")
        protected ListenerReference()
        {
            super(null);
        }

        @Override
        public boolean equals(Object o)
        {
            if (o == this) return true;
            if (o instanceof OnImageReadListener)
            {
                return o.equals(get());
            }
            else if (o instanceof ListenerReference && get() != null)
            {
                return get().equals(((ListenerReference) o).get());
            }
            // Once the listener is collected, equality falls back to identity.
            return super.equals(o);
        }

    }

    public static interface OnImageReadListener
    {
        /**
         * Called with every result of type 1 or 2, whether it succeeded or failed.
         */
        void onImageRead(TaskResult result);
    }

    public static interface OnImageBindListener
    {
        /**
         * Called for each target that receives a successfully loaded bitmap. The target may be
         * null when its reference was collected.
         */
        void onImageBound(String cacheKey, Object target, Bitmap bitmap);
    }

    /**
     * References whose listener has been collected are skipped, not removed.
     */
    private void notifyReadListeners(TaskResult result)
    {
        for (WeakReference<OnImageReadListener> listener : listenerReferences)
        {
            if (listener != null && listener.get() != null)
            {
                listener.get().onImageRead(result);
            }
        }
    }

    private void prepareInput(TaskInput input)
    {
    };

    public static interface FailureHandler
    {
    };

    /**
     * Processor hook that derives an object from the input and the loaded result. Non-null returns
     * are cached per cache key in resultCache.
     */
    public static interface Callable
    {
        Object call(TaskInput input, TaskResult tempResult);
    }

    /**
     * hashCode and equals follow the referent, so a reference can be looked up by a different
     * reference to the same object. The hash is kept from its first use, so it still matches the
     * hash the entry was stored under after collection.
     */
    public class ObjectReference extends WeakReference<Object>
    {

        @SuppressWarnings("unused")
        protected ObjectReference()
        {
            super(null);
        }

        private Integer hash;

        @Override
        public int hashCode()
        {
            if (hash == null)
            {
                hash = get() == null ? super.hashCode() : get().hashCode();
            }
            return hash;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o == this) return true;
            if (o instanceof ObjectReference)
            {
                // After collection, equality falls back to identity of the reference.
                return get() != null ? get().equals(((ObjectReference) o).get()) : super.equals(o);
            }
            // 支持直接判断变量一致
            return get() == null ? o == null : get().equals(o);
        }

    }

    /**
     * Clears defaultExecutor, then cancels each task in runningTasks through
     * DownloadTask.cancel(), which also aborts its remote loader.
     */
    public void cancelAll()
    {
        BackgroundTask.defaultExecutor.clear();
        for (DownloadTask task : runningTasks)
        {
            task.cancel();
        }
    }

    /**
     * Each listener receives the input's cache key, the target and the bound bitmap.
     */
    public void notifyBindListeners(TaskInput input, Object targetObject, Bitmap bitmap)
    {
        for (OnImageBindListener l : bindListeners)
        {
            l.onImageBound(input.getCacheKey(), targetObject, bitmap);
        }
    }
};
