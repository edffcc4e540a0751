/*
 * Shows the recommended foremen as a paged pull list and opens a foreman's detail screen when a
 * row is tapped. initViews wires the ListViewSwitcher that swaps between refresh, failure and
 * success views, attaches the adapter and pull listeners, then starts the first load. loadList
 * works out the page and requests it; showList replaces or appends to the formans list that the
 * adapter shares and writes the total into the title bar. Only network answers (onRefreshed) are
 * used; the cache callback does nothing.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.FormanListUnit;
import com.sohu.focus.home.client.model.FormanListUnit.Forman;
import com.sohu.focus.home.client.model.FormanListUnit.FormanData;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.ListViewSwitcher;
import com.sohu.focus.home.client.widget.PullListView;

import java.util.ArrayList;

public class FormanListActivity extends BaseActivity{

	private PullListView listView;
	private FormanListAdapter adapter;
	/**
	 * Stored by onPresenterReady because showList writes the total foreman count into it.
	 */
	private TitleBar titleBar;
	/**
	 * Page of the latest request; showList reads it to choose between replacing and appending the
	 * list.
	 */
	private int page = 1;
	private boolean loaded;
	/**
	 * Shared by reference with the adapter and used by the row click handler to find the tapped
	 * foreman.
	 */
	private ArrayList<Forman> formans;
	private ListViewSwitcher switcher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forman_list);
		initViews();
	}
	
	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		this.titleBar = titleBar;
		titleBar.setTitleWithBack("推荐工长", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
	}
	
	private void initViews() {
		switcher = (ListViewSwitcher) findViewById(R.id.forman_list_layout);
		switcher.setClickRefresh(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry button switches to the refresh state and reloads page 1.
				switcher.showRefresh();
				loadList(true);
			}
		});
		adapter = new FormanListAdapter();
		listView = switcher.getSuccessView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of formans, so position 0 is ignored and position n
				// opens formans[n-1].
				if (position != 0 && formans != null) {
					Forman forman = formans.get(position - 1);
					Intent intent = new Intent(FormanListActivity.this,FormanDetailActivity.class);
					// FormanDetailActivity reads this "fuid" extra and shows a failure toast when
					// it is missing.
					intent.putExtra("fuid", forman.getFuid());
					startActivity(intent);
				}
			}
		});
		listView.setRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadList(true);
			}
		});
	
		listView.setMoreListener(new PullListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadList(false);				
			}
		});
		// The first load starts once every listener is in place.
		loadList(true);
	}
	

	private void loadList(final boolean refresh) {
		if (refresh) {
			page = 1;
		} else {
			// Ten foremen per page are assumed and the page after the last one held is asked for:
			// 10 held gives 9/10+2 = 2, and 15 held gives 14/10+2 = 3.
			page = (formans.size()-1)/10 + 1 + 1 ;
		}
		new RequestBuilder<FormanListUnit>(this)
		.setUrl(ApiUrls.getForemanRecommendListUrl(page))
		.setCache(false)
		.setResponseClass(FormanListUnit.class)
		.setCallback(new DataCallback<FormanListUnit>() {

			@Override
			public void onLoaded(FormanListUnit response,long responseTime) {
				// 不执行读取缓存数据回调
			}

			@Override
			public void onRefreshed(FormanListUnit response,long responseTime) {
				if (response != null && response.getErrorCode() == 0) {
					listView.onLoadSuccess(refresh);
					showList(response.getData());
				} else {
					listView.onLoadFailed(refresh);
					// The failure view appears only when there is nothing to show; already loaded
					// foremen stay visible after a failed later page.
					if (formans == null ||formans.size() == 0) {
						switcher.showFail();
					}
					AppUtils.handleResponseWithMessage(response,"暂无更多工长");
				}
			}

			@Override
			public void onError(ErrorType type) {
				listView.onLoadFailed(refresh);				
				if (formans == null || formans.size() == 0) {
					switcher.showFail();						
				}
				AppUtils.handleNetworkError(type);				
			}
			
		})
		.execute();
	}

	protected void showList(FormanData formanData) {
		if (formanData != null && formanData.getList() != null && formanData.getList().size() > 0) {
			ArrayList<Forman> pageFormans = formanData.getList();
			// The total is drawn in red through an HTML font tag in front of the fixed caption.
			titleBar.setLeftTwoText(Html.fromHtml("<font color=\"#ff515e\">" + formanData.getTotal() + "</font>名工长为您服务 "));
			switcher.showSuccess();
			// Page 1 takes the response's list as the new shared list; later pages append to it
			// and hand the same list back to the adapter.
			if (page == 1) {
				formans = pageFormans;
				adapter.setItems(formans);
			} else {
				formans.addAll(pageFormans);
				adapter.setItems(formans);
			}
		} else {
			// An empty first page still shows the success view, with an empty list and a toast,
			// rather than the failure view.
			if (page == 1) {
				formans = new ArrayList<Forman>();
				adapter.setItems(formans);
				switcher.showSuccess();
				showToast("暂时没有工长信息");
			} else {
				showToast("没有更多内容了");
			}
		}
	}

	public class FormanListAdapter extends BaseAdapter{
		
		private ArrayList<Forman> items = new ArrayList<FormanListUnit.Forman>();

		/**
		 * Keeps the caller's list by reference, so the activity and adapter always see the same
		 * rows.
		 */
		public void setItems(ArrayList<Forman> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder listItemHolder;
			// A row is inflated and its views cached in a holder tag only when no recycled view is
			// given.
			if (convertView==null) {
				convertView = View.inflate(activity, R.layout.forman_list_item_layout, null);
				listItemHolder = new ListItemHolder();
				listItemHolder.iconImg = (ImageView) convertView.findViewById(R.id.forman_list_item_icon_img);
				listItemHolder.nameText = (TextView) convertView.findViewById(R.id.forman_list_item_name_text);
				listItemHolder.confirmImg = (ImageView) convertView.findViewById(R.id.forman_list_item_confirm_img);
				listItemHolder.starFirstImg = (ImageView) convertView.findViewById(R.id.forman_list_item_star_first_img);
				listItemHolder.starSecondImg = (ImageView) convertView.findViewById(R.id.forman_list_item_star_second_img);
				listItemHolder.starThirdImg = (ImageView) convertView.findViewById(R.id.forman_list_item_star_third_img);
				listItemHolder.starFourthImg = (ImageView) convertView.findViewById(R.id.forman_list_item_star_fourth_img);
				listItemHolder.starFifthImg = (ImageView) convertView.findViewById(R.id.forman_list_item_star_fifth_img);
				listItemHolder.integralText = (TextView) convertView.findViewById(R.id.forman_list_item_integral_text);
				listItemHolder.orderNumberText = (TextView) convertView.findViewById(R.id.forman_list_item_order_number_text);
				convertView.setTag(listItemHolder);				
			} else {
				listItemHolder = (ListItemHolder) convertView.getTag();
			}
			Forman forman = items.get(position);
			
			ImageLoader.with(activity)
						.displayImage(forman.getHeaderImgUrl(),listItemHolder.iconImg,ImageView.ScaleType.CENTER_CROP,R.drawable.default_head_two,R.drawable.default_head_two,"FIT_XY",null);
			listItemHolder.nameText.setText(forman.getRealName());
			// A focus auth of 0 hides the confirm image; any other value shows it.
			if (forman.getFocusAuth()==0) {
				listItemHolder.confirmImg.setVisibility(View.GONE);
			} else {
				listItemHolder.confirmImg.setVisibility(View.VISIBLE);
			}
			
			// The star count is read once and compared against each of the five positions.
			int stars = forman.getStars();	
			setStarImage(listItemHolder.starFirstImg, 1, stars);
			setStarImage(listItemHolder.starSecondImg, 2, stars);
			setStarImage(listItemHolder.starThirdImg, 3, stars);
			setStarImage(listItemHolder.starFourthImg, 4, stars);
			setStarImage(listItemHolder.starFifthImg, 5, stars);
			
			listItemHolder.integralText.setText(forman.getTotalMark() + "");
			listItemHolder.orderNumberText.setText(forman.getOrderNum() + "");
			return convertView;
		}
		
		public class ListItemHolder{
			public ImageView iconImg;
			public TextView nameText;
			public ImageView confirmImg;
			public ImageView starFirstImg;
			public ImageView starSecondImg;
			public ImageView starThirdImg;
			public ImageView starFourthImg;
			public ImageView starFifthImg;
			public TextView integralText;
			public TextView orderNumberText;
		}

		/**
		 * 设置星等级
		 * @param starImage
		 * @param position
		 * @param allStar
		 */
		private void setStarImage(ImageView starImage,int position, int allStar) {
			// Yellow when the count reaches this position, grey otherwise, so 2 stars light
			// positions 1 and 2 only.
			if (allStar >= position) {
				starImage.setImageResource(R.drawable.star_yel_big);
			} else {
				starImage.setImageResource(R.drawable.star_grey_big);
			}
		}
		
	}
}
