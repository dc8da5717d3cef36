/*
 * Shows a first-run guide: a pager with one centred text page for each entry of the guide_pages
 * string array, with a row of dot images under it, one dot per page. init loads the array before
 * initView builds the dots and the adapter, because both read pages.length. Each page selection
 * repaints the dots through showPage. Tapping txt_start opens MainActivity and finishes this
 * activity, so back does not return to the guide.
 */
package com.hm.op.HB_TL.Activity_UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.View.Gallery.SlidingViewPager;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首次启动的引导页，最后一页进入主界面
 */
public class GuideActivity extends BaseActivity {

    @ViewInject(R.id.vp_guide)
    private SlidingViewPager vpGuide;

    @ViewInject(R.id.ll_dots)
    private LinearLayout llDots;

    /**
     * Guide texts, set in init; each entry gives one page and one dot.
     */
    private String[] pages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads pages; in the reverse order pages would still be
        // null there.
        init();
        initView();
    }

    @Override
    protected void init() {
        super.init();
        pages = getResources().getStringArray(R.array.guide_pages);
    }

    @Override
    protected void initView() {
        super.initView();
        // One dot per page; showPage looks these children up by page position, so the two counts
        // must match.
        for (int i = 0; i < pages.length; i++) {
            ImageView dot = new ImageView(this);
            dot.setPadding(8, 0, 8, 0);
            llDots.addView(dot);
        }
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key: instantiateItem returns the TextView it added, so a
                // view matches an item only when it is that same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(pages[position]);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setTextColor(Color.parseColor("#1565C0"));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so the container holds only the
                // pages the pager keeps.
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The listener fires only when the page changes, so page 0 is marked here by hand; with
        // three pages, dot 0 gets doc_true and dots 1 and 2 get doc_false.
        showPage(0);
    }

    /**
     * 圆点标出当前页
     */
    private void showPage(int position) {
        // A dot gets doc_true when its index equals position and doc_false otherwise, so exactly
        // one dot is lit for a position in range and none for a position out of range.
        for (int i = 0; i < llDots.getChildCount(); i++) {
            ((ImageView) llDots.getChildAt(i)).setImageResource(i == position ? R.drawable.doc_true : R.drawable.doc_false);
        }
    }

    @Event(value = {R.id.txt_start})
    private void onViewClick(View view) {
        // finish removes the guide from the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
