/*
 * Shows a full-screen dialog that pages through its own copy of the given image paths, with each
 * page holding a zoomable PhotoView filled by Glide. A "current/total" label and left and right
 * arrow buttons are refreshed in onPageSelected whenever the page changes. The arrows step the
 * pager by one page and are hidden at the ends, and the close view dismisses the dialog.
 */
package com.solnevik.selector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.solnevik.ironnote.views.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HackyViewPager viewPager;
    /**
     * Private copy made in the constructor, so later changes to the caller's list do not affect
     * the adapter.
     */
    private ArrayList<String> photoPaths;
    private ViewPagerAdapter adapter;
    private TextView pageText;
    private View leftButton;
    private View rightButton;


    /**
     * 显示预览
     *
     * @param photoPaths 需要预览的图片列表
     */
    public static void showPreview(Context context, ArrayList<String> photoPaths) {
        new PhotoPreviewDialog(context, photoPaths).show();
    }


    public PhotoPreviewDialog(Context context, ArrayList<String> photoPaths) {
        super(context, R.style.File_Select_Preview_DialogTheme);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Photo_Dialog_Animation);//添加动画
            // Background alpha 0xcc is 204 of 255, about 80% opaque black.
            window.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        }

        // Must run before the findViewById calls that follow.
        setContentView(R.layout.photo_preview_details);
        leftButton = findViewById(R.id.left_button_image);
        rightButton = findViewById(R.id.right_button_image);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        this.photoPaths = new ArrayList<>();
        if (photoPaths != null) {
            this.photoPaths.addAll(photoPaths);
        }
        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // The first page gets no onPageSelected call, so the label is set here; three paths give
        // "1/3", and an empty list gives "1/0".
        pageText.setText("1/" + this.photoPaths.size());
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The pager starts on the first page, so there is nothing to go back to.
        leftButton.setVisibility(View.GONE);
        // The right arrow is hidden only for exactly one path; with an empty list size-1 is -1, so
        // it stays visible, but onClick then never moves the pager.
        if (this.photoPaths.size() - 1 == 0) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root layout's XML params, so MATCH_PARENT is
        // passed explicitly to fill the dialog window.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is inflated for every page with no recycling; destroyItem removes it
            // again.
            View view = getLayoutInflater().inflate(R.layout.preview_pic_item_layout, null);
            ViewHolder holder = new ViewHolder(view);
            holder.bindImage(photoPaths.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }
    }

    class ViewHolder {
        PhotoView photoView;

        public ViewHolder(View view) {
            photoView = (PhotoView) view.findViewById(R.id.zoom_image_view);
        }

        public void bindImage(String path) {
            // The path is loaded as a bitmap straight into the PhotoView, which supplies the zoom.
            Glide.with(photoView.getContext()).asBitmap().load(path).into(photoView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based and the label is one-based: position 2 of 5 paths shows
        // "3/5".
        pageText.setText(position + 1 + "/" + photoPaths.size());
        if (position == 0) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
        if (position == photoPaths.size() - 1) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_button_image) {
            // The bounds checks make clicks at either end do nothing; after a move, onPageSelected
            // updates the label and arrows.
            if (viewPager.getCurrentItem() < photoPaths.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        } else if (v.getId() == R.id.left_button_image) {
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        }
    }
}
