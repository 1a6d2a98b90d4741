/*
 * Draws a progress bar whose colours and text follow three flags: stopped, finished and error.
 * Setup waits for layout. The first onMeasure calls init, which builds the border rectangle and
 * the offscreen fill bitmap from the measured size. Each frame then paints the border, the fill
 * with its shine, and two passes of text. The shine thread and the UI thread share progress,
 * flickerLeft and isStop. Reaching maxProgress finishes and stops the bar, and toggle then does
 * nothing until reset or onError clears isFinish.
 */
package com.pelbelio.king.data.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelio.king.data.R;

/**
 * Progress bar with a border, a fill drawn into an offscreen bitmap, a shine image sliding over
 * the filled part, and centred text drawn twice so the part over the fill is white. While not
 * stopped and in a window, a background thread moves the shine and posts redraws.
 */
public class FlikerProgressBar extends View implements Runnable {

    private Paint bgPaint;
    private Paint pgPaint;
    private Paint textPaint;

    /*背景区域*/
    private RectF bgRectf;
    /*进度条背景Bitmap*/
    private Bitmap pgBitmap;
    /*反光Bitmap*/
    private Bitmap flikerBitmap;
    /*保存进度条的Bimtap*/
    private Canvas pgCanvas;
    private Rect textRect;

    /*当前进度*/
    private float progress;
    /*默认最大进度*/
    private float maxProgress = 99;
    /*闪动距离*/
    private float flickerLeft;

    /*是否完成*/
    private boolean isFinish;
    /*是否停止*/
    private boolean isStop;
    /*闪动动画线程*/
    private Thread thread;

    /**
     * 加载中颜色
     */
    private int loadingColor;

    /**
     * 停止颜色
     */
    private int stopColor;

    /**
     * 进度提示显示颜色
     */
    private int progressColor;

    /**
     * 进度提示文本大小
     */
    private int textSize;

    /**
     * 进度提示文本内容
     */
    private String progressText;

    /**
     * 圆角值
     **/
    private int radius;
    /**
     * 边线宽度
     **/
    private int borderWidth;

    /**
     * 图形交互样式。取两层绘制交叠的上层。
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    private int DEFAULT_HEIGHT_DP = 35;

    BitmapShader bitmapShader;
    /**
     * Set only by onError and cleared by every setProgress call. While it is true, the text shows
     * the failed message whatever the other flags are.
     */
    private boolean isError = false;

    public boolean isError() {
        return isError;
    }

    public FlikerProgressBar(Context context) {
        this(context, null, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {

        // The fallbacks are raw pixels, because getDimension returns its default unchanged: 12 px
        // text, 0 radius and a 1 px border. The TypedArray is recycled even if a lookup throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlikerProgressBar);
        try {
            textSize = (int) typedArray.getDimension(R.styleable.FlikerProgressBar_fpb_textSize, 12);
            loadingColor = typedArray.getColor(R.styleable.FlikerProgressBar_fpb_loadingColor, Color.parseColor("#40c4ff"));
            stopColor = typedArray.getColor(R.styleable.FlikerProgressBar_fpb_stopColor, Color.parseColor("#ff9800"));
            radius = (int) typedArray.getDimension(R.styleable.FlikerProgressBar_fpb_radius, 0);
            borderWidth = (int) typedArray.getDimension(R.styleable.FlikerProgressBar_fpb_borderWidth, 1);
        } finally {
            typedArray.recycle();
        }

    }


    /**
     * Needs the measured size, so it runs from onMeasure after setMeasuredDimension. The border
     * rectangle is inset by borderWidth on every side.
     */
    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(borderWidth);
        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        textRect = new Rect();

        bgRectf = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);

        if (isStop) {
            progressColor = stopColor;
        } else {
            progressColor = loadingColor;
        }
        flikerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.flicker);
        flickerLeft = -flikerBitmap.getWidth();

