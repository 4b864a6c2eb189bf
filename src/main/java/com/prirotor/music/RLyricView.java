/*
 * Draws lyrics centered one per row below three countdown dots, and fills the active line red word
 * by word as setMs advances currentMs. onMeasure derives every size from the view width. Both init
 * and setMs request a redraw. onDraw picks the active line from the start times, computes how far
 * it has been sung and paints it with a hard-edged gradient. Once that row is drawn below
 * mid-height, onDraw starts a thread that lowers scrollOffset so the rows move up. The scrolling
 * flag and scrollOffset are shared between drawing and that thread.
 */
package com.prirotor.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class RLyricView extends View {
    //倒计时圆点之间的间距

    public int dotSpacing;
    //倒计时圆点的大小
    public int dotSize;
    //绘制歌词文字大小，初始状态
    public int textSize;
    //重点开始绘制歌词大小文字大小
    public int highlightTextSize;
    //绘制文字间隔距离
    public int lineSpacing;
    //绘制的歌词内容
    public ArrayList<RLyricReader.LyricObject> lyrics;
    /**
     * 歌词每次绘制偏离的顶部距离
     */
    public int scrollOffset = 0;
    //绘制歌词时需要的画笔
    public Paint paint;
    //当前绘制歌词的时间（毫秒）
    public long currentMs = 0;
    //是否正在滚动歌词
    public boolean scrolling = false;
    //分别为该View的宽度，高度
    public int viewWidth, viewHeight;
    //歌词绘制渐变效果的滤镜
    public LinearGradient gradient;
    //上一次计算出的当前行高亮进度
    public float progress;

    /**
     * Round caps make drawPoint draw circles, whose diameter is the stroke width set to dotSize in
     * onMeasure.
     */
    public RLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(android.R.color.darker_gray));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 滚动一行歌词的实现方法
     * @param p 滚动多少距离
     */
    private void scroll(final float p) {
        // Steps 3 px every 10 ms until p is used up, so p = 10 takes 4 steps and moves 12 px;
        // clearing scrolling at the end lets onDraw start the next scroll.
        new Thread() {
            @Override
            public void run() {
                super.run();

                float remaining = p;
                while (remaining > 0) {
                    remaining -= 3;
                    scrollOffset -= 3;
                    postInvalidate();
                    try {
                        Thread.sleep(10);//每次滚动3像素，间隔10ms
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                scrolling = false;
            }
        }.start();
    }

    /**
     * 歌词数据初始化方法：取得所有的歌词内容，逐行存入一个列表。
     */
    public void init(String path) {
        try {
            // Path is an asset path; on failure the trace is printed and lyrics keeps its previous
            // value.
            lyrics = RLyricReader.readLrc(getContext(), path);
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lyrics == null || lyrics.isEmpty()) {
            return;
        }
        float p = scrollOffset;
        long offsetStart = lyrics.get(0).startTime - currentMs;
        Shader shader = null;
        // Within 3 s before the first line starts, the dots fill red from left to right:
        // offsetStart 1500 puts the red/gray edge halfway across the dot span.
        if (offsetStart <= 3000 && offsetStart >= 0) {
            //一边填充，一边过度
            shader = gradient = new LinearGradient((viewWidth - dotSize * 3 - dotSpacing * 2) / 2,
                    0,
                    (viewWidth / 2) + dotSize * 1.5f + dotSpacing
                    , 0,
                    new int[]{Color.RED, Color.RED, getResources().getColor(android.R.color.darker_gray), getResources().getColor(android.R.color.darker_gray)},
                    new float[]{0, (1.0f - (offsetStart * 1.0f) / 3000), (1.0f - (offsetStart * 1.0f) / 3000), 1},
                    Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        for (int i = 0; i < 3; i++) {
            // With width 700 (dotSize = dotSpacing = 20) the row starts at x 300, so the centers
            // are 310, 350 and 390; y adds p so the dots scroll with the text.
            canvas.drawPoint((viewWidth - dotSize * 3 - dotSpacing * 2) / 2 + (dotSize + dotSpacing) * i + dotSize / 2, dotSize / 2 + p, paint);
        }

        // Metrics are read once here, at the paint's text size at this moment, and reused for
        // every row.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int subLineCount = lyrics.size();
        for (int i = 0; i < subLineCount; i++) {

            RLyricReader.LyricObject lrcObject = lyrics.get(i);
            int lineWidth;
            int subLineDrawY = 0;
            float textStartDrawX = 0;
            paint.setTextSize(textSize);//设置开始绘制歌词大小
            // Row baseline is (i+1)*lineSpacing plus half the metric height; p is added only when
            // drawing.
            subLineDrawY = (i + 1) * lineSpacing + ((fontMetricsInt.bottom - fontMetricsInt.ascent) / 2);
            paint.setTextSize(textSize);
            Rect r = new Rect();
            paint.getTextBounds(lrcObject.text.toString(), 0, lrcObject.text.length(), r);
            lineWidth = r.width();
            textStartDrawX = (viewWidth - lineWidth) / 2;
            // A line is inactive before its start or once the next line has started; the last line
            // stays active from its start onward.
            if (currentMs < lrcObject.startTime || (i < subLineCount - 1 && currentMs >= lyrics.get(i + 1).startTime)) {
                paint.setShader(null);
                canvas.drawText(lrcObject.text.toString(), textStartDrawX, subLineDrawY + p, paint);
            } else {
                //需要重点绘制的歌词
                float lineProgress = 0;
                int wordsLineSize = lrcObject.words.size();//每行歌词多少个词语啊
                // Finds the word being sung and converts it to a fraction of the line: with 4
                // words, 250 ms into a 500 ms word at index 1, progress is (1 + 0.5) / 4 = 0.375.
                // The last word matches from its start onward.
                for (int j = 0; j < wordsLineSize; j++) {
                    RLyricReader.LyricObject.Word word = lrcObject.words.get(j);
                    if (currentMs >= lrcObject.startTime + word.offset &&
                            (j == wordsLineSize - 1 || currentMs <= lrcObject.startTime + word.offset + word.wordDuration)) {
                        lineProgress = j * 1.0f / wordsLineSize;
                        lineProgress += ((currentMs - lrcObject.startTime - word.offset) * 1.0f / word.wordDuration)
                                / wordsLineSize;
                        progress = lineProgress;
                        break;
                    }
                    // In a gap between words no word matches, so the line keeps the last stored
                    // progress instead of dropping to 0.
                    lineProgress = progress;
                }

                // The active line is measured again at the larger size so the gradient and
                // centering match what is drawn.
                paint.setTextSize(highlightTextSize);//设置重点绘制歌词大小
                subLineDrawY = (i + 1) * lineSpacing + ((fontMetricsInt.bottom - fontMetricsInt.ascent) / 2);
                paint.getTextBounds(lrcObject.text.toString(), 0, lrcObject.text.length(), r);

                lineWidth = r.width();
                textStartDrawX = (viewWidth - lineWidth) / 2;
                // The gradient spans the text width measured at highlight size. The doubled stops
                // at lineProgress give a hard red/gray edge.
                gradient = new LinearGradient(textStartDrawX, 0,
                        textStartDrawX + lineWidth,
                        0, new int[]{Color.RED, Color.RED, getResources().getColor(android.R.color.darker_gray), getResources().getColor(android.R.color.darker_gray)},
                        new float[]{0, lineProgress, lineProgress, 1}, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                /**
                 * 歌词绘制
                 */
                canvas.drawText(lrcObject.text.toString(), textStartDrawX, subLineDrawY + p, paint);
                // Scrolls by the distance below mid-height; the flag allows one scroll thread at a
                // time, and later draws see the smaller offset.
                if (subLineDrawY + p > viewHeight / 2 && !scrolling) {
                    scrolling = true;
                    scroll(subLineDrawY + p - viewHeight / 2);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example for width 700: dotSize 20, lineSpacing 60, textSize 35, highlightTextSize 38.
        dotSize = dotSpacing = (viewWidth/35);
        paint.setStrokeWidth(dotSize);
        lineSpacing= 3*dotSize;
        textSize = viewWidth / 20;
        highlightTextSize  = viewWidth / 18;
    }

    /**
     * 根据播放歌曲进度，设置歌词进度
     * @param ms 播放进度
     */
    public void setMs(long ms) {
        // postInvalidate lets a playback thread call this off the UI thread.
        this.currentMs = ms;
        postInvalidate();
    }
}
