/*
 * Horizontally scrolling tab strip: setTabTitles builds one wrap-content TextView per title inside
 * the inflated scroll layout, styles the selected one and sizes a bottom indicator to its text.
 * Taps and selectTab calls go through switchTab, which the listener can veto, swaps the normal and
 * selected styles, slides the indicator with a translate animation and scrolls the strip toward
 * the new tab. Styling fields are read from XML only by the two-argument constructor, and every
 * setter only stores its value for later use.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;

import java.util.ArrayList;

/**
 * Scroll Tab Bar
 */
public class CustomScrollTabBar extends RelativeLayout {


    // 动画时间
    private int animDuration = 300;

    // 指针条高度(dp)
    private int barHeight = 1;

    // 指针条宽度(dp)
    private int barWidth = 70;

    // 指针条高度(px)
    private int barHeightPx = 5;

    // 指针条高度单位是否为(px)
    private boolean barHeightIsPx = false;

    // 指针条宽度比例
    private float barWidthScale = 0.8f;

    // 指针条宽度(px)
    private int barWidthPx = 200;

    // 指针条宽度是否使用px
    private boolean barWidthIsPx = false;

    // 被选中的tab的索引
    private int curTabIndex = 0;

    // 被选中时的字体大小
    private int selectedTextSize = 17;

    // 未选中时的字体大小
    private int normalTextSize = 17;

    // 被选中时的字体颜色
    private int selectedTextColor = Color.parseColor("#ff515e");

    // 未选中时的字体颜色
    private int normalTextColor = Color.parseColor("#666666");

    // 指针条的颜色
    private int barColor = Color.parseColor("#ff515e");

    /**
     * Read when a tab is tapped, so changing it affects later taps without rebuilding the tabs.
     */
    private boolean hasAnim = true;

    /**
     * Pixel gap kept between the scroll view's left edge and a newly selected tab when switchTab
     * scrolls.
     */
    private int leftMargin = 25;

    private OnTabChangeListener onTabChangeListener;

    private LinearLayout tabContainer;

    private RelativeLayout titleLayout;

    /**
     * Parallel to the children of tabContainer: index i here is the tab built from title i, and
     * curTabIndex indexes into it.
     */
    private ArrayList<TextView> tabViews;

    // 指针条
    private ImageView indicatorImage;

    private HorizontalScrollView scrollView;

    private boolean tabEnabled = true;

    /**
     * Called from switchTab before any style or index changes, while curTabIndex still holds the
     * old tab.
     */
    public interface OnTabChangeListener {
        /**
         * 当tab切换时返回true，不切换时返回false
         *
         * @param tabIndex 新tab的索引
         * @return 当tab切换时返回true，不切换时返回false
         */
        boolean onTabChange(int tabIndex);
    }

