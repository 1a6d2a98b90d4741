/*
 * Static helpers that build bitmaps by stacking sources on one canvas, capture views or the
 * activity window as bitmaps, rescale bitmaps with a Matrix, and write bitmaps to files as
 * compressed images. The stacking helpers follow one pattern: they size an empty output bitmap
 * from the summed heights, then draw each source at a growing y offset. newBitmap calls
 * resizeBitmap to bring the lower image to the upper image's width before drawing. save and
 * saveByQuality check isEmptyBitmap before touching the file. The only shared state is
 * loadedBitmap, which saveBitMapByUrl writes while it blocks on a Glide load.
 */
package com.pelbelio.king.data.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

@SuppressWarnings("all")
public class BitmapUtil {

  /**
   * Written only by saveBitMapByUrl: the bitmap of its last load, or null when that load failed.
   */
  private static Bitmap loadedBitmap;

  //bitmap合并
  public static Bitmap newBitmap(Bitmap bitmaptop, Bitmap bitmapbottom) {
    // The output width always comes from the top image, and the bottom image is scaled only when
    // its width differs.
    int bitmapwidth = bitmaptop.getWidth();
    //如果图片宽度不一致
    if (bitmapbottom.getWidth() != bitmapwidth) {
      // This keeps the bottom image's aspect ratio in integer math. For example, a 200x100 bottom
      // under a 400-wide top gives 100*400/200 = 200. Because the multiplication comes first, the
      // division truncates only once.
      int newheight = bitmapbottom.getHeight() * bitmapwidth / bitmapbottom.getWidth();
      Bitmap newb = Bitmap.createBitmap(bitmapwidth, bitmaptop.getHeight() + newheight, Bitmap.Config.ARGB_8888);
      Canvas cv = new Canvas(newb);
      Bitmap resizedBitmap = BitmapUtil.resizeBitmap(bitmapbottom, bitmapwidth, newheight);
      cv.drawBitmap(bitmaptop, 0, 0, null); //画bitmap1
      //画bitmap2
      cv.drawBitmap(resizedBitmap, 0, bitmaptop.getHeight(), null);
      return newb;
    } else {
      // With equal widths no scaling is needed, so the bottom is drawn unchanged directly under
      // the top.
      Bitmap newb = Bitmap.createBitmap(bitmapwidth, bitmaptop.getHeight() + bitmapbottom.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas cv = new Canvas(newb);
      cv.drawBitmap(bitmaptop, 0, 0, null); //画bitmap1
      //画bitmap2
      cv.drawBitmap(bitmapbottom, 0, bitmaptop.getHeight(), null);
      return newb;
    }
  }

  //合并bitmap
  public static Bitmap mosaicBitmapVertical(@NonNull Bitmap... bitmaps) {
    // The height is the sum of all heights and the width is the widest input, so narrower images
    // leave transparent space on their right. With no arguments both sizes stay 0, and
    // Bitmap.createBitmap rejects a zero size with IllegalArgumentException.
    int mosaicBitmapHeight = 0;
    for (int i = 0; i < bitmaps.length; i++) {
      mosaicBitmapHeight += bitmaps[i].getHeight();
    }
    int mosaicBitmapWidth = 0;
    //找出所有图片当中最大的宽度
    for (int i = 0; i < bitmaps.length; i++) {
      if (mosaicBitmapWidth < bitmaps[i].getWidth()) {
        mosaicBitmapWidth = bitmaps[i].getWidth();
      }
    }
    Bitmap mosaicBitmap = Bitmap.createBitmap(mosaicBitmapWidth, mosaicBitmapHeight, Bitmap.Config.ARGB_8888);
    Canvas cv = new Canvas(mosaicBitmap);
    // leftTopY holds the y where the next image starts, so each image begins at the previous one's
    // bottom edge.
    int leftTopY = 0;
    for (int i = 0; i < bitmaps.length; i++) {
      cv.drawBitmap(bitmaps[i], 0, leftTopY, null);
      leftTopY += bitmaps[i].getHeight();
    }
    return mosaicBitmap;
  }

  /**
   * 将三个图片合并为一个图片
   *
   * @param top    上图
   * @param left   左图
   * @param bottom 下图
   * @return Bitmap
   */
  public static Bitmap mergeBitmap(Bitmap top, Bitmap left, Bitmap bottom) {
    // left is drawn at x 0 under top, and bottom sits beside it at x = left's width, both at y =
    // top's height. The output height still adds all three heights.
    int bottomW = left.getWidth();
    int height = top.getHeight() + left.getHeight() + bottom.getHeight();
    // The width and pixel config both come from top, so any part of left or bottom beyond top's
    // width is clipped by the canvas.
    Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), height, top.getConfig());
    Canvas canvas = new Canvas(bitmap);
    Matrix matrix = new Matrix();
    // An identity Matrix draws top unchanged at the origin.
    canvas.drawBitmap(top, matrix, null);
    canvas.drawBitmap(left, 0, top.getHeight(), null);
    canvas.drawBitmap(bottom, bottomW, top.getHeight(), null);

