/*
 * Wraps the Universal Image Loader singleton in two setups. The one-argument constructor
 * configures plain display with a failure placeholder. The two-argument constructor configures a
 * file-backed disc cache with rounded-corner display and placeholders. Each instance fills only
 * its own constructor's field pair, so display, getBitmap and savePicture need the first, and
 * displayAndCache and clearCache need the second; calling the other set hits a null field.
 */
package com.symevo.utils.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.symevo.judaren.R;
import com.symevo.utils.FileUtils;

import java.io.File;

/**
 * 图片加载操作
 */
public class ImageLoad {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoader imageLoaderCache;
    private DisplayImageOptions option;

    public ImageLoad(Context context) {
        // Downloaded images are capped at 480 x 800 in memory and on disc, and the disc copy is
        // stored as JPEG at quality 75. Three threads take tasks in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
                .threadPoolSize(3) // 设置线程池数量
                .threadPriority(Thread.NORM_PRIORITY - 1) // 设置当前线程的优先级
                .tasksProcessingOrder(QueueProcessingType.FIFO) //
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))   //一个最合适的内存使用缓存
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCacheSize(50 * 1024 * 1024)   //50M
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();

        imageLoader = ImageLoader.getInstance();
        // getInstance returns one process-wide loader, and a second init on an initialized loader
        // is ignored, so whichever constructor runs first fixes the configuration for both.
        imageLoader.init(config);

        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory. Loading waits 1000
        // ms before starting.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.broker_default_head)
                .resetViewBeforeLoading(false) // 设置图片在加载前是否重置、复位
                .delayBeforeLoading(1000)  // 下载前的延迟时间
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();

    }

    public void display(String url, ImageView img) {
        imageLoader.displayImage(url, img, options);
    }

    public void display(String url, ImageView img, SimpleImageLoadingListener listen) {
        imageLoader.displayImage(url, img, options, listen);
    }

    public Bitmap getBitmap(String url) {
        // The disc cache maps the URL to a file. decodeFile yields null when that file is missing
        // or cannot be decoded.
        File bitmap = imageLoader.getDiscCache().get(url);
        return BitmapFactory.decodeFile(bitmap.getPath());
    }

    public void savePicture(File file, String imgPath) {
        File bitmap = imageLoader.getDiscCache().get(imgPath);//得到当前该图片文件
        // renameTo moves rather than copies, so the image leaves the cache location for the given
        // file.
        bitmap.renameTo(file);//保存到本地
    }

    public ImageLoad(Context context, String name) {
        //创建配置信息
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, FileUtils.SDCARDPATH);
        // Last-in, first-out ordering loads the newest requests first. The connect and read
        // timeouts are 5 s and 30 s.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // 内存缓存文件的最大长宽
                .threadPoolSize(3)
                // 设置线程池数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 设置当前线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                // 可以自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                // 连接超时时间和读取数据超时时间
                .writeDebugLogs()
                .build();//开始构建

        imageLoaderCache = ImageLoader.getInstance();
        imageLoaderCache.init(config);

        // Stub, empty-URI and failure cases all show the default head image, and corners are
        // rounded with radius 20.
        option = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.broker_default_head)
                .showImageForEmptyUri(R.mipmap.broker_default_head)
                .showImageOnFail(R.mipmap.broker_default_head)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    public void displayAndCache(String uri, ImageView img) {
        imageLoaderCache.displayImage(uri, img, option);
    }


    /**
     * 清理imageloader的内存
     */
    public void clearCache() {
        // Acts on the shared singleton, so it also empties what an instance built with the other
        // constructor cached.
        imageLoaderCache.clearMemoryCache();
        imageLoaderCache.clearDiscCache();
    }
}