        initPgBitmap();
    }

    /**
     * 初始化进度条的bitmap
     */
    private void initPgBitmap() {
        // Creating the bitmap also starts the shine thread; reset and onError rely on this to
        // restart the animation. A bar out of a window gets it from onAttachedToWindow instead.
        pgBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        // pgCanvas draws into pgBitmap, which is one border narrower and shorter than the view.
        // drawProgress paints the fill and the shine into it, then uses it as a shader.
        pgCanvas = new Canvas(pgBitmap);

        if (isAttachedToWindow()) {
            thread = new Thread(this);
            thread.start();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // wrap_content, or no limit (as in a scroll view), gets a fixed 35 dp and ignores
                // the parent's limit. Width always comes from the spec.
                height = dp2px(DEFAULT_HEIGHT_DP);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }
        setMeasuredDimension(widthSize, height);
        // init runs only once. Later size changes keep the first border rectangle, and they keep
        // the first bitmap until reset or onError makes a new one.
        if (pgBitmap == null) {
            init();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bar shown again after its window closed starts its shine thread again.
        if (pgBitmap != null && !isStop) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The shine thread ends with the window, so a closed screen is not kept alive by it.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters. drawProgressText measures the textRect that drawColorProgressText reuses,
        // and the white pass must come last so it covers the coloured text over the fill.
        drawBackGround(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
        drawColorProgressText(canvas);
    }

    /**
     * 绘制背景
     */
    private void drawBackGround(Canvas canvas) {
        bgPaint.setColor(progressColor);
        canvas.drawRoundRect(bgRectf, radius, radius, bgPaint);
    }

    /**
     * 绘制进度条
     */
    private void drawProgress(Canvas canvas) {
        pgPaint.setColor(progressColor);
        // Fill width in view pixels: progress 33 on a 297 px bar gives 33 / 99 * 297 = 99 px.
        float right = progress / maxProgress * getMeasuredWidth();
        pgCanvas.save();
        // The clip limits drawColor to the filled part, and restore removes the clip before the
        // shine is drawn. pgBitmap is not cleared, so each frame paints over the last one.
        pgCanvas.clipRect(0, 0, right, getMeasuredHeight());
        pgCanvas.drawColor(progressColor);
        //恢复画布状态
        pgCanvas.restore();

        if (!isStop) {
            // SRC_ATOP keeps the shine only where pgBitmap already has pixels, so it shows over
            // the fill and never past its end.
            pgPaint.setXfermode(xfermode);
            pgCanvas.drawBitmap(flikerBitmap, flickerLeft, 0, pgPaint);
            pgPaint.setXfermode(null);
        }
        // CLAMP repeats the bitmap's edge pixels beyond its size. Drawing the rounded rectangle
        // with this shader gives the fill the same corners as the border.
        bitmapShader = new BitmapShader(pgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);
        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);
    }

    /**
     * 绘制进度提示
     */
    private void drawProgressText(Canvas canvas) {

        textPaint.setColor(progressColor);
        progressText = getProgressText();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textRect);
        int textWidth = textRect.width();
        int textHeight = textRect.height();

        // Centres the text box. Each sum is an integer division before it becomes a float, and the
        // baseline sits half the text height below the middle: a height of 100 with text 20 px
        // tall gives y = 60.
        float y = (getMeasuredHeight() + textHeight) / 2;
        float x = (getMeasuredWidth() - textWidth) / 2;

        canvas.drawText(progressText, x, y, textPaint);
    }

    /**
     * 绘制进度提示
     */
    private void drawColorProgressText(Canvas canvas) {

        textPaint.setColor(Color.WHITE);
        int textWidth = textRect.width();
        int textHeight = textRect.height();

        float x = (getMeasuredWidth() - textWidth) / 2;
        float y = (getMeasuredHeight() + textHeight) / 2;

        //当前进度的长度
        float right = progress / maxProgress * getMeasuredWidth();
        //当前进度大于字体开始位置时绘制
        if (right > x) {
            canvas.save();
            //当前进度小于字体结束位置时
            canvas.clipRect(x, 0, Math.min(right, textWidth * 1.1f + x), getMeasuredHeight());
            canvas.drawText(progressText, x, y, textPaint);
            canvas.restore();
        }
    }

    /**
     * 设置当前进度
     */
    public void setProgress(float progress) {
        // Clears the error even while stopped, but the progress value is ignored then. A value at
        // or above 99 is clamped and finishes the bar.
        isError = false;
        if (!isStop) {
            if (progress < maxProgress) {
                this.progress = progress;
            } else {
                this.progress = maxProgress;
                finishLoad();
            }
            invalidate();
        }
    }

    /**
     * 设置是否停止
     */
    public void setStop(boolean isStop) {
        // Passing false creates and starts a new thread on every call. Passing true interrupts the
        // stored thread. The colour switches at once in both cases.
        this.isStop = isStop;
        if (this.isStop) {
            progressColor = stopColor;
            if (thread != null) {
                thread.interrupt();
            }
        } else {
            progressColor = loadingColor;
            thread = new Thread(this);
            thread.start();
        }
        invalidate();

    }

    /**
     * 结束等待
     */
    public void finishLoad() {
        // isFinish is set before stopping, so the redraw already shows the finished text and
        // toggle is locked.
        isFinish = true;
        setStop(true);
    }

    /**
     * 切换状态
     */
    public void toggle() {
        if (!isFinish) {
            if (isStop) {
                setStop(false);
            } else {
                setStop(true);
            }
        }
    }


    @Override
    public void run() {

        // Moves the shine 5 dp every 20 ms and sends it back to minus its width once its left edge
        // reaches the end of the fill. The loop ends when isStop is set or the stored thread is
        // interrupted. An interrupt during sleep lands in the catch and also ends the loop.
        int min = flikerBitmap.getWidth();
        try {
            while (!isStop && !thread.isInterrupted()) {
                flickerLeft = (flickerLeft + dp2px(5));
                float max = progress / maxProgress * getMeasuredWidth();
                if (flickerLeft >= max) {
                    flickerLeft = -min;
                }
                // Uses postInvalidate because this loop runs off the UI thread.
                postInvalidate();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // setStop(true) interrupts the running thread first. isStop is then cleared directly, so
        // only initPgBitmap starts a new thread.
        setStop(true);
        this.progress = 0;
        this.isFinish = false;
        this.isStop = false;
        this.progressColor = loadingColor;
        this.progressText = "";
        flickerLeft = -flikerBitmap.getWidth();
        initPgBitmap();
    }

    /**
     * Rebuilds the bar the same way as reset, then sets isError afterwards so the text shows the
     * failed message until the next setProgress.
     */
    public void onError() {
        setStop(true);
        this.progress = 0;
        this.isFinish = false;
        this.isStop = false;
        this.progressColor = loadingColor;
        this.progressText = "";
        flickerLeft = -flikerBitmap.getWidth();
        initPgBitmap();
        isError = true;
        invalidate();
    }

    /**
     * 获取当前进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 是否停止
     */
    public boolean isStop() {
        return isStop;
    }

    /**
     * 是否完成
     */
    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 获取进度提示文本
     */
    private String getProgressText() {
        // Error overrides everything, then finished, then stopped. While loading, the float
        // progress is appended as it is, so 42 shows as 42.0%.
        String text;
        if (isFinish) {
            text = getResources().getString(R.string.apk_download_finished);
        } else {
            if (isStop) {
                text = getResources().getString(R.string.text_continue);
            } else {
                text = getResources().getString(R.string.apk_download_doing) + progress + "%";
            }
        }
        if (isError) {
            text = getResources().getString(R.string.apk_download_failed);
        }
        return text;
    }

    /**
     * 根据手机的分辨率dp 转成px(像素)
     */
    private int dp2px(int dpValue) {
        // Truncates instead of rounding, so 5 dp at density 1.5 gives 7 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
}
