/*
 * Lets the user build a case-search filter from several single-choice groups (room type, area,
 * space, style, cost, colour and a popular community), then saves it for the app and broadcasts
 * it. onCreate turns the app-wide constants into selectable models, builds the group views on top
 * of those models, and starts an uncached request for popular communities. It then re-selects the
 * previously saved filter. The community part of that restore only runs once the request has
 * returned and the list has been built. Submitting reads back the selected flags from every model
 * list into a new Filter, saves it globally, posts it on the EventBus and closes the screen; the
 * title bar's right button clears all selections.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CircleModel;
import com.sohu.focus.home.client.model.ColorConstantsBean;
import com.sohu.focus.home.client.model.ConstantsBean;
import com.sohu.focus.home.client.model.Filter;
import com.sohu.focus.home.client.model.PopularCommunityBean;
import com.sohu.focus.home.client.model.ViewStubModel;
import com.sohu.focus.home.client.ui.adapter.ColorAdapter;
import com.sohu.focus.home.client.ui.item.FilterItemView;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.AutoHeightGridView;
import com.sohu.focus.home.client.widget.AutoHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each group keeps its state in the isSelect flag of its own models rather than in the views.
 * Colour and community selection also track the chosen position in selectedColorIndex and
 * selectedHouseIndex, which is what keeps those two groups to a single choice.
 */
public class FilterActivity extends BaseActivity {

    /**
     * These raw constant lists start empty but are replaced by loadFilterData with the lists held
     * in the application's constants.
     */
    private ArrayList<ConstantsBean.KeyValue> rooms = new ArrayList<ConstantsBean.KeyValue>();
    private ArrayList<ConstantsBean.KeyValue> areas = new ArrayList<ConstantsBean.KeyValue>();
    private ArrayList<ConstantsBean.KeyValue> spaces = new ArrayList<ConstantsBean.KeyValue>();
    private ArrayList<ConstantsBean.KeyValue> styles = new ArrayList<ConstantsBean.KeyValue>();
    private ArrayList<ConstantsBean.KeyValue> costs = new ArrayList<ConstantsBean.KeyValue>();
    private ArrayList<ColorConstantsBean.Color> colors = new ArrayList<ColorConstantsBean.Color>();

    /**
     * Models backing the FilterItemView groups; they are filled in loadFilterData before initViews
     * passes them to the views, so both sides share the same model objects.
     */
    private ArrayList<ViewStubModel> roomModels = new ArrayList<ViewStubModel>();
    private ArrayList<ViewStubModel> areaModels = new ArrayList<ViewStubModel>();
    private ArrayList<ViewStubModel> spaceModels = new ArrayList<ViewStubModel>();
    private ArrayList<ViewStubModel> styleModels = new ArrayList<ViewStubModel>();
    private ArrayList<ViewStubModel> costModels = new ArrayList<ViewStubModel>();

    /**
     * One CircleModel per colour constant, built in initColorGrid; positions match the grid
     * positions handed to the click listener.
     */
    private ArrayList<CircleModel> colorModels = new ArrayList<CircleModel>();
    /**
     * Every popular community returned by the server, in server order. The adapter shows either
     * its first six entries or all of them, so a list position is always also an index into this
     * list.
     */
    private ArrayList<ViewStubModel> houseModels = new ArrayList<ViewStubModel>();

    private ScrollView scrollView;
    private LinearLayout typeLayout;
    private LinearLayout areaLayout;
    private LinearLayout spaceLayout;
    private LinearLayout styleLayout;
    private LinearLayout costLayout;
    private FilterItemView roomFilter;
    private FilterItemView areaFilter;
    private FilterItemView spaceFilter;
    private FilterItemView styleFilter;
    private FilterItemView costFilter;
    private AutoHeightGridView colorGrid;
    private AutoHeightListView popularList;
    private ColorAdapter colorAdapter;
    private View communityLayout;
    private View communityMore;
    private CommunityAdapter communityAdapter;

