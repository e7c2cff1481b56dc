/*
 * Draws front and back full-body figures side by side and overlays a highlight image for every
 * selected body part. setSelection stores a boolean array and invalidates the view. onMeasure
 * builds the two overlapping figure rectangles from the height alone, so it must run before
 * onDraw, which uses them as bounds. onDraw maps each true index to a part name through
 * MotionManagerCenter.bodyPartNames and asks getPartDrawable for that part's front and back
 * overlay.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.util.UiUtil;

import java.util.HashMap;

public class BodyPartSelectView extends AppCompatImageView {
    /**
     * Entry i is drawn using MotionManagerCenter.bodyPartNames[i], so this array must be no longer than that
     * one.
     */
    boolean[] selection;
    private Drawable frontBodyDrawable;
    private Drawable backBodyDrawable;
    /**
     * Bounds of the left (front) figure. It is null until the first onMeasure, which creates it
     * and reuses it after that.
     */
    private Rect clipRectFront;
    private Rect clipRectBack;

    public BodyPartSelectView(Context context) {
        this(context,null);
    }

    public BodyPartSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BodyPartSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frontBodyDrawable = getResources().getDrawable(R.drawable.change_quanshen_zhengmian);
        backBodyDrawable = getResources().getDrawable(R.drawable.change_quanshen_beimian);
    }

    public void setSelection(boolean[] selection) {
        this.selection = selection;
        invalidate();
    }
    /**
     * Keyed by the resource id as a string, so each overlay image is loaded from resources once
     * per view and reused on later draws.
     */
    HashMap<String,Drawable> drawableCache = new HashMap<>();

    /**
     * Returns null when a side has no image for the part. Chest has no back overlay, buttocks have
     * no front overlay, and an unmatched name has neither. Those cases leave resId at 0.
     */
    private Drawable getPartDrawable(String part,boolean back){
        int resId = 0;
        switch (part){
            case "肩":{
                if(back)
                    resId = R.drawable.change_quanshen_beimian_jian;
                else
                    resId = R.drawable.change_quanshen_zhengmian_jian;
                break;
            }
            case "胸":{
                // A back chest request leaves resId at 0, so the method returns null and onDraw
                // skips that side.
                if(back)
                    break;
                resId = R.drawable.change_quanshen_zhengmian_xiong;
                break;
            }
            case "手":{
                if(back)
                    resId = R.drawable.change_quanshen_beimian_shou;
                else
                    resId = R.drawable.change_quanshen_zhengmian_shou;
                break;
            }
            case "背":{
                if(back)
                    resId = R.drawable.change_quanshen_beimian_bei;
                else
                    resId = R.drawable.change_quanshen_zhengmian_bei;
                break;
            }
            case "腹":{
                if(back)
                    resId = R.drawable.change_quanshen_beimian_fu;
                else
                    resId = R.drawable.change_quanshen_zhengmian_fu;
                break;
            }
            case "臀":{
                if(back)
                    resId = R.drawable.change_quanshen_beimian_tun;
                else
                    break;
                break;
            }
            case "腿":{
                if(back)
                    resId = R.drawable.change_quanshen_beimian_tui;
                else
                    resId = R.drawable.change_quanshen_zhengmian_tui;
                break;
            }
        }
        // 0 means no case matched or the side has no image. Nothing is loaded or cached for it.
        if(resId == 0)
            return null;
        if(drawableCache.containsKey(String.valueOf(resId))){
            return drawableCache.get(String.valueOf(resId));
        }
        Drawable d = getResources().getDrawable(resId);
        drawableCache.put(String.valueOf(resId),d);
        return d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored, and the height is capped at UiUtil.dp2px(context, 282).
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxSize = UiUtil.dp2px(getContext(),282);
        heightSize = heightSize > maxSize ? maxSize : heightSize;

        // With a capped height of 100 px, itemWidth = (int)(100 * 0.67375886) = 67.
        int itemWidth = (int) (heightSize * 0.67375886f);

        if(clipRectFront == null)
            clipRectFront = new Rect();

        clipRectFront.set(0,0,itemWidth,heightSize);

        // Continuing heightSize 100 and a 5 px spacing: the front rect becomes (5,0,72,100). The
        // back rect is set to (67,0,134,100) and shifted by -10 to (57,0,124,100). The two figures
        // overlap between x 57 and 72.
        int spacing = UiUtil.dp2px(getContext(),5);
        clipRectFront.offset(spacing,0);

        if(clipRectBack == null)
            clipRectBack = new Rect();

        clipRectBack.set(itemWidth,0,itemWidth*2,heightSize);

        clipRectBack.offset(-spacing*2,0);

        // The width is 2*itemWidth - 2*spacing, 124 in the example, which is exactly the back
        // rect's right edge.
        setMeasuredDimension(itemWidth*2-spacing*2,heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base figures are drawn first so that the part overlays drawn below land on top of
        // them.
        super.onDraw(canvas);
        frontBodyDrawable.setBounds(clipRectFront);
        backBodyDrawable.setBounds(clipRectBack);
        frontBodyDrawable.draw(canvas);
        backBodyDrawable.draw(canvas);
        // Without a selection only the two bare figures are shown.
        if(selection==null)
            return;
        for(int i = 0;i<selection.length;i++){
            if(selection[i]){
                // Both sides are looked up for every selected part. A side with no image comes
                // back null and is skipped, so a selected chest highlights only the front figure.
                Drawable frontDrawable = getPartDrawable(MotionManagerCenter.bodyPartNames[i],false);
                Drawable backDrawable =  getPartDrawable(MotionManagerCenter.bodyPartNames[i],true);
                if(frontDrawable!= null){
                    frontDrawable.setBounds(clipRectFront);
                    frontDrawable.draw(canvas);
                }
                if(backDrawable!= null){
                    backDrawable.setBounds(clipRectBack);
                    backDrawable.draw(canvas);
                }
            }
        }
    }
}
