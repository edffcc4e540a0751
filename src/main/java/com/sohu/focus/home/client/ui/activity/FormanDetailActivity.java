/*
 * Shows one foreman's profile header above a paged list of customer comments. onCreate reads the
 * "fuid" extra, builds the header and list, then loadData starts the detail request and the first
 * comment request together; the list stays hidden behind a progress bar until both callbacks have
 * called markLoaded. Pull-to-refresh reloads page 1 and load-more asks for the page after those
 * already held, and showComments then replaces or appends to the comments list that the adapter
 * shares. Only network answers (onRefreshed) are used; the cache callbacks (onLoaded) do nothing.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.FormanCommentUnit;
import com.sohu.focus.home.client.model.FormanCommentUnit.Comment;
import com.sohu.focus.home.client.model.FormanCommentUnit.CommentData;
import com.sohu.focus.home.client.model.FormanDetailUnit;
import com.sohu.focus.home.client.model.FormanDetailUnit.FormanDetail;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.PullListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormanDetailActivity extends BaseActivity{
	
	private final static String TAG = FormanDetailActivity.class.getSimpleName();
	/**
	 * Foreman id from the "fuid" extra; -1 means the extra was absent, and then no request is sent
	 * at all.
	 */
	private int formanId;
	/**
	 * Page that showComments treats as current: 1 replaces the comment list, anything higher
	 * appends to it, so it must match the page the handled response belongs to.
	 */
	private int page = 1;
	private PullListView listView;
	private ImageView headerIcon;
	private ImageView confirmImg;
	private ImageView starFirstImg;
	private ImageView starSecondImg;
	private ImageView starThirdImg;
	private ImageView starFourthImg;
	private ImageView starFifthImg;
	private TextView nameText;
	private TextView companyText;
	private TextView integralText;
	private TextView orderNumberText;
	private TextView introShortText;
	private TextView introAllText;
	private View moreLayout;
	private TextView commentTitleText;
	private TextView commentNumberText;
	private CommentAdapter commentAdapter;
	/**
	 * The same list object is handed to the adapter, so appending here and calling setComments
	 * again is enough to refresh the rows; it stays null until a first page with comments arrives.
	 */
	private ArrayList<Comment> comments;
	/**
	 * Read only in showComments: while false, an empty later page shows the "no more comments"
	 * toast.
	 */
	private boolean reachedEnd;
	private View progressBar;
	/**
	 * Filled by showDetail; while null or empty the find-me button shows a toast instead of the
	 * call dialog.
	 */
	private String phone;
	/**
	 * Set by markLoaded for the detail request and the comment request; the list is revealed once
	 * both are true.
	 */
	private boolean detailLoaded = false;
	private boolean commentsLoaded = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forman_detail_layout);
		formanId = getIntent().getIntExtra("fuid", -1);
		initViews();
		if (formanId == -1) {
			showToast("获取工长详情失败");
		} else {
			loadData();
		}
	}
	
	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		titleBar.setTitleWithBack("工长详情",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
	}
	
	private void initViews() {
		TextView findMeText = (TextView) findViewById(R.id.forman_detail_find_me_text);
		TextView visitText = (TextView) findViewById(R.id.forman_detail_visit_text);
		findMeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(phone)) {
					showCallDialog();
				} else {
					showToast("没有联系方式！");
				}
			}
		});
		visitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FormanDetailActivity.this,FormanVisitActivity.class);
				startActivity(intent);
			}
		});
		
		progressBar = findViewById(R.id.forman_detail_progress_bar);
		listView = (PullListView) findViewById(R.id.forman_detail_list);
		
		// The header is added as non-selectable and before setAdapter below, which older Android
		// versions require for header views.
		View headerView = View.inflate(this, R.layout.forman_detail_header_layout, null);
		listView.addHeaderView(headerView, null, false);
		
		// A plain 50dp non-selectable footer leaves empty space after the last comment row.
		View footView = new View(this);
		footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 50)));
		listView.addFooterView(footView,null, false);
		
		headerIcon = (ImageView) headerView.findViewById(R.id.forman_detail_header_icon_img);
		confirmImg = (ImageView) headerView.findViewById(R.id.forman_detail_header_confirm_img);
		starFirstImg = (ImageView) headerView.findViewById(R.id.forman_detail_header_star_first_img);
		starSecondImg = (ImageView) headerView.findViewById(R.id.forman_detail_header_star_second_img);
		starThirdImg = (ImageView) headerView.findViewById(R.id.forman_detail_header_star_third_img);
		starFourthImg = (ImageView) headerView.findViewById(R.id.forman_detail_header_star_fourth_img);
		starFifthImg = (ImageView) headerView.findViewById(R.id.forman_detail_header_star_fifth_img);
		nameText = (TextView) headerView.findViewById(R.id.forman_detail_header_name_text);
		companyText = (TextView) headerView.findViewById(R.id.forman_detail_header_company_text);
		integralText = (TextView) headerView.findViewById(R.id.fforman_detail_header_integral_text);
		orderNumberText = (TextView) headerView.findViewById(R.id.forman_detail_header_order_number_text);
		introShortText = (TextView) headerView.findViewById(R.id.forman_detail_header_intro_short_text);//默认展示3行的TextView
		introAllText = (TextView) headerView.findViewById(R.id.forman_detail_header_intro_all_text);//计算3行的是否超出的 TextView
		moreLayout = headerView.findViewById(R.id.forman_detail_header_more_layout);
		commentTitleText = (TextView) headerView.findViewById(R.id.forman_detail_header_comment_text);
		commentNumberText = (TextView) headerView.findViewById(R.id.forman_detail_header_comment_number_text);
		
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A limit of 1000 lines in effect lifts the three-line cap on the short text, and
				// the button hides because nothing is left to expand.
				introShortText.setMaxLines(1000);
				moreLayout.setVisibility(View.GONE);
			}
		});
		
		// Stays hidden until showDetail finds that the description needs more than three lines.
		moreLayout.setVisibility(View.GONE);
		
		commentAdapter = new CommentAdapter();
		listView.setAdapter(commentAdapter);
		
		listView.setRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadComments(true);
			}
		});
	
		listView.setMoreListener(new PullListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadComments(false);
			}
		});
		
	}
	
	/**
	 * 拨打电话
	 */
	protected void showCallDialog() {
		new CommonDialog.Builder(this)
				.setTitle("确定拨打电话吗？")
				.setContent(phone)
				.setNegativeButton("取消",null)
				.setNegativeTextColor(getResources().getColor(R.color.black_mlight))
				.setPositiveButton("拨打", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which Android allows only with the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
						startActivity(intent);
					}
				})
				.setPositiveTextColor(getResources().getColor(R.color.red))
				.setCancelable(true)
				.create()
				.show();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Hides the list and shows the progress bar; markLoaded reverses this once both requests below
	 * have answered, whether they succeeded or failed.
	 */
	private void loadData() {
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		loadDetail();
		loadComments(true);
	}

	/**
	 * 获取详情评论
	 * @param refresh
	 */
	private void loadComments(final boolean refresh) {
		if (refresh) {
			page = 1;
		} else {
			// Treats every loaded page as 10 comments and asks for the page after the last one
			// held. For example, 20 comments give (19/10)+1+1 = 3, and 25 comments give
			// (24/10)+1+1 = 4. With none held yet, page 1 is asked for again.
			page = comments == null ? 1 : (comments.size() - 1) / 10 + 1 + 1;
		}
		// Copy of the page this request asks for, because later refreshes or load-mores may change
		// the field before this answer arrives.
		final int requestPage = page;
		new RequestBuilder<FormanCommentUnit>(this)
		.setUrl(ApiUrls.getCommentListUrl(formanId,page))
		.setCache(false)
		.setResponseClass(FormanCommentUnit.class)
		.setCallback(new DataCallback<FormanCommentUnit>() {

			@Override
			public void onLoaded(FormanCommentUnit response,long responseTime) {
				// 不执行 读取缓存数据回调
				
			}

			@Override
			public void onRefreshed(FormanCommentUnit response,long responseTime) {
				LogUtils.info("CaseDetailActivity", "in loadPriceData OK");
				// Counts as loaded on failure as well, so a failed comment request does not leave
				// the progress bar showing forever.
				markLoaded(2);
				// A refresh started meanwhile may have moved page on; this answer is for its own page.
				page = requestPage;
				if (response!=null  && 0 == response.getErrorCode()) {
					listView.onLoadSuccess(refresh);
					showComments(response.getData());
				} else {
					listView.onLoadFailed(refresh);
					// A failed first page shows no message here; only a failed later page is
					// passed to AppUtils with the "no more comments" text.
					if (page != 1) {
						AppUtils.handleResponseWithMessage(response, "暂无更多评论");
					}
				}
			}

			@Override
			public void onError(ErrorType type) {
				markLoaded(2);
				listView.onLoadFailed(refresh);
				AppUtils.handleNetworkError(type);
			}
			
		})
		.execute();
	}
	
	/**
	 * 获得评论列表数据
	 * @param data
	 */
	protected void showComments(CommentData data) {
		// A null data object, a null list and an empty list are all treated as "no comments on
		// this page".
		if (data != null && data.getList() != null && data.getList().size() > 0) {
			ArrayList<Comment> pageComments = data.getList();
			// Page 1 takes the response's list as the new shared list; later pages append to it,
			// so ten held plus ten on page 2 gives twenty rows.
			if (page == 1) {
				commentTitleText.setText("客户评论");
				commentNumberText.setText(data.getTotal()+"");
				comments = pageComments;
				commentAdapter.setComments(comments);
			} else {
				commentNumberText.setText(data.getTotal()+"");
				// page is above 1 only when comments was non-null in loadComments, so there is a
				// list here to append to.
				comments.addAll(pageComments);
				commentAdapter.setComments(comments);
			}
		} else {
			// An empty first page changes only the header texts.
			if (page == 1) {
				commentTitleText.setText("暂无客户评论");
				commentNumberText.setText("");
			} else {
				if (!reachedEnd) {
					showToast("没有更多评论了");
				}
			}
		}		
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		new RequestBuilder<FormanDetailUnit>(this)
		.setUrl(ApiUrls.getForemanDetailUrl(formanId))
		.setCache(false)
		.setResponseClass(FormanDetailUnit.class)
		.setCallback(new DataCallback<FormanDetailUnit>() {

			@Override
			public void onLoaded(FormanDetailUnit response,long responseTime) {
				//不执行 读取缓存数据回调
			}

			@Override
			public void onRefreshed(FormanDetailUnit response,long responseTime) {
				// Marks the detail as answered on success or failure, pairing with markLoaded(2)
				// in loadComments.
				markLoaded(1);
				if (response != null && response.getErrorCode()==0) {
					showDetail(response.getData());
				} else {
					AppUtils.handleResponse(response);
				}
			}

			@Override
			public void onError(ErrorType type) {
				markLoaded(1);
				AppUtils.handleNetworkError(type);				
			}
			
		})
		.execute();
	}
	
	/**
	 * 显示详情数据
	 * @param formanDetail
	 */
	protected void showDetail(FormanDetail formanDetail) {
		if (formanDetail != null){
			// Kept for the find-me button and the call dialog.
			phone = formanDetail.getPhone();
			//图片
			ImageLoader.with(this)
		    .displayImage(formanDetail.getHead_image_url(),headerIcon,ImageView.ScaleType.CENTER_CROP,R
		    .drawable.default_head_two,R.drawable.default_head_two,"FIT_XY",null);
			//名称
			nameText.setText(formanDetail.getRealname());
			// A focus_auth of 0 hides the confirm image; any other value shows it.
			confirmImg.setVisibility(formanDetail.getFocus_auth()==0?View.GONE:View.VISIBLE);
			//公司
			companyText.setText(formanDetail.getCompany_name());
			//积分
			integralText.setText(formanDetail.getTotal_mark()+"");
			//交易数量
			orderNumberText.setText(formanDetail.getOrder_num()+"");
			//星星
			setStarImage(starFirstImg, 1, formanDetail.getStars());
			setStarImage(starSecondImg, 2, formanDetail.getStars());
			setStarImage(starThirdImg, 3, formanDetail.getStars());
			setStarImage(starFourthImg, 4, formanDetail.getStars());
			setStarImage(starFifthImg, 5, formanDetail.getStars());
			//描述
			if (!TextUtils.isEmpty(formanDetail.getDescription())) {
				// Both views get the same text; introAllText is only used to count how many lines
				// the full text wraps to.
				introShortText.setText(formanDetail.getDescription());
				introAllText.setText(formanDetail.getDescription());
				// The check is delayed 500 ms so that layout has run; before layout a TextView
				// reports 0 lines and the more button would never appear.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtils.info(TAG,"FormanDetailActivity "+ introAllText.getLineCount());
						// More than three lines means the three-line short view is cutting text
						// off, so the expand button is shown.
						if (introAllText.getLineCount() > 3) {
							moreLayout.setVisibility(View.VISIBLE);
						}
					}
				}, 500);
				
			} else{
				// With no description both text views are removed from the layout.
				introShortText.setVisibility(View.GONE);
				introAllText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置星等级
	 * @param starImage
	 * @param position
	 * @param allStar
	 */
	private void setStarImage(ImageView starImage,int position,int allStar){
		// Yellow when the foreman's star count reaches this position, grey otherwise; for example
		// 4 stars at position 5 gives grey.
		if (allStar>=position) {
			starImage.setImageResource(R.drawable.star_yel_big);
		} else{  
			starImage.setImageResource(R.drawable.star_grey_big);
		}
	}
	
	
	/**
	 * Renders the activity's comment list, one row per comment with name, content and a shortened
	 * date.
	 */
	public class CommentAdapter extends BaseAdapter{

		private ArrayList<Comment> comments = new ArrayList<Comment>();

		public void setComments(ArrayList<Comment> comments) {
			// Keeps the caller's list by reference, so later additions to it show up on the next
			// notifyDataSetChanged.
			this.comments = comments;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return comments==null?0:comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments==null?null:comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentItemHolder commentItemHolder;
			// A new row is inflated and its three text views cached in a holder tag only when no
			// recycled view is given.
			if (convertView==null) {
				convertView = View.inflate(activity, R.layout.forman_detail_item_layout, null);
				commentItemHolder = new CommentItemHolder();
				commentItemHolder.commentText = (TextView) convertView.findViewById(R.id.forman_detail_item_comment_text);
				commentItemHolder.nameText = (TextView) convertView.findViewById(R.id.forman_detail_item_name_text);
				commentItemHolder.timeText = (TextView) convertView.findViewById(R.id.forman_detail_item_time_text);
				convertView.setTag(commentItemHolder);
			} else {
				commentItemHolder = (CommentItemHolder) convertView.getTag();
			}
			Comment comment = comments.get(position);
			commentItemHolder.nameText.setText(comment.getUname());
			commentItemHolder.commentText.setText(comment.getContent());
			// ctime is in seconds and Date wants milliseconds; the 1000L keeps the product in long
			// arithmetic.
			long cTime  = comment.getCtime()*1000L;
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			String time  = df.format(new Date(cTime));
			LogUtils.info(TAG, " getView : cTime : "+ cTime + " time : " + time+"  "+Calendar.getInstance(Locale.getDefault()).toString());
			int year = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
			// The first four characters are the year and the fifth is the year suffix character,
			// so for a comment from the current year substring(5) leaves only month and day; older
			// years keep the full date.
			String transTime = time.substring(0, 4).equalsIgnoreCase(year+"")?time.substring(5):time;
			commentItemHolder.timeText.setText(transTime);
			return convertView;
		}
		
		public class CommentItemHolder{
			public TextView commentText;
			public TextView nameText;
			public TextView timeText;
		}
		
	}
	
	/**
	 * 控制listview显示
	 * @param type
	 */
	private void markLoaded(int type) {
		// Type 1 marks the detail answered and type 2 the comments; the visibility check makes
		// every later call, such as after a refresh or load-more, change nothing.
		if (type == 1) {
			detailLoaded = true;
		}
		if (type == 2) {
			commentsLoaded = true;
		}
		if (detailLoaded && commentsLoaded) {
			if (listView.getVisibility() != View.VISIBLE) {
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	

}