    /**
     * Filter saved in the application when the screen opened; null if none was saved, in which
     * case nothing is restored.
     */
    private Filter currentFilter;
    /**
     * Index into houseModels of the selected community, or -1 when none is selected; the item
     * click handler uses it to clear the previous choice before marking a new one.
     */
    private int selectedHouseIndex = -1;
    /**
     * Index into colorModels of the selected colour, or -1 for none; used the same way as
     * selectedHouseIndex.
     */
    private int selectedColorIndex = -1;

    /**
     * The order of these steps matters. The models must exist before initViews hands them to the
     * FilterItemViews. The adapter and layouts must exist before the request callback uses them.
     * applyFilter needs colorModels, which initColorGrid builds inside initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);
        // 先找到当前filers
        currentFilter = AppApplication.getInstance().getFilter();
        // 初始化filter数据
        loadFilterData();
        // 初始化视图
        initViews();
        // 加载最热小区，同时还要回选，所以写在这个地方，加载完之后应该设置小区回选
        loadPopularCommunities();
        // 回选filter
        if (currentFilter != null) {
            // Restores every group except the community, which cannot be restored until the
            // network list arrives; see restoreHouseSelection.
            applyFilter(currentFilter);
        }
    }

    /**
     * 应用之前设定的过滤条件
     * 
     * @param filter
     */
    private void applyFilter(Filter filter) {
        // 回选户型
        if (filter.getRoomId() != null) {
            // Each saved id is handed to the matching FilterItemView's selectItem as an int; a
            // null id leaves that group untouched.
            roomFilter.selectItem(filter.getRoomId().intValue());
        }

        // 回选面积
        if (filter.getAreaRangeId() != null) {
            areaFilter.selectItem(filter.getAreaRangeId().intValue());
        }

        // 回选空间
        if (filter.getSpaceId() != null) {
            spaceFilter.selectItem(filter.getSpaceId().intValue());
        }

        // 回选风格
        if (filter.getStyleId() != null) {
            styleFilter.selectItem(filter.getStyleId().intValue());
        }

        // 回选造价
        if (filter.getCostId() != null) {
            costFilter.selectItem(filter.getCostId().intValue());
        }

        // 回选颜色
        if (filter.getColorId() != null) {
            // Colours are matched by id, not by position, so the saved colour is found even if its
            // position differs; the matching position is stored so later clicks and reset can
            // clear it. If no id matches, nothing is selected and the index stays -1.
            for (int i = 0; i < colorModels.size(); i++) {
                CircleModel model = colorModels.get(i);
                if (model.getId() == filter.getColorId().intValue()) {
                    selectedColorIndex = i; // 记录当前选中颜色位置
                    model.setSelect(true);
                    break;
                }
            }
            colorAdapter.notifyDataSetChanged();
        }

        // 小区回选放在加载最热小区之后
    }

