/*
 * Fixed tab bar that splits its width evenly among TextView tabs and draws a colored indicator
 * under the selected one. setTabTitles rebuilds the tabs and clears layoutDone; the next onMeasure
 * then runs updateIndicator, which sizes the indicator from the measured width, places it under
 * curTabIndex, styles that tab as selected and measures again. Taps and selectTab calls go through
 * switchTab, which the listener may veto, restyles the two tabs and starts a TabIndicatorAnimation
 * that moves the indicator by rewriting its left margin frame by frame.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.home.client.R;

import java.util.ArrayList;

public class CustomTabBar extends RelativeLayout {

    // 动画时间
    private int animDuration = 300;

    // 指针条高度(dp)
    private int barHeight = 3;

    // 指针条高度(px)
    private int barHeightPx = 5;

    // 指针条高度单位是否为(px)
    // 如果是px，则barHeightPx起作用，否则使用dp的barHeight
    private boolean barHeightIsPx = false;

    // 指针条宽度=TabBar宽度 * barWidthScale (if barWidthIsPx == false)
    private float barWidthScale = 0.8f;

    // 指针条宽度(px)
    private int barWidthPx = 200;

    // 指针条宽度是否使用px(如果是px, 则barWidthPx有效)
    private boolean barWidthIsPx = false;

    // 被选中的tab的索引
    private int curTabIndex = 0;

    // 被选中时的字体大小
    private int selectedTextSize = 15;

    // 未选中时的字体大小
    private int normalTextSize = 15;

    // 被选中时的字体颜色
    private int selectedTextColor = Color.parseColor("#ff515e");

    // 未选中时的字体颜色
    private int normalTextColor = Color.parseColor("#d5d5d5");

    // 指针条的颜色
    private int barColor = Color.parseColor("#ff515e");

    /**
     * Fills the whole bar and holds the tab TextViews in the same order as tabViews.
     */
    private LinearLayout tabContainer;
    // 指针条
    private View indicator;

    /**
     * Holds the TextViews built by setTabTitles; switchTab and updateIndicator cast its entries
     * back to TextView.
     */
    private ArrayList<View> tabViews;

    private boolean hasAnim = true;

    private OnTabChangeListener onTabChangeListener;

    /**
     * False from setTabTitles until the next onMeasure has sized and placed the indicator;
     * starting true means no indicator update happens before titles are set.
     */
    private boolean layoutDone = true;

    /**
     * Called before any restyling, with curTabIndex still holding the old tab; false cancels the
     * switch.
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

    public CustomTabBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Attributes are read first so the XML bar color and height are in place when initView builds
     * the indicator.
     */
    public CustomTabBar(Context context, AttributeSet attrs ) {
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

        // Missing attributes fall back to the current field values, i.e. the defaults declared
        // above.
        animDuration = tabAttributes.getInt(R.styleable.CustomTabBar_animDuration, animDuration);

        barHeight = tabAttributes.getInt(R.styleable.CustomTabBar_barHeight, barHeight);
        barHeightPx = tabAttributes.getInt(R.styleable.CustomTabBar_barHeightPx, barHeightPx);
        barHeightIsPx = tabAttributes.getBoolean(R.styleable.CustomTabBar_barHeightIsPx, barHeightIsPx);

        barWidthScale = tabAttributes.getFloat(R.styleable.CustomTabBar_barWidthScale, barWidthScale);
        barWidthPx = tabAttributes.getInt(R.styleable.CustomTabBar_barWidthPx, barWidthPx);
        barWidthIsPx = tabAttributes.getBoolean(R.styleable.CustomTabBar_barWidthIsPx, barWidthIsPx);

        // The sizes are kept in sp, as setTextSize takes them, so the pixel dimension is turned back.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: with scaledDensity 3 and no attribute, 15 becomes 45 px and divides back to 15.
        selectedTextSize = Math.round(tabAttributes.getDimension(R.styleable.CustomTabBar_selectedTextSize, selectedTextSize * scaledDensity) / scaledDensity);
        normalTextSize = Math.round(tabAttributes.getDimension(R.styleable.CustomTabBar_normalTextSize, normalTextSize * scaledDensity) / scaledDensity);

        selectedTextColor = tabAttributes.getColor(R.styleable.CustomTabBar_selectedTextColor, selectedTextColor);
        normalTextColor = tabAttributes.getColor(R.styleable.CustomTabBar_normalTextColor, normalTextColor);

        barColor = tabAttributes.getColor(R.styleable.CustomTabBar_barColor, barColor);

        hasAnim = tabAttributes.getBoolean(R.styleable.CustomTabBar_hasAnim, hasAnim);
        // The TypedArray must be recycled after the last read.
        tabAttributes.recycle();
    }


    /**
     * 初始化View
     *
     * @param context app context
     */
    private void initView(Context context) {
        tabViews = new ArrayList<View>();

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Full-size container so the weighted tabs split the bar's whole width.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(params);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer, params);

        // Added after the container so it is drawn on top of the tabs; it spans the full width
        // until updateIndicator first resizes it.
        indicator = new View(context);
        indicator.setBackgroundColor(barColor);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, barHeight));
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, params);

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
     * Only stores the index; updateIndicator uses it on the next layout after setTabTitles, and
     * switchTab compares against it.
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
     * Also repaints the indicator at once; the other setters only store values that are used on a
     * later rebuild or switch.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        indicator.setBackgroundColor(barColor);
    }

    public boolean isHasAnim() {
        return hasAnim;
    }

    public void setHasAnim(boolean hasAnim) {
        this.hasAnim = hasAnim;
    }

    /**
     * 设定tab页标题
     *
     * @param tabTitles tab页标题
     */
    public void setTabTitles(final ArrayList<String> tabTitles) {
        // Rebuilds every tab in the normal style; the selected style is applied later, in
        // updateIndicator, after layout.
        TextView tab;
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

            // Width MATCH_PARENT with weight 1 gives each tab an equal share: four tabs in a 1080
            // px bar are 270 px each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tab.setGravity(Gravity.CENTER);
            tabContainer.addView(tab, params);
            tabViews.add(tab);

            // Final copy so each listener keeps its own index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index, hasAnim);
                }
            });
        }

        // A shorter list drops a selection past its end, before any tab can be switched from it.
        if (curTabIndex >= tabViews.size()) {
            curTabIndex = 0;
        }
        // Clearing layoutDone and requesting layout makes the next onMeasure recompute the
        // indicator for the new tab count.
        layoutDone = false;
        requestLayout();
    }

    /**
     * 更换选项卡
     *
     * @param index tab页的索引
     */
    public void selectTab(int index) {
        // Uses the hasAnim field; selectTabWithAnim takes the flag per call.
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
        // Out-of-range indexes and the already selected tab are ignored before the listener is
        // asked.
        if (tabIndex < 0 || tabIndex >= tabViews.size()) {
            return;
        }

        if (curTabIndex == tabIndex) {
            return;
        }

        TextView currentTab = (TextView) tabViews.get(tabIndex);
        // Read before curTabIndex changes so the old tab can be reset to the normal style.
        TextView lastTab = (TextView) tabViews.get(curTabIndex);

        boolean canSwitch;

        if (onTabChangeListener == null) {
            canSwitch = true;
        } else {
            canSwitch = onTabChangeListener.onTabChange(tabIndex);
        }

        if (canSwitch) {
            lastTab.setTextSize(normalTextSize);
            lastTab.setTextColor(normalTextColor);
            currentTab.setTextSize(selectedTextSize);
            currentTab.setTextColor(selectedTextColor);
            // Updated before the animation starts because TabIndicatorAnimation computes its
            // target from curTabIndex.
            curTabIndex = tabIndex;

            if (hasAnim) {
                startIndicatorAnimation(currentTab, animDuration);
            } else {
                // Zero duration still runs the animation, which ends at once, so the indicator
                // jumps to the target margin.
                startIndicatorAnimation(currentTab, 0);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Captured before updateIndicator sets layoutDone back to true, so a second measure
        // happens only when the indicator was just changed.
        boolean resized = !layoutDone;
        updateIndicator();
        if (resized) {
            // 指针条的大小刚刚改过, 再量一次才生效
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 更新indicator
     */
    private void updateIndicator() {
        // Runs once per setTabTitles and only with tabs present, using the width just measured.
        if (tabViews.size() > 0 && !layoutDone) {
            int tabWidth = getMeasuredWidth() / tabViews.size();
            // 指针条参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();

            if (barHeightIsPx) {
                params.height = barHeightPx;
            } else {
                params.height = dpToPx(getContext(), barHeight);
            }

            // 指针条居中时的左边距
            double indicatorLeft;

            // A pixel width is used only if it fits in one tab, otherwise the scale applies; e.g.
            // tabWidth 270 and barWidthPx 200 give width 200 and a left inset of 35, the integer
            // half of 70.
            if (barWidthIsPx && barWidthPx <= tabWidth) {
                indicatorLeft = (tabWidth - barWidthPx) / 2;
                params.width = barWidthPx;
            } else {
                // Example: tabWidth 270 and scale 0.8 give width 216 and a left inset of 270 × 0.1
                // = 27, centering the bar in its tab.
                indicatorLeft = tabWidth * (0.5 - barWidthScale / 2);
                params.width = (int) (tabWidth * barWidthScale);
            }

            // The left margin is the inset plus the width of all tabs before the selected one:
            // inset 27 with curTabIndex 2 of 270 px tabs gives 567.
            params.setMargins((int) (indicatorLeft + tabWidth * curTabIndex), params.topMargin, params.rightMargin, params.bottomMargin);
            indicator.setLayoutParams(params);
            layoutDone = true;

            if (curTabIndex < 0 || curTabIndex >= tabViews.size()) {
                curTabIndex = 0;
            }

            // The selected style is applied here because setTabTitles builds every tab in the
            // normal style.
            TextView tab = (TextView) tabViews.get(curTabIndex);
            tab.setTextSize(selectedTextSize);
            tab.setTextColor(selectedTextColor);
        }
    }

    /**
     * 开始指针条动画
     *
     * @param tab      current
     * @param animTime animation time
     */
    private void startIndicatorAnimation(View tab, int animTime) {
        // Starts from the indicator's current margin, which may be partway through an earlier
        // slide.
        final TabIndicatorAnimation tabIndicatorAnim = new TabIndicatorAnimation(curTabIndex);
        tabIndicatorAnim.setDuration(animTime);
        // The animation runs on the whole bar rather than on the indicator; it leaves the
        // Transformation untouched and moves only the indicator's margin.
        startAnimation(tabIndicatorAnim);

    }

    /**
     * Moves the indicator by interpolating its left margin between the value at construction and
     * the margin computed for curTabIndex.
     */
    public final class TabIndicatorAnimation extends Animation {
        private int startLeft;
        private int targetLeft;
        private int tabIndex;

        public TabIndicatorAnimation(int tabIndex) {
            this.tabIndex = tabIndex;
            setRepeatCount(0);
            // Easing makes the slide start and end slowly; interpolatedTime below follows this
            // curve.
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            setInterpolator(interpolator);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            startLeft = params.leftMargin;

            // Uses the laid-out width with the same split as updateIndicator, so the target
            // matches where a fresh layout would put the bar.
            int tabWidth = getWidth() / tabViews.size();

            // 指针条居中时的左边距
            double indicatorLeft;

            if (barWidthIsPx && barWidthPx <= tabWidth) {
                indicatorLeft = (tabWidth - barWidthPx) / 2;
            } else {
                indicatorLeft = tabWidth * (0.5 - barWidthScale / 2);
            }

            // Same inset rule as updateIndicator; e.g. switching to index 3 of 270 px tabs with
            // inset 27 targets 837.
            targetLeft = (int) (indicatorLeft + tabWidth * curTabIndex);

            setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    // Sets the exact target once the slide ends, since frame offsets are truncated
                    // to whole pixels, then clears the bar's animation.
                    params.setMargins(targetLeft, params.topMargin, params.rightMargin, params.bottomMargin);
                    indicator.setLayoutParams(params);
                    clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            // Example: start 27, target 567 and interpolatedTime 0.5 give 27 + 540 × 0.5 = 297.
            int offsetX = (int) (startLeft + (targetLeft - startLeft) * interpolatedTime);

            params.setMargins(offsetX, params.topMargin, params.rightMargin, params.bottomMargin);
            // Setting the params requests a new layout, which is how each frame's margin becomes
            // visible.
            indicator.setLayoutParams(params);
        }
    }

    private int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