    return bitmap;
  }

  /**
   * 将图片垂直合并
   *
   * @param top    上图
   * @param left   左图
   * @param bottom 下图
   * @return Bitmap
   */
  public static Bitmap mergeBitmapVertical(Bitmap top, Bitmap left, Bitmap bottom) {
    // The three images are stacked in argument order. For example, heights 100, 50 and 80 give a
    // 230-high output, with bottom starting at y 150.
    int height = top.getHeight() + left.getHeight() + bottom.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), height, top.getConfig());
    Canvas canvas = new Canvas(bitmap);
    Matrix matrix = new Matrix();
    canvas.drawBitmap(top, matrix, null);
    canvas.drawBitmap(left, 0, top.getHeight(), null);
    canvas.drawBitmap(bottom, 0, top.getHeight() + left.getHeight(), null);
    return bitmap;
  }

  /**
   * 合并攻略图
   */
  public static Bitmap mergeBitmap(Bitmap top, Bitmap bottom) {
    // The width comes only from top, so a wider bottom is cut off at the right edge.
    int topW = top.getWidth();
    int width = topW;
    int height = top.getHeight() + bottom.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, top.getConfig());
    Canvas canvas = new Canvas(bitmap);
    Matrix matrix = new Matrix();
    canvas.drawBitmap(top, matrix, null);
    canvas.drawBitmap(bottom, 0, top.getHeight(), null);

    return bitmap;
  }

  /**
   * 将view转为bitmap
   */
  public static Bitmap getBitmapByView(ViewGroup view) {
    // The height is the sum of the children's laid-out heights rather than the ViewGroup's own
    // height. Before layout these are 0, and createBitmap then throws for a zero height.
    int h = 0;
    Bitmap bitmap;
    for (int i = 0; i < view.getChildCount(); i++) {
      h += view.getChildAt(i).getHeight();
    }
    // 创建对应大小的bitmap
    bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.RGB_565);
    // RGB_565 has no alpha, so transparent parts of the view come out black. view.draw paints the
    // ViewGroup and all of its children onto this canvas.
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  /**
   * Same capture as getBitmapByView, except the bitmap height is the ViewGroup's own measured
   * height.
   */
  public static Bitmap getBitmapByViewMeasuredHeight(ViewGroup view) {
    int h = 0;
    Bitmap bitmap;
    for (int i = 0; i < view.getChildCount(); i++) {
      h += view.getChildAt(i).getHeight();
    }
    // 创建对应大小的bitmap
    bitmap = Bitmap.createBitmap(view.getWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  /**
   * 截屏
   */
  public static Bitmap takeScreenShot(Activity activity) {
    // The decor view is captured through its drawing cache, and the strip above the visible
    // display frame is then cropped away.
    View view = activity.getWindow().getDecorView();
    // 设置是否可以进行绘图缓存
    view.setDrawingCacheEnabled(true);
    // 如果绘图缓存无法，强制构建绘图缓存
    view.buildDrawingCache();
    // 返回这个缓存视图
    Bitmap b1 = view.getDrawingCache();

    // 获取状态栏高度
    Rect frame = new Rect();
    view.getWindowVisibleDisplayFrame(frame);
    // frame.top is where the window's visible area begins, which is below the status bar.
    int statusBarHeight = frame.top;

    // 获取屏幕长和高
    Point outSize = new Point();
    // As an example, a 1080x2340 display with a 66px status bar gives a 1080x2274 crop starting at
    // y 66.
    activity.getWindowManager().getDefaultDisplay().getSize(outSize);
    int width = outSize.x;
    int height = outSize.y;
    // 去掉状态栏
    Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
    // The drawing cache is turned off only after the crop has been taken from it.
    view.setDrawingCacheEnabled(false);
    return b;
  }

  /**
   * The layout matches mosaicBitmapVertical: the heights are summed, the widest width is used, and
   * images are stacked from y 0. The single-image and i == 0 branches both draw at y 0, which is
   * also tempheight's value at that point.
   */
  public static Bitmap combineImage(Bitmap... bitmaps) {

    int width = 0, height = 0;
    for (Bitmap bitmap : bitmaps) {
      height += bitmap.getHeight();

      if (width < bitmap.getWidth()) {
        width = bitmap.getWidth();
      }

    }

    //创建一个bitmap
    Bitmap newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    //将创建的bitmap交给cavans对象
    Canvas canvas = new Canvas(newbmp);

    //draw image to the Bitmap,第三个参数是top
    int tempheight = 0;
    for (int i = 0; i < bitmaps.length; i++) {
      if (bitmaps.length == 1) {
        canvas.drawBitmap(bitmaps[i], 0f, 0f, null);
      } else {

        if (i == 0) {

          canvas.drawBitmap(bitmaps[i], 0f, 0f, null);

        } else {
          canvas.drawBitmap(bitmaps[i], 0f, tempheight, null);
        }
        // 下一张图片画在已画图片的下方
        tempheight += bitmaps[i].getHeight();

      }
    }

    return newbmp;
  }

  // 图片合并

  /**
   * 将两个bitmap合成一个
   *
   * @param firstBitmap  第一个bitmap
   * @param secondBitmap 第二个bitmap
   * @return 第一个bitmap在上，第二个bitmap在下
   */
  public static Bitmap addBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
    //1.得到bitmap1的宽高
    int w1 = firstBitmap.getWidth();
    int h1 = firstBitmap.getHeight();
    int w2 = secondBitmap.getWidth();
    int h2 = secondBitmap.getHeight();
    //2.判断bitmap1和bitmap2谁的宽度比较宽
    int w = Math.max(w1, w2);
    //3.将两张图片的高相加得到新bitmap的高
    int h = h1 + h2;
    //4.以上一步计算得到的参照创建一张空白的bitmap
    Bitmap newbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    //5.创建画布
    Canvas canvas = new Canvas(newbmp);
    //6.开始合并
    canvas.drawBitmap(firstBitmap, 0f, 0f, null);
    // The second image starts at h1, directly below the first. For example, 300x200 over 400x100
    // gives a 400x300 result, with a 100px-wide transparent strip to the right of the first image.
    canvas.drawBitmap(secondBitmap, 0f, h1, null);

    return newbmp;
  }



  // 根据指定的宽高缩放图片

  /**
   * 返回缩放后的图像以适应指定的宽度和高度
   *
   * @param bitmap       你要缩放的位图
   * @param newWidth 你想要的图片的宽度
   * @param newHeight 你想要的图片的高度
   * @return 缩放后的图像
   */

  public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {

    // 计算比例尺

    float scaleWidth = ((float) newWidth) / bitmap.getWidth();

    // x and y are scaled independently, so the aspect ratio changes unless the target matches it.
    // For example, 200x100 to 400x300 scales by 2.0 and 3.0.
    float scaleHeight = ((float) newHeight) / bitmap.getHeight();

    // 创建matrix对象

    Matrix matrix = new Matrix();

    // 调用Matrix中的posScale方法缩放图片

    matrix.postScale(scaleWidth, scaleHeight);

    // 创建并返回新的Bitmap对象

    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    // Passing filter true to createBitmap smooths the pixels while the matrix scales them.
    return resizedBitmap;
  }

  public static final int INT = 41;

  public static final int INT1 = 52;

  /**
   * 以指定的压缩大小保存到指定路径的文件中
   *
   * @param bm     指定需要保存的bitmap
   * @param file   指定保存的文件file
   * @param format 压缩的格式
   * @param recycle 是否回收
   * @return 执行操作的结果
   */
  public static boolean save(Bitmap bm, File file, Bitmap.CompressFormat format, boolean recycle) {
    // A null or zero-sized bitmap returns false before the file is touched.
    if (isEmptyBitmap(bm)) return false;
    boolean saved = false;

    OutputStream os;
    try {
      // Any old file is deleted first, so the output never mixes old bytes with new ones.
      if (file.exists()) {
        file.delete();
      }
      // createNewFile returns false if the file still exists, and in that case nothing is written
      // and false is returned.
      if (file.createNewFile()) {
        os = new BufferedOutputStream(new FileOutputStream(file));
        // The quality is fixed at 20 out of 100. PNG ignores this value because it is lossless.
        saved = bm.compress(format, 20, os);
        os.close();
        // The bitmap is recycled only after the stream is closed and only when requested, so
        // callers must not use bm afterwards.
        if (recycle && !bm.isRecycled()) bm.recycle();
      }
    } catch (IOException e) {
      // An IOException, for example from a missing parent directory, is logged and false is
      // returned.
      e.printStackTrace();
    }
    return saved;
  }

  /**
   * 以指定的压缩大小保存到指定路径的文件中
   *
   * @param bm     指定需要保存的bitmap
   * @param file   指定保存的文件file
   * @param format 压缩的格式
   * @param recycle 是否回收
   * @param quality 压缩质量越高越清晰
   * @return 执行操作的结果
   */
  public static boolean saveByQuality(Bitmap bm, File file, Bitmap.CompressFormat format, boolean recycle, int quality) {
    // Same flow as save, except the caller supplies the 0 to 100 quality.
    if (isEmptyBitmap(bm)) return false;
    boolean saved = false;

    OutputStream os;
    try {
      if (file.exists()) {
        file.delete();
      }
      if (file.createNewFile()) {
        os = new BufferedOutputStream(new FileOutputStream(file));
        saved = bm.compress(format, quality, os);
        os.close();
        if (recycle && !bm.isRecycled()) bm.recycle();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return saved;
  }

  /**
   * 返回是否是空的图像
   *
   * @param src 指定需要判断的图像
   * @return {@code true}: 空<br>{@code false}: 不空
   */
  public static boolean isEmptyBitmap(Bitmap src) {
    // null is checked first, so the size getters never run on a null reference.
    return src == null || src.getWidth() == 0 || src.getHeight() == 0;
  }

  /**
   * Waits for Glide to load the bitmap of url, so it must be called off the main thread. A failed
   * load returns null.
   */
  public static Bitmap saveBitMapByUrl(Context context, String url) {
    //保存bitmap
    try {
      // submit().get() blocks until Glide finishes. Any failure, including an interrupted wait, is
      // caught and becomes null.
      loadedBitmap = Glide.with(context)
              .asBitmap()
              .load(url)
              .submit()
              .get();
    } catch (Exception e) {
      loadedBitmap = null;
    }
    return loadedBitmap;
  }

  /**
   * A null image returns an empty string, while a failed mkdirs or write returns null. The file
   * name depends only on reqTaskId, so the same id overwrites the same file.
   */
  public static String saveImage(Bitmap image, int reqTaskId) {
    if (image == null) {
      return "";
    }
    String savedImagePath = null;
    Random rg = new Random();
    // For example, reqTaskId 7 gives JPEG_AD_down_7.jpg inside the king folder of the public
    // Pictures directory.
    String imageFileName = "JPEG_AD_down_" + reqTaskId + ".jpg";
    File storageDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "king");

    boolean success = true;
    if (!storageDir.exists()) {
      success = storageDir.mkdirs();
    }
    if (success) {
      File imageFile = new File(storageDir, imageFileName);
      // The path is set before writing and cleared again if compress or close throws.
      savedImagePath = imageFile.getAbsolutePath();
      try {
        OutputStream fOut = new FileOutputStream(imageFile);
        // The boolean returned by compress is not checked; only an exception clears the path.
        image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.close();
      } catch (Exception e) {
        e.printStackTrace();
        savedImagePath = null;
      }

    }
    return savedImagePath;
  }

  public static Bitmap drawableToBitmap(Drawable drawable) {
    // The cast throws ClassCastException for any Drawable that is not a BitmapDrawable. A null
    // drawable passes the cast and then fails on getBitmap with a NullPointerException.
    BitmapDrawable bd = (BitmapDrawable) drawable;
    return bd.getBitmap();
  }
}
