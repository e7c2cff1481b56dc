/*
 * Draws a small card thumbnail: one body figure chosen from six variants (upper body, full body or
 * lower body, each facing front or back) to fit the selected part names, highlight overlays for
 * those parts, and a column of labeled circles listing them. setSelection stores up to five names,
 * derives showType through getShowType, and invalidates the view. onMeasure fixes the view size
 * and computes a square rect and a tall rect. onDraw uses the tall rect for the two full-body
 * types and the square rect for the others. Base images are cached per showType, and overlays are
 * cached per showType plus part name.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

import java.util.HashMap;

public class CardBodyPartSelectView extends View {
    /**
     * The four comma-joined lists are checked with String.contains, so membership is a substring
     * test against the whole string.
     */
    String upperBodyParts = "胸,背,肩,手,腹";
    String frontTrunkParts = "胸,腹";
    String lowerBodyParts = "肩,手,腿";
    String backTrunkParts = "背,臀";

    private Rect baseRect;
    private Rect tallRect;
    private int circleDiameter;
    private int circleSpacing;

    private static final int SHOW_TYPE_0 = 0; // 上半身 正面
    private static final int SHOW_TYPE_1 = 1; // 上半身 背面
    private static final int SHOW_TYPE_2 = 2; // 全身 正面
    private static final int SHOW_TYPE_3 = 3; // 全身 背面
    private static final int SHOW_TYPE_4 = 4; // 下半身 正面
    private static final int SHOW_TYPE_5 = 5; // 下半身 背面
    private int showType = SHOW_TYPE_0;

    /**
     * Holds at most five part names. It stays null until the first non-empty setSelection.
     */
    String[] selection;
    HashMap<String, Drawable> baseDrawableCache = new HashMap<>();
    /**
     * Keys join showType and the part name, for example "3背", so the same part is cached
     * separately for each figure variant.
     */
    HashMap<String, Drawable> partDrawableCache = new HashMap<>();
    private TextPaint textPaint;
    private Paint circlePaint;
    private Rect centerCircleRect;

    public CardBodyPartSelectView(Context context) {
        this(context, null);
    }

    public CardBodyPartSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Drawable bottomMask;
    private int maskHeight;
    public CardBodyPartSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleDiameter = UiUtil.dp2px(context,17);
        circleSpacing = UiUtil.dp2px(context,2);

        maskHeight = UiUtil.dp2px(context,10);
        bottomMask = getResources().getDrawable(R.drawable.card_bottom_mask);
    }

    /**
     * A selection counts as lower when any name is missing from upperBodyParts. Worked case:
     * {"肩","腿"} has both upper and lower, no trunk part, so it keeps front facing and gives
     * SHOW_TYPE_2. Worked case: {"背","腿"} has both, the first trunk part is a back one, so it
     * gives SHOW_TYPE_3.
     */
    private int getShowType(){
        if(selection == null)
            return SHOW_TYPE_0;
        boolean hasUpper = false;
        boolean hasLower = false;

        for(int i = 0;i < selection.length;i++){
            String s = selection[i];
            if(upperBodyParts.contains(s))
                hasUpper = true;
            else
                hasLower = true;
        }

        // 未选中任何躯干部位时按正面显示
        boolean hasFrontTrunk = true;

        // Only the first trunk part in selection order decides facing. {"臀","胸"} stops at 臀 and
        // faces back, even though a chest is also selected.
        for(int i = 0;i < selection.length;i++){
            String s = selection[i];
            if(frontTrunkParts.contains(s)) {
                hasFrontTrunk = true;
                break;
            }else if(backTrunkParts.contains(s)){
                hasFrontTrunk = false;
                break;
            }
        }

        // Both flags set gives a full-body view. Only upper gives an upper-body view. Otherwise
        // every name was lower, giving a lower-body view.
        if(hasUpper && hasLower){
            if(hasFrontTrunk)
                return SHOW_TYPE_2;
            else
                return SHOW_TYPE_3;
        }else if(hasUpper){
            if(hasFrontTrunk)
                return SHOW_TYPE_0;
            else
                return SHOW_TYPE_1;
        }else{
            if(hasFrontTrunk)
                return SHOW_TYPE_4;
            else
                return SHOW_TYPE_5;
        }
    }

    /**
     * Null or empty input is ignored and the previous selection and showType stay in place. The
     * view is not cleared.
     */
    public void setSelection(String[] selection) {
        if(selection == null || selection.length == 0)
            return;
        // A selection longer than four is copied, first five only: seven names keep entries 0 to
        // 4. Four or fewer are stored as the caller's own array, so later changes to it show up on
        // the next draw.
        if(selection.length > 4){
            this.selection = new String[5];
            for(int i = 0;i < this.selection.length;i++)
                this.selection[i] = selection[i];
        }else
            this.selection = selection;
        showType = getShowType();
        invalidate();
    }

    public Drawable  getBaseDrawable(){
        if(baseDrawableCache.containsKey(String.valueOf(showType))){
            return baseDrawableCache.get(String.valueOf(showType));
        }

        // This default covers any showType that no case below matches.
        int resId = R.drawable.shangbanshen_zhengmian;

        switch (showType){
            case SHOW_TYPE_0: // 上半身 正面
                resId = R.drawable.shangbanshen_zhengmian;
                break;
            case SHOW_TYPE_1: // 上半身 背面
                resId =  R.drawable.shangbanshen_beimian;
                break;
            case SHOW_TYPE_2: // 全身 正面
                resId = R.drawable.quanshen_zhengmian;
                break;
            case SHOW_TYPE_3: // 全身 背面
                resId = R.drawable.quanshen_beimian;
                break;
            case SHOW_TYPE_4: // 下半身 正面
                resId =  R.drawable.xiabanshen_zhengmian;
                break;
            case SHOW_TYPE_5: // 下半身 背面
                resId =  R.drawable.xiabanshen_beimian;
                break;
        }
        Drawable d = getResources().getDrawable(resId);
        baseDrawableCache.put(String.valueOf(showType),d);
        return d;
    }

    /**
     * Only these combinations have images: 背, 肩, 手 and 腹 for types 0 to 3; 胸 for types 0 and 2; 臀
     * for types 3 and 5; 腿 for types 2 to 5. Every other combination returns null.
     */
    private Drawable getPartDrawable(String part){
        String key = showType+part;
        if(partDrawableCache.containsKey(key)){
            return partDrawableCache.get(key);
        }
        int resId = 0;

        switch (part){
            case "背":
                if(showType == SHOW_TYPE_3)
                    resId = R.drawable.quanshen_beimian_bei;
                else if(showType == SHOW_TYPE_2)
                    resId = R.drawable.quanshen_zhengmian_bei;
                else if(showType == SHOW_TYPE_1)
                    resId = R.drawable.shangbanshen_beimian_bei;
                else if(showType == SHOW_TYPE_0)
                    resId = R.drawable.shangbanshen_zhengmian_bei;
                break;
            case "胸":
                if(showType == SHOW_TYPE_2)
                    resId = R.drawable.quanshen_zhengmian_xiong;
                else if(showType == SHOW_TYPE_0)
                    resId = R.drawable.shangbanshen_zhengmian_xiong;
                else if(showType == SHOW_TYPE_3)
                    resId = 0;
                break;
            case "肩":
                if(showType == SHOW_TYPE_2)
                    resId = R.drawable.quanshen_zhengmian_jian;
                else if(showType == SHOW_TYPE_3)
                    resId = R.drawable.quanshen_beimian_jian;
                else if(showType == SHOW_TYPE_0)
                    resId = R.drawable.shangbanshen_zhengmian_jian;
                else if(showType == SHOW_TYPE_1)
                    resId = R.drawable.shangbanshen_beimian_jian;
                break;
            case "手":
                if(showType == SHOW_TYPE_2)
                    resId = R.drawable.quanshen_zhengmian_shou;
                else if(showType == SHOW_TYPE_3)
                    resId = R.drawable.quanshen_beimian_shou;
                else if(showType == SHOW_TYPE_0)
                    resId = R.drawable.shangbanshen_zhengmian_shou;
                else if(showType == SHOW_TYPE_1)
                    resId = R.drawable.shangbanshen_beimian_shou;
                break;
            case "腹":
                if(showType == SHOW_TYPE_2)
                    resId = R.drawable.quanshen_zhengmian_fu;
                else if(showType == SHOW_TYPE_3)
                    resId = R.drawable.quanshen_beimian_fu;
                else if(showType == SHOW_TYPE_0)
                    resId = R.drawable.shangbanshen_zhengmian_fu;
                else if(showType == SHOW_TYPE_1)
                    resId = R.drawable.shangbanshen_beimian_fu;
                break;
            case "臀":
                if(showType == SHOW_TYPE_3)
                    resId = R.drawable.quanshen_beimian_tun;
                else if(showType == SHOW_TYPE_5)
                    resId = R.drawable.xiabanshen_beimian_tun;
                break;
            case "腿":
                if(showType == SHOW_TYPE_5)
                    resId = R.drawable.xiabanshen_beimian_tui;
                else if(showType == SHOW_TYPE_4)
                    resId = R.drawable.xiabanshen_zhengmian_tui;
                else if(showType == SHOW_TYPE_3)
                    resId = R.drawable.quanshen_beimian_tui;
                else if(showType == SHOW_TYPE_2)
                    resId = R.drawable.quanshen_zhengmian_tui;
                break;
        }
        // Null results are not cached, so a part without an image repeats the switch on every
        // draw.
        if(resId == 0)
            return null;
        Drawable d = getResources().getDrawable(resId);
        partDrawableCache.put(key,d);
        return d;
    }

    /**
     * Both measure specs are ignored; the view is always 83 by 106 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = UiUtil.dp2px(getContext(),83);
        int height = UiUtil.dp2px(getContext(),106);

        if(baseRect == null)
            baseRect = new Rect();
        if(tallRect == null)
            tallRect = new Rect();

        int baseSize = UiUtil.dp2px(getContext(),66);
        int tallHeight = UiUtil.dp2px(getContext(),98);
        baseRect.set(0,0,baseSize,baseSize);
        // Both rects are right-aligned and vertically centred. Taking each dp as one pixel,
        // baseRect is (17,20,83,86) and tallRect is (17,4,83,102). That leaves the left strip free
        // for the circle column.
        baseRect.offset(width - baseSize,(height-baseSize)/2);

        tallRect.set(0,0,baseSize,tallHeight);
        tallRect.offset(width - baseSize,(height-tallHeight)/2);

        setMeasuredDimension(width,height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getBaseDrawable reads showType, so the figure always follows the last setSelection.
        Drawable baseDrawable = getBaseDrawable();
        if(baseDrawable != null){
            // The same showType test picks the rect for the figure and mask here and again for the
            // overlays below, so the overlays line up with the figure.
            if(showType == SHOW_TYPE_3 || SHOW_TYPE_2 == showType) {
                baseDrawable.setBounds(tallRect);
                bottomMask.setBounds(tallRect.left,tallRect.bottom-maskHeight,tallRect.right,tallRect.bottom);
            } else {
                baseDrawable.setBounds(baseRect);
                bottomMask.setBounds(baseRect.left,baseRect.bottom-maskHeight,baseRect.right,baseRect.bottom);
            }
            baseDrawable.draw(canvas);
        }
        // The mask is drawn after the figure and covers its bottom maskHeight strip.
        bottomMask.draw(canvas);

        if(selection==null)
            return;
        if(centerCircleRect == null)
            centerCircleRect = new Rect();

        // The circle column starts at the top-left corner. Each part moves it down by
        // circleDiameter + circleSpacing, so the fifth circle starts 4 * (17 + 2) = 76 dp down and
        // ends at 93 dp, inside the 106 dp height.
        centerCircleRect.set(0,0,circleDiameter,circleDiameter);
        for(int i = 0;i<selection.length;i++){
            String part = selection[i];
            Drawable partDrawable = getPartDrawable(part);
            if(partDrawable != null){
                if(showType == SHOW_TYPE_3 || SHOW_TYPE_2 == showType) {
                    partDrawable.setBounds(tallRect);
                } else {
                    partDrawable.setBounds(baseRect);
                }
                partDrawable.draw(canvas);
            }

            // Both paints are created on the first drawn part and reused on later draws.
            if(circlePaint == null){
                circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(0xffff7251);
                circlePaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawCircle(centerCircleRect.centerX(),centerCircleRect.centerY(),centerCircleRect.width()/2,circlePaint);

            if(textPaint == null){
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(UiUtil.dp2px(getContext(),11));
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            // The text is centred horizontally on the circle. Its baseline sits 14 raw pixels
            // above the circle's bottom, a distance that does not scale with density.
            canvas.drawText(part,centerCircleRect.centerX(),centerCircleRect.bottom - 14,textPaint);
            centerCircleRect.offset(0,circleSpacing+circleDiameter);
        }
    }
}
