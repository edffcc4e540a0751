/*
 * Shows a case's pictures full screen in a pager, opened at a given index. onCreate picks the
 * picture list from the intent according to the "from" extra (1 takes the pictures from costData,
 * 2 the data from picList) and restores the saved position after recreation. initViews then wires
 * the pager, and loadPhotos builds one CasePhotoFragment per picture URL and jumps to
 * currentPosition. Each page change updates currentPosition and the "n/total" and name labels, and
 * onSaveInstanceState stores the pager's item under "STATE_POSITION".
 */
package com.sohu.focus.home.client.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.model.CaseCostDetailUnit;
import com.sohu.focus.home.client.model.CaseDetailUnit;
import com.sohu.focus.home.client.model.CasePictureBean;
import com.sohu.focus.home.client.ui.casedetail.CasePhotoFragment;
import com.sohu.focus.home.client.utils.TitleBar;

import java.util.ArrayList;

public class CasePhotoActivity extends BaseActivity {
    private ViewPager viewPager; //分页展示控件
    private PhotoPagerAdapter pagerAdapter; //分页适配器
    private ArrayList<CasePhotoFragment> fragments; //图片集合
    /**
     * Starts as an empty list and is replaced by the list from the intent. Fragments and labels
     * are both built from it, so a pager index is also an index into this list.
     */
    private ArrayList<CasePictureBean> pictures = new ArrayList<CasePictureBean>();
    private TextView nameText; //图片名称
    private TextView numberText; //图片索引
    private int currentPosition; //当前位置
    private int pictureType;
    /**
     * Selects which intent extra holds the pictures. It defaults to 1 when the extra is missing.
     */
    private int fromType;

    /**
     * @param savedInstanceState onActivityCreate in same methodName
     * @Description: 创建,获取布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_photo_layout);
        fragments = new ArrayList<CasePhotoFragment>();
        // The "position" extra chooses the first picture shown, defaulting to 0. A saved state
        // below overrides it.
        currentPosition = getIntent().getIntExtra("position", 0);
        // A screen made again (rotation, process restart) goes back to the picture it showed.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION", currentPosition);
        }
        fromType = getIntent().getIntExtra("from", 1);
        pictureType=getIntent().getIntExtra("type",1);
        // Any "from" value other than 1 or 2 leaves pictures as the initial empty list.
        if (fromType == 1) { //从报价列表页进入图集
            pictures = ((CaseCostDetailUnit.CostData) getIntent().getSerializableExtra("costData")).getPics();
        } else if (fromType == 2) { //从案例图集进入图集
            pictures = ((CaseDetailUnit.CasePicList) getIntent().getSerializableExtra("picList")).getData();
        }
        initViews();
    }

    /**
     * @Description: 初始化UI
     */
    private void initViews() {
        nameText = (TextView) findViewById(R.id.case_photo_showName_text);
        numberText = (TextView) findViewById(R.id.case_photo_number_text);
        viewPager = (ViewPager)findViewById(R.id.case_photo_viewpager);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener());
        // updateTitle reads pictures rather than the pager, so the labels are set for
        // currentPosition before any page exists.
        updateTitle();
        loadPhotos();
    }

    /**
     * @Description: 加载图片
     */
    private void loadPhotos() {
        // The adapter holds this same list object, so clearing and refilling it changes what the
        // pager shows. notifyDataSetChanged, together with POSITION_NONE in the adapter, then
        // rebuilds every page.
        fragments.clear();
        for (CasePictureBean picture : pictures) {
            CasePhotoFragment photoFragment=CasePhotoFragment.newInstance(picture.getUrl(),0);
            fragments.add(photoFragment);
        }
        pagerAdapter.notifyDataSetChanged();
        // false jumps to the picture without animation. The labels already match this index.
        viewPager.setCurrentItem(currentPosition, false);
    }

    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleLineVisibility(View.GONE);
        titleBar.setTitleBarColor(getResources().getColor(R.color.black));
        titleBar.setLeftImageVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.back_white);
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSlideOut();
            }
        });
    }


    /**
     * @Description: 更新标题信息
     */
    private void updateTitle() {
        // The shown index is one-based. For example, position 2 of 5 pictures gives "3/5".
        numberText.setText((currentPosition + 1) + "/" + pictures.size());
        nameText.setText(pictures.get(currentPosition).getShowName());
    }

    /**
     * @param outState 保存Activity状态集
     * @Description: 保存数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's current item, which onCreate reads back under the same key.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * @ClassName: PhotoPagerAdapter
     * @Description: ViewPager的适配器
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<CasePhotoFragment> fragments;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList<CasePhotoFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE; // 刷新时重建页面
        }
    }

    private class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition in step with swipes so the labels and the later setCurrentItem
            // refer to the same picture.
            currentPosition = position;
            updateTitle();
        }
    }

}
