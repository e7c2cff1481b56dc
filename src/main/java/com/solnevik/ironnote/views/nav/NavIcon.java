/*
 * One bottom-navigation tab. It inflates its layout, picks its label and icon from its own view
 * id, and switches the label colour when selected. Any id other than the first three tab ids is
 * treated as the "我的" tab, which also observes the "message_point" count and shows its red dot
 * while that count is above zero. All constructors chain to the three-argument one.
 */
package com.solnevik.ironnote.views.nav;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.RedPointHelper;

public class NavIcon extends FrameLayout {
    private ImageView iconView;
    private TextView nameView;
    private ImageView cornerView;
    private int selectedColor;
    private int unselectedColor;
    private FrameLayout iconRoot;
    private View redPoint;
    public NavIcon(Context context) {
        this(context, null);
    }

    public NavIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.nav_icon, this);
        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        cornerView = (ImageView) findViewById(R.id.nav_corner);
        iconRoot = (FrameLayout) findViewById(R.id.nav_icon_root);
        redPoint = findViewById(R.id.red_point);
        selectedColor = getResources().getColor(R.color.tab_select);
        unselectedColor = getResources().getColor(R.color.tab_unselect);
        // getId is already set here when the view is inflated with an android:id. A view built in
        // code without one has NO_ID and falls to the default branch.
        updateItem();
    }

    public void updateItem(){
        switch (getId()) {
            case R.id.nav_item1:{
                nameView.setText("首页");
                iconView.setImageResource(R.drawable.tab_1);
                break;
            }
            case R.id.nav_item2:{
                nameView.setText("记录");
                iconView.setImageResource(R.drawable.tab_2);
                break;
            }
            case R.id.nav_item3:{
                nameView.setText("分析");
                iconView.setImageResource(R.drawable.tab_3);
                break;
            }
            // Every updateItem call that lands here registers one more observer.
            default:{
                nameView.setText("我的");
                iconView.setImageResource(R.drawable.tab_4);
                observeRedPoint();
                break;
            }
        }
    }

    private void observeRedPoint() {
        // getContext must be a FragmentActivity, or the cast throws ClassCastException. The
        // observer is tied to that activity's lifecycle.
        RedPointHelper.getInstance().observeRedPoint("message_point", (FragmentActivity)getContext(), new Observer() {
            @Override
            public void onChanged(Object object) {
                // Values that are not Integers are ignored and leave the dot as it is. Zero or
                // negative hides it completely, using GONE.
                if(object instanceof Integer){
                    if((Integer)object > 0){
                        redPoint.setVisibility(View.VISIBLE);
                    }else{
                        redPoint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only the label is recoloured. The icon relies on the framework's selected state.
        nameView.setTextColor(selected ? selectedColor : unselectedColor);
    }
}