    /**
     * 加载最热小区之后， 回选最热小区
     */
    private void restoreHouseSelection() {
        // Called from showCommunities after houseModels is filled; the saved house id is compared
        // against each model's id, and only the first match is marked.
        if (currentFilter != null) {
            // 回选小区
            if (currentFilter.getHouseId() != null) {
                for (int i = 0; i < houseModels.size(); i++) {
                    ViewStubModel model = houseModels.get(i);
                    if (model.id == currentFilter.getHouseId().intValue()) {
                        selectedHouseIndex = i; // 记录这个小区是被选中的小区
                        model.isSelect = true;
                        // 选中的小区不在前六个里时展开全部
                        if (i >= 6 && communityMore.getVisibility() == View.VISIBLE) {
                            communityMore.setVisibility(View.GONE);
                            communityAdapter.setModels(houseModels);
                        }
                        break;
                    }
                }
                communityAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes with no enter animation and the push_bottom_out exit animation; used by the back
     * button and by submitFilter.
     */
    @Override
    protected void finishWithSlideOut() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * The left action closes without saving. The right "重设" action clears every group but leaves
     * the saved filter alone until the user submits.
     */
    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleWithBack("案例筛选", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭页面
                finishWithSlideOut();
            }
        });

        titleBar.setRightTextColor(getResources().getColor(R.color.red));
        titleBar.setRightText("重设");
        titleBar.setRightTextSize(17.0F);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清空
                roomFilter.clearSelection();

                areaFilter.clearSelection();

                spaceFilter.clearSelection();

                styleFilter.clearSelection();

                costFilter.clearSelection();

                // 这里要点对比是否点击了
                if (selectedColorIndex != -1) {
                    // Clearing the flag at the stored index avoids scanning the whole list; with
                    // -1 there is nothing to clear, which also keeps get(-1) from being called.
                    colorModels.get(selectedColorIndex).setSelect(false);
                    colorAdapter.notifyDataSetChanged();
                }
                // Community selection is cleared the same way, through the stored index into
                // houseModels.
                if (selectedHouseIndex != -1) {
                    houseModels.get(selectedHouseIndex).isSelect = false;
                    communityAdapter.notifyDataSetChanged();
                }

                // 滚动到最上面
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 首先拿到所有的视图
        scrollView = (ScrollView) findViewById(R.id.filter_scroll);
        // All views are looked up from filter_layout; each group layout then receives a newly
        // built FilterItemView as its child.
        typeLayout = (LinearLayout) findViewById(R.id.filter_type_layout);
        areaLayout = (LinearLayout) findViewById(R.id.filter_area_layout);
        spaceLayout = (LinearLayout) findViewById(R.id.filter_space_layout);
        styleLayout = (LinearLayout) findViewById(R.id.filter_style_layout);
        costLayout = (LinearLayout) findViewById(R.id.filter_cost_layout);
        communityLayout = findViewById(R.id.filter_community_layout);

        popularList = (AutoHeightListView) findViewById(R.id.filter_popular);
        communityMore = findViewById(R.id.filter_community_more);
        colorGrid = (AutoHeightGridView) findViewById(R.id.filter_color_grid);
        View caseView = findViewById(R.id.filter_case);

        // 初始化filter的顶部view
        roomFilter = new FilterItemView(context, roomModels, 7);
        // Each FilterItemView gets the model list created by loadFilterData, so clicks inside it
        // change the same ViewStubModel objects that submitFilter later reads.
        areaFilter = new FilterItemView(context, areaModels, 5);
        spaceFilter = new FilterItemView(context, spaceModels, 7);
        styleFilter = new FilterItemView(context, styleModels, 7);
        costFilter = new FilterItemView(context, costModels, 0);

        roomFilter.setTitle("户型");
        areaFilter.setTitle("面积");
        spaceFilter.setTitle("空间");
        styleFilter.setTitle("风格");
        costFilter.setTitle("造价");

        typeLayout.addView(roomFilter);
        areaLayout.addView(areaFilter);
        spaceLayout.addView(spaceFilter);
        styleLayout.addView(styleFilter);
        costLayout.addView(costFilter);

        // 初始化颜色grid
        initColorGrid();

        // 更多点击事件
        communityMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 加载更多内容
                communityAdapter.setModels(houseModels);
                communityAdapter.notifyDataSetChanged();
                communityMore.setVisibility(View.GONE);
            }
        });

        // “案例”
        caseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 这里首先要构造过滤条件对象，一个过滤条件对象
                // 然后要写回全局的过滤条件
                // 然后发送事件，最后关闭页面
                submitFilter();
            }
        });

        // 初始化最热小区listView
        communityAdapter = new CommunityAdapter(this);
        // The adapter starts empty; rows only appear once showCommunities gives it models after
        // the request succeeds.
        popularList.setAdapter(communityAdapter);
        popularList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 这里之所以那么艰难，是为了只让选中一个小区
                if (houseModels.get(position).isSelect) {
                    // 这里是按消点击，也就是一个小区没被选中
                    houseModels.get(position).isSelect = false;
                    selectedHouseIndex = -1;
                } else {
                    // 首先选中一个小区
                    if (selectedHouseIndex != -1) {
                        // 其次判断之前有没有小区被选中
                        // 之前有小区被选中
                        houseModels.get(selectedHouseIndex).isSelect = false;
                    }
                    // 定位需要选中的这个小区
                    houseModels.get(position).isSelect = true;
                    selectedHouseIndex = position;
                }
                communityAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 根据选中项构造过滤条件，保存并发送事件后关闭页面
     */
    protected void submitFilter() {
        // 还是首先构造过滤条件对象
        Filter filter = new Filter();

        // 首先是户型
        for (int i = 0; i < roomModels.size(); i++) {
            // For each group, the first model whose flag is set gives its id; a group with nothing
            // selected leaves that Filter field unset.
            if (roomModels.get(i).isSelect) {
                // 说明是选中的
                filter.setRoomId(roomModels.get(i).id);
                break;
            }
        }
        // 面积
        for (int i = 0; i < areaModels.size(); i++) {
            if (areaModels.get(i).isSelect) {
                // 说明是选中的
                filter.setAreaRangeId(areaModels.get(i).id);
                break;
            }
        }
        // 空间
        for (int i = 0; i < spaceModels.size(); i++) {
            if (spaceModels.get(i).isSelect) {
                // 说明是选中的
                filter.setSpaceId(spaceModels.get(i).id);
                break;
            }
        }
        // 风格
        for (int i = 0; i < styleModels.size(); i++) {
            if (styleModels.get(i).isSelect) {
                // 说明是选中的
                filter.setStyleId(styleModels.get(i).id);
                break;
            }
        }
        // 造价
        for (int i = 0; i < costModels.size(); i++) {
            if (costModels.get(i).isSelect) {
                // 说明是选中的
                filter.setCostId(costModels.get(i).id);
                // The cost label text gives the numeric range. With two parts, the start is the
                // first part and the end is the second part minus its last character; for a label
                // "5-10" followed by one character, start is 5.0 and end is 10.0.
                // Double.parseDouble throws NumberFormatException if either part is not a number.
                String[] costRange = costModels.get(i).text.split("-");
                if (costRange.length == 2) {
                    filter.setCostStart(Double.parseDouble(costRange[0]));
                    filter.setCostEnd(Double.parseDouble(costRange[1].substring(0, costRange[1].length() - 1)));
                } else if (costRange.length == 1) {
                    // A one-part label gives a fixed range. If it starts with "20", the range is
                    // 20 to 1000; any other single-part label gives 0 to 2. Labels with three or
                    // more parts set only the cost id.
                    if (costRange[0].startsWith("20")) {
                        filter.setCostStart(20d);
                        filter.setCostEnd(1000d);
                    } else {
                        filter.setCostStart(0d);
                        filter.setCostEnd(2d);
                    }
                }
                break;
            }
        }
        // 颜色
        for (int i = 0; i < colorModels.size(); i++) {
            // The colour loop has no break, so the last selected colour wins. The click handler
            // allows only one, so in practice this is the single selected colour.
            if (colorModels.get(i).isSelect()) {
                // 说明是选中的
                filter.setColorId(colorModels.get(i).getId());
            }
        }
        // 小区
        for (int i = 0; i < houseModels.size(); i++) {
            if (houseModels.get(i).isSelect) {
                filter.setHouseId(houseModels.get(i).id);
                break;
            }
        }
        // 记录
        AppApplication.getInstance().setFilter(filter);
        // 发出事件
        EventBus.getInstance().post(new ResponseWrappers.FilterHolder().withFilter(filter));
        // 关闭页面
        finishWithSlideOut();
    }

    /**
     * 初始化颜色grid
     */
    private void initColorGrid() {
        // Builds one CircleModel per colour from its id and RGB parts. With no colour constants
        // the grid is simply empty.
        for (int i = 0; i < colors.size(); i++) {
            CircleModel model = new CircleModel(colors.get(i).getId(), colors.get(i).getR(), colors.get(i).getG(), colors.get(i).getB());
            colorModels.add(model);
        }
        colorAdapter = new ColorAdapter(FilterActivity.this, colorModels);
        colorGrid.setAdapter(colorAdapter);
        // 点击事件
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 这里只允许选中一个颜色，首先判断本次点击颜色之前是否被选中
                if (colorModels.get(position).isSelect()) {
                    // 说明这次被选中，需要进行把选中取消调
                    colorModels.get(position).setSelect(false);
                    selectedColorIndex = -1;
                } else {
                    // 说明还没被选中
                    // 首先看是否已经有颜色被选中
                    if (selectedColorIndex != -1) {
                        // 这里知道了颜色已经被选中了，且颜色索引已保存下来
                        colorModels.get(selectedColorIndex).setSelect(false);
                    }
                    colorModels.get(position).setSelect(true);
                    selectedColorIndex = position;
                }
                colorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载过滤的data
     */
    private void loadFilterData() {

        // All lists come from constants already held by the application; nothing is fetched here,
        // so those constants must be loaded before this screen opens.
        rooms = AppApplication.getInstance().getConstants().getData().getRooms();
        areas = AppApplication.getInstance().getConstants().getData().getArea();
        spaces = AppApplication.getInstance().getConstants().getData().getSpaces();
        styles = AppApplication.getInstance().getConstants().getData().getStyles();
        costs = AppApplication.getInstance().getConstants().getData().getCost();
        colors = AppApplication.getInstance().getColorConstants().getColors();

        // Each constant becomes an unselected ViewStubModel whose id is the constant's id string
        // parsed as an int. Integer.parseInt throws NumberFormatException on a non-numeric id,
        // which would abort onCreate.
        for (int i = 0; i < rooms.size(); i++) {
            ViewStubModel model = new ViewStubModel();
            if (i < rooms.size() - 1) {
                model.id = Integer.parseInt(rooms.get(i).getId());
                model.text = rooms.get(i).getName();
                model.isSelect = false;
                roomModels.add(model);
            } else {
                model.id = Integer.parseInt(rooms.get(i).getId());
                model.text = rooms.get(i).getName();
                model.isSelect = false;
                roomModels.add(model);
            }

        }
        for (int i = 0; i < areas.size(); i++) {
            ViewStubModel model = new ViewStubModel();
            if (i < areas.size() - 1) {
                model.id = Integer.parseInt(areas.get(i).getId());
                model.text = areas.get(i).getName();
                model.isSelect = false;
                areaModels.add(model);
            } else {
                model.id = Integer.parseInt(areas.get(i).getId());
                model.text = areas.get(i).getName();
                model.isSelect = false;
                areaModels.add(model);
            }
        }
        for (int i = 0; i < spaces.size(); i++) {
            ViewStubModel model = new ViewStubModel();
            if (i < spaces.size() - 1) {
                model.id = Integer.parseInt(spaces.get(i).getId());
                model.text = spaces.get(i).getName();
                model.isSelect = false;
                spaceModels.add(model);
            } else {
                model.id = Integer.parseInt(spaces.get(i).getId());
                model.text = spaces.get(i).getName();
                model.isSelect = false;
                spaceModels.add(model);
            }
        }
        for (int i = 0; i < styles.size(); i++) {
            ViewStubModel model = new ViewStubModel();
            if (i < styles.size() - 1) {
                model.id = Integer.parseInt(styles.get(i).getId());
                model.text = styles.get(i).getName();
                model.isSelect = false;
                styleModels.add(model);
            } else {
                model.id = Integer.parseInt(styles.get(i).getId());
                model.text = styles.get(i).getName();
                model.isSelect = false;
                styleModels.add(model);
            }
        }
        for (int i = 0; i < costs.size(); i++) {
            ViewStubModel model = new ViewStubModel();
            if (i < costs.size() - 1) {
                model.id = Integer.parseInt(costs.get(i).getId());
                model.text = costs.get(i).getName();
                model.isSelect = false;
                costModels.add(model);
            } else {
                model.id = Integer.parseInt(costs.get(i).getId());
                model.text = costs.get(i).getName();
                model.isSelect = false;
                costModels.add(model);
            }
        }
    }

    /**
     * 加载最热小区
     */
    private void loadPopularCommunities() {
        // Requests page 1 of popular communities with caching turned off, so results arrive
        // through onRefreshed. The community section is hidden on error, on an empty list or on a
        // non-zero error code.
        new RequestBuilder<PopularCommunityBean>(this).setUrl(ApiUrls.getHotCommunityUrl(1)).setCache(false).setResponseClass(PopularCommunityBean.class)
            .setCallback(new DataCallback<PopularCommunityBean>() {

                @Override
                public void onRefreshed(PopularCommunityBean bean, long requestTime) {
                    LogUtils.info("CaseDetailActivity", "in loadPriceData OK");
                    if (bean == null || bean.getData() == null || bean.getData().size() <= 0 || bean.getErrorCode() != 0) {
                        // 说明没有最热小区，就不需要创建相应的视图
                        communityLayout.setVisibility(View.GONE);
                    } else {
                        communityLayout.setVisibility(View.VISIBLE);
                        // Only a non-empty, error-free response reaches here, which is why
                        // showCommunities does not check for empty data.
                        showCommunities(bean.getData());
                    }
                }

                @Override
                public void onLoaded(PopularCommunityBean result, long requestTime) {
                }

                @Override
                public void onError(ErrorHelper.ErrorType error) {
                    communityLayout.setVisibility(View.GONE);
                }
            }).execute();
    }

    /**
     * 展示最热小区
     * @param data
     */
    protected void showCommunities(ArrayList<PopularCommunityBean.HouseData> data) {
        // 这里没数据就不会走过来了，就不需要判断数据是不是有了
        // 首先把所有小区转换为模型
        for (int i = 0; i < data.size(); i++) {
            // houseModels is only ever added to here. It holds every community from the response
            // as an unselected model keyed by house id.
            ViewStubModel model = new ViewStubModel();
            model.id = data.get(i).getHouse_id();
            model.text = data.get(i).getHouse_name();
            model.isSelect = false;
            houseModels.add(model);
        }

        // 这里只是需要先展示前六个
        ArrayList<ViewStubModel> array = new ArrayList<ViewStubModel>();
        // The preview takes at most six items. With 4 communities all 4 are shown, and with 10
        // only indices 0 to 5 are shown. The "more" button is never hidden here, even when six or
        // fewer items exist.
        for (int i = 0; i < 6 && i < houseModels.size(); i++) {
            array.add(houseModels.get(i));
        }
        communityAdapter.setModels(array);
        communityAdapter.notifyDataSetChanged();
        // 在小社区显示完毕后回选
        restoreHouseSelection();
    }

    /**
     * setModels copies the given list into the adapter's own list, but the items are the same
     * ViewStubModel objects as in houseModels. So a flag set on houseModels shows up after
     * notifyDataSetChanged without calling setModels again.
     */
    public class CommunityAdapter extends BaseAdapter {

        private List<ViewStubModel> models = new ArrayList<ViewStubModel>();

        private Context context;

        public CommunityAdapter(Context context) {
            this.context = context;
        }

        public void setModels(List<ViewStubModel> models) {
            this.models.clear();
            this.models.addAll(models);
        }

        public void addModels(List<ViewStubModel> models) {
            this.models.addAll(models);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id; click handling relies only on position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no view to reuse; reused rows get their
            // text and image views back from the tag. The check image is red for a selected model
            // and grey otherwise.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FilterActivity.this).inflate(R.layout.case_filter_community_item_layout, null);
                holder.text = (TextView) convertView.findViewById(R.id.filter_community_item_text);
                holder.image = (ImageView) convertView.findViewById(R.id.filter_community_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewStubModel model = models.get(position);
            holder.text.setText(model.text);
            holder.image.setImageResource(model.isSelect ? R.drawable.check_red2 : R.drawable.check_grey);
            return convertView;
        }

        public class ViewHolder {
            public TextView text;
            public ImageView image;
        }
    }
}