    public CustomScrollTabBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Attributes are read before initView so the XML bar color and height reach the indicator it
     * sets up; the one-argument constructor keeps the field defaults.
     */
    public CustomScrollTabBar(Context context, AttributeSet attrs ) {
        super(context,attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * 读取tab bar的属性
     *
     * @param context    app context
     * @param attributes tab bar的属性
     */
    private void readAttributes(Context context, AttributeSet attributes) {
        // Every attribute of the CustomTabBar styleable is read except curTabIndex.
        TypedArray tabAttributes = context.obtainStyledAttributes(attributes, R.styleable.CustomTabBar);

        // Each lookup falls back to the field's current value, so a missing attribute keeps the
        // default set at its declaration.
        animDuration = tabAttributes.getInt(R.styleable.CustomTabBar_animDuration, animDuration);

        barHeight = tabAttributes.getInt(R.styleable.CustomTabBar_barHeight, barHeight);
        barHeightPx = tabAttributes.getInt(R.styleable.CustomTabBar_barHeightPx, barHeightPx);
        barHeightIsPx = tabAttributes.getBoolean(R.styleable.CustomTabBar_barHeightIsPx, barHeightIsPx);

        barWidthScale = tabAttributes.getFloat(R.styleable.CustomTabBar_barWidthScale, barWidthScale);
        barWidthPx = tabAttributes.getInt(R.styleable.CustomTabBar_barWidthPx, barWidthPx);
        barWidthIsPx = tabAttributes.getBoolean(R.styleable.CustomTabBar_barWidthIsPx, barWidthIsPx);

        // The sizes are kept in sp, as setTextSize takes them, so the pixel dimension is turned back.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: with scaledDensity 2 and no attribute, the default 17 becomes 34 px and divides
        // back to 17; a 20sp attribute comes back as 40 px and also returns 20.
        selectedTextSize = Math.round(tabAttributes.getDimension(R.styleable.CustomTabBar_selectedTextSize, selectedTextSize * scaledDensity) / scaledDensity);
        normalTextSize = Math.round(tabAttributes.getDimension(R.styleable.CustomTabBar_normalTextSize, normalTextSize * scaledDensity) / scaledDensity);

        selectedTextColor = tabAttributes.getColor(R.styleable.CustomTabBar_selectedTextColor, selectedTextColor);
        normalTextColor = tabAttributes.getColor(R.styleable.CustomTabBar_normalTextColor, normalTextColor);

        barColor = tabAttributes.getColor(R.styleable.CustomTabBar_barColor, barColor);

        hasAnim = tabAttributes.getBoolean(R.styleable.CustomTabBar_hasAnim, hasAnim);
        // The TypedArray must be recycled once all values are read.
        tabAttributes.recycle();
    }


    /**
     * 初始化View
     *
     * @param context app context
     */
    private void initView(Context context) {
        tabViews = new ArrayList<>();

        // Inflating with this as root attaches the layout, so the lookups below find the children
        // inside this bar.
        View view = inflate(context, R.layout.view_scroll_tab_layout, this);

        titleLayout = (RelativeLayout) view.findViewById(R.id.view_scroll_bar_title_lay);

        tabContainer = (LinearLayout) view.findViewById(R.id.view_scroll_bar_lay);

        indicatorImage = (ImageView) view.findViewById(R.id.view_scroll_bar_img);
        indicatorImage.setBackgroundColor(barColor);
        // Starting size is barWidth by barHeight dp; setTabTitles later replaces the width with
        // the selected title's text width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(context, barWidth), dpToPx(context, barHeight));
        params.addRule(ALIGN_PARENT_BOTTOM);
        // The 28 px margins match the 28 px horizontal padding of every tab, so an animation
        // offset equal to a tab's left edge puts the bar under that tab's text.
        params.leftMargin=28;
        params.rightMargin=28;
        indicatorImage.setLayoutParams(params);

        scrollView = (HorizontalScrollView) view.findViewById(R.id.view_scroll_bar_scroll);
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }

    public int getBarHeightPx() {
        return barHeightPx;
    }

    public void setBarHeightPx(int barHeightPx) {
        this.barHeightPx = barHeightPx;
    }

    public boolean isBarHeightIsPx() {
        return barHeightIsPx;
    }

    public void setBarHeightIsPx(boolean barHeightIsPx) {
        this.barHeightIsPx = barHeightIsPx;
    }

    public float getBarWidthScale() {
        return barWidthScale;
    }

    public void setBarWidthScale(float barWidthScale) {
        this.barWidthScale = barWidthScale;
    }

    public int getBarWidthPx() {
        return barWidthPx;
    }

    public void setBarWidthPx(int barWidthPx) {
        this.barWidthPx = barWidthPx;
    }

    public boolean isBarWidthIsPx() {
        return barWidthIsPx;
    }

    public void setBarWidthIsPx(boolean barWidthIsPx) {
        this.barWidthIsPx = barWidthIsPx;
    }

    public int getCurTabIndex() {
        return curTabIndex;
    }

    /**
     * Only stores the index; nothing is restyled until setTabTitles, which also resets an
     * out-of-range value to 0.
     */
    public void setCurTabIndex(int curTabIndex) {
        this.curTabIndex = curTabIndex;
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public int getNormalTextSize() {
        return normalTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public int getBarColor() {
        return barColor;
    }

    /**
     * Only stores the color; the indicator's background is set once in initView and is not changed
     * here.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public boolean isHasAnim() {
        return hasAnim;
    }

    public void setHasAnim(boolean hasAnim) {
        this.hasAnim = hasAnim;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * 设定tab页标题
     *
     * @param tabTitles tab页标题
     */
    public void setTabTitles(final ArrayList<String> tabTitles) {
        // Rebuilds the tab strip from scratch; expects at least one title, since the selected tab
        // is fetched after the loop.
        TextView tab;
        // Old tabs are dropped from both the list and the container so the two stay aligned index
        // for index.
        if (tabViews.size() > 0) {
            tabViews.clear();
            tabContainer.removeAllViews();
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            tab = new TextView(getContext());
            tab.setFocusable(false);
            tab.setBackgroundResource(0);
            tab.setTextColor(normalTextColor);
            tab.setTextSize(normalTextSize);
            tab.setText(tabTitles.get(i));
            tab.setPadding(28,15,28,15);
            // Wrap-content width lets each tab be as wide as its padded text, so the row can grow
            // past the screen and scroll.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setGravity(Gravity.CENTER);
            tabContainer.addView(tab, params);
            tabViews.add(tab);
            // Copied to a final local so each click listener keeps its own tab's index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index, hasAnim);
                }
            });
        }

        // Clamps an index left from an earlier, longer list or from setCurTabIndex back to the
        // first tab.
        if (curTabIndex < 0 || curTabIndex >= tabViews.size()) {
            curTabIndex = 0;
        }

        TextView selectedTab = tabViews.get(curTabIndex);
        // The selected size is set before the measureText call below, so the indicator width
        // matches the title as it will be drawn.
        selectedTab.setTextSize(selectedTextSize);
        selectedTab.setTextColor(selectedTextColor);

        int textWidth=(int)tabViews.get(curTabIndex).getPaint().measureText(tabTitles.get(curTabIndex));
        RelativeLayout.LayoutParams params = (LayoutParams) indicatorImage.getLayoutParams();
        params.width=textWidth;
        params.height=dpToPx(getContext(), barHeight);
        indicatorImage.setLayoutParams(params);
        // Once the new tabs are laid out, the indicator moves under the selected one.
        post(new Runnable() {
            @Override
            public void run() {
                TextView tab = tabViews.get(curTabIndex);
                // The same tab as start and end with zero duration jumps the indicator straight to
                // that tab and holds it there.
                startSlideAnimation(tab, tab, 0);
            }
        });

        LogUtils.info("CustomScrollTabBar", "params.width : " + params.width + "  params.height : " + params.height);
    }

    /**
     * 更换选项卡
     *
     * @param index tab页的索引
     */
    public void selectTab(int index) {
        switchTab(index, hasAnim);
    }

    /**
     * 更换选项卡
     *
     * @param index  tab页的索引
     * @param hasAnim 是否有动画效果
     */
    public void selectTabWithAnim(int index, boolean hasAnim) {
        switchTab(index, hasAnim);
    }

    /**
     * 设定tab变更事件
     *
     * @param listener tagChange listener
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * 选项卡切换
     *
     * @param tabIndex 切换到的选项卡索引
     * @param hasAnim  是否要动画效果
     */
    private void switchTab(int tabIndex, boolean hasAnim) {
        // Indexes outside the current tabs and a tap on the already selected tab are ignored
        // without asking the listener.
        if (tabIndex < 0 || tabIndex >= tabViews.size()) {
            return;
        }

        if (curTabIndex == tabIndex) {
            return;
        }

        TextView currentTab = tabViews.get(tabIndex);
        // Fetched before curTabIndex is overwritten below, so the old tab can be restyled and used
        // as the animation start.
        TextView lastTab = tabViews.get(curTabIndex);

        boolean canSwitch;

        if (onTabChangeListener == null) {
            canSwitch = true;
        } else {
            // A false return leaves styles, index, indicator and scroll position as they were.
            canSwitch = onTabChangeListener.onTabChange(tabIndex);
        }

        if (canSwitch) {
            lastTab.setTextSize(normalTextSize);
            lastTab.setTextColor(normalTextColor);
            currentTab.setTextSize(selectedTextSize);
            currentTab.setTextColor(selectedTextColor);
            curTabIndex = tabIndex;

            if (hasAnim) {
                startSlideAnimation(lastTab, currentTab, animDuration);
            } else {
                startSlideAnimation(lastTab, currentTab, 0);
            }
            RelativeLayout.LayoutParams params = (LayoutParams) indicatorImage.getLayoutParams();
            // The new width is the tab's width minus 28 px of padding on each side, i.e. its text
            // area: a 180 px tab gives 124 px.
            params.width=currentTab.getRight() - currentTab.getLeft()- 28 * 2;
            params.height=dpToPx(getContext(), barHeight);
            indicatorImage.setLayoutParams(params);

            // Example: a tab whose left edge is at 400 px with leftMargin 25 scrolls the strip to
            // 375, leaving the tab 25 px from the left.
            scrollView.smoothScrollTo(currentTab.getLeft() - leftMargin, 0);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 开始滑动动画
     *
     * @param fromTab    current
     * @param toTab      target
     * @param animTime   anim time
     */
    private void startSlideAnimation(View fromTab, View toTab, int animTime) {
        final AnimationSet tabIndicatorAnim = new AnimationSet(true);
        // TranslateAnimation offsets are relative to the indicator's laid-out spot at the 28 px
        // margin, so going from fromTab.getLeft() to toTab.getLeft() slides it between the two
        // tabs' text starts.
        final TranslateAnimation tabIndicatorSlide = new TranslateAnimation(fromTab.getLeft(), toTab.getLeft(), 0, 0);
        tabIndicatorAnim.addAnimation(tabIndicatorSlide);
        tabIndicatorAnim.setFillBefore(true);
        // Fill before and after hold the start offset until the run begins and the end offset
        // after it, because the indicator's layout position itself never changes.
        tabIndicatorAnim.setFillAfter(true);
        tabIndicatorAnim.setDuration(animTime);
        // Starting a new animation replaces any unfinished one, and its start comes from fromTab's
        // left edge, not from where the bar currently is.
        indicatorImage.startAnimation(tabIndicatorAnim);
    }

    private int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5, cut to 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
