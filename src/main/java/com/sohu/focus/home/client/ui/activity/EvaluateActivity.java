/*
 * Shows the acceptance screen for an order, where the customer either reviews the foreman with
 * three star ratings and a text comment, or rejects the acceptance. onCreate reads the order and
 * foreman ids from the intent, builds the views and fetches the comment info. The response decides
 * whether the screen shows an existing review read-only or enables input. The three score fields,
 * filled by StarView listeners, and the edit text together decide the submit button's color and
 * whether a submit is sent. A successful submit opens the completion screen; a successful reject
 * posts an OrderRefreshEvent; both then close this screen.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers.CloseEvaluateEvent;
import com.sohu.focus.home.client.ResponseWrappers.OrderRefreshEvent;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.SimpleToast;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.CommentInfoUnit;
import com.sohu.focus.home.client.model.CommentInfoUnit.CommentData;
import com.sohu.focus.home.client.model.CommentInfoUnit.EvaluateForman;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.widget.StarView;
import com.sohu.focus.home.client.widget.StarView.OnStarSelectedListener;

public class EvaluateActivity extends BaseActivity {

	private ImageView workerHeadImage;
	private ImageView workerPhoneButton;
	private ImageView workerDetailButton;
	private TextView adviceLeftCount;
	private EditText evaluateEdit;
	private TextView evaluateContent;
	private TextView commitButton;
	private TextView refuseView;
	private TextView workerName;
	private TextView workerCompany;

	private LinearLayout starLayout;
	private LinearLayout evaluateCommitLayout;

	private StarView constructionStar;
	private StarView serviceStar;
	private StarView professionalStar;

	/** 施工质量得分 */
	private int constructionScore;

	/** 服务态度得分 */
	private int serviceScore;

	/** 专业水平得分 */
	private int professionalScore;
	/**
	 * Ids read from the intent in onCreate; each is 0 when its extra is absent, and they are used
	 * to build the comment, submit and reject URLs.
	 */
	private long orderNo;
	private long formanId;
	private long orderId;
	private RelativeLayout formanLayout;
	private ProgressBar progressBar;
	private ScrollView scrollView;

	private View refreshView;

	/**
	 * Order cost from the intent, passed on unchanged as the cost extra to the completion screen
	 * after a successful submit.
	 */
	private double price;

	/**
	 * 订单创建时间
	 */
	private double createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_layout);
		orderNo = getIntent().getLongExtra("orderNo", 0);
		formanId = getIntent().getLongExtra("formanId", 0);
		orderId = getIntent().getLongExtra("orderId", 0);
		// ctime is read as a long but kept in a double; calculateDays treats it as seconds since
		// the epoch and multiplies it by 1000 to compare it with milliseconds.
		createTime = getIntent().getLongExtra("ctime", 0);
		price = getIntent().getDoubleExtra("price", 0);
		// initViews must run before loadComments, because it creates the StarViews and finds the
		// progress bar, scroll view and refresh view that the loading states switch between.
		initViews();
		loadComments();
		calculateDays();
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		super.onPresenterReady(titleBar);
		titleBar.setTitleWithBack("验收评价", null);
	}

	private void initViews() {
		refreshView = findViewById(R.id.refresh);
		workerName = (TextView) findViewById(R.id.worker_name);
		workerCompany = (TextView) findViewById(R.id.worker_company);
		commitButton = (TextView) findViewById(R.id.commit_evaluate);
		refuseView = (TextView) findViewById(R.id.refuse_apply);
		adviceLeftCount = (TextView) findViewById(R.id.advice_left_count);
		evaluateContent = (TextView) findViewById(R.id.evaluate_show);

		workerHeadImage = (ImageView) findViewById(R.id.worker_head_img);
		workerPhoneButton = (ImageView) findViewById(R.id.worker_phone);
		workerDetailButton = (ImageView) findViewById(R.id.worker_detail);

		evaluateEdit = (EditText) findViewById(R.id.evaluate_edit);
		evaluateCommitLayout = (LinearLayout) findViewById(R.id.evaluate_commit_layout);
		starLayout = (LinearLayout) findViewById(R.id.star_layout);
		formanLayout = (RelativeLayout) findViewById(R.id.forman_layout);
		progressBar = (ProgressBar) findViewById(R.id.case_detail_info_progress_bar);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);

		initStarViews();

		evaluateEdit.addTextChangedListener(new CommentTextWatcher());
		evaluateEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Each time the edit box gains focus, the scroll view is sent to its bottom
					// after a 300 ms delay, so the end of the form comes into view.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					}, 300);
				}
			}
		});
		commitButton.setOnClickListener(new SubmitClickListener());
		refuseView.setOnClickListener(new RejectClickListener());
		// The refresh view is visible only in the error state; tapping it repeats the whole load,
		// which brings the progress bar back.
		refreshView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadComments();
			}
		});
	}

	/**
	 * Fetches comment and foreman info for orderNo and formanId without the cache. The screen
	 * shows content on errorCode 0 and the error state on a null response, a nonzero code or a
	 * network error; onLoaded does nothing.
	 */
	private void loadComments() {
		showLoading();
		new RequestBuilder<CommentInfoUnit>(this).setUrl(ApiUrls.getCommentInfoUrl(orderNo, formanId)).setCache(false).setResponseClass(CommentInfoUnit.class).setCallback(new DataCallback<CommentInfoUnit>() {
			@Override
			public void onLoaded(CommentInfoUnit response, long requestTime) {

			}

			@Override
			public void onRefreshed(CommentInfoUnit response, long requestTime) {
				if (response == null || response.getErrorCode() != 0) {
					AppUtils.handleResponse(response);
					showErrorState();
				} else {
					showCommentInfo(response);
					showContent();
				}
			}

			@Override
			public void onError(ErrorHelper.ErrorType errorType) {
				AppUtils.handleNetworkError(errorType);
				showErrorState();
			}
		}).execute();

	}

	/**
	 * A non-null comment means a review already exists and is shown read-only; otherwise the stars
	 * become selectable for a new review. Foreman details are filled in on their own, and null
	 * data leaves the views as they were.
	 */
	private void showCommentInfo(CommentInfoUnit response) {
		if (response.getData() != null) {
			if (response.getData().getComment() != null) {
				showComment(response.getData().getComment());
			} else {
				enableStarSelection(response.getData().getComment());
			}
			if (response.getData().getForeman() != null) {
				showForman(response.getData().getForeman());
			}
		}
	}

	/**
	 * Hides the input area, shows the stored text, and clears the star listeners so that taps no
	 * longer change the scores. Server marks are halved for display: a mark of 8 shows 4 stars.
	 */
	private void showComment(CommentData comment) {
		evaluateCommitLayout.setVisibility(View.GONE);
		evaluateContent.setVisibility(View.VISIBLE);
		evaluateContent.setText(comment.getContent());
		constructionStar.setText("施工质量");
		constructionStar.setStar(comment.getA_mark() / 2);
		constructionStar.setListener(null);
		serviceStar.setText("服务态度");
		serviceStar.setStar(comment.getW_mark() / 2);
		serviceStar.setListener(null);
		professionalStar.setText("专业水平");
		professionalStar.setStar(comment.getP_mark() / 2);
		professionalStar.setListener(null);
	}

	/**
	 * Starts with a gray submit button. Each star listener stores its score in the matching field,
	 * then rechecks whether the button can turn red.
	 */
	private void enableStarSelection(CommentData comment) {
		commitButton.setBackgroundResource(R.drawable.shape_gray_btn);
		// 发表评论
		constructionStar.setText("施工质量");
		serviceStar.setText("服务态度");
		professionalStar.setText("专业水平");
		constructionStar.setListener(new OnStarSelectedListener() {
			@Override
			public void onStarSelected(int score) {
				constructionScore = score;
				updateCommitButton();
			}
		});
		serviceStar.setListener(new OnStarSelectedListener() {
			@Override
			public void onStarSelected(int score) {
				serviceScore = score;
				updateCommitButton();
			}
		});
		professionalStar.setListener(new OnStarSelectedListener() {
			@Override
			public void onStarSelected(int score) {
				professionalScore = score;
				updateCommitButton();
			}
		});
	}

	private void showForman(final EvaluateForman forman) {
		workerName.setText(forman.getRealname());
		workerCompany.setText(forman.getCompany_name());
		ImageLoader.getInstance(this).displayImage(forman.getHead_img_url(), workerHeadImage, ScaleType.CENTER_CROP, R.drawable.default_head_two, R.drawable.default_head_two, "FIT_XY",
				null);
		// The call dialog is wired only when a non-empty phone number exists; otherwise the phone
		// button gets no click listener.
		if (forman.getPhone() != null && forman.getPhone().length() > 0) {
			workerPhoneButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.showCallDialog(EvaluateActivity.this, forman.getPhone());
				}
			});
		}
		// The detail button, the head image and the whole foreman row all open the same detail
		// screen for this foreman's fuid.
		workerDetailButton.setOnClickListener(new FormanDetailClickListener(forman.getFuid()));
		workerHeadImage.setOnClickListener(new FormanDetailClickListener(forman.getFuid()));
		formanLayout.setOnClickListener(new FormanDetailClickListener(forman.getFuid()));
		
	}

	private void initStarViews() {
		constructionStar = new StarView(this);
		serviceStar = new StarView(this);
		professionalStar = new StarView(this);
		// One LayoutParams with a small top margin is shared by all three stars, which are added
		// in the order construction, service, professional.
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) context.getResources().getDimension(R.dimen.margin_smaller);
		starLayout.addView(constructionStar, params);
		starLayout.addView(serviceStar, params);
		starLayout.addView(professionalStar, params);
	}

	/**
	 * Turns the button red once all three scores are nonzero and the text is non-empty. This
	 * method only ever sets red; the text watcher sets gray again when the text is cleared.
	 */
	private void updateCommitButton() {
		if (professionalScore != 0 && constructionScore != 0 && serviceScore != 0 && evaluateEdit.getText().length() != 0)
			commitButton.setBackgroundResource(R.color.shape_red_corners_button);
	}

	private class SubmitClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Uses the same condition as the red-button check. Submit proceeds only when the
			// button would be red; otherwise a toast asks the user to finish the review.
			if (professionalScore != 0 && constructionScore != 0 && serviceScore != 0 && evaluateEdit.getText().length() > 0) {
				submitEvaluation();
			} else {
				showToast("请完成评价再提交");
			}
		}
	}

	private class CommentTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// With all three scores set, the button follows the text: red when non-empty, gray
			// when emptied. With any score still 0, the color is left as it is.
			if (professionalScore != 0 && constructionScore != 0 && serviceScore != 0 && s.length() != 0)
				commitButton.setBackgroundResource(R.color.shape_red_corners_button);
			else if (professionalScore != 0 && constructionScore != 0 && serviceScore != 0 && s.length() == 0)
				commitButton.setBackgroundResource(R.drawable.shape_gray_btn);
			// Shows the current number of characters typed, for example 12 after typing 12
			// characters.
			adviceLeftCount.setText(s.length() + "");
		}
	}

	/**
	 * Captures the foreman's fuid when created and passes it as the fuid extra to
	 * FormanDetailActivity on each click.
	 */
	private class FormanDetailClickListener implements OnClickListener {

		private int fuid;

		public FormanDetailClickListener(int fuid) {
			super();
			this.fuid = fuid;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EvaluateActivity.this, FormanDetailActivity.class);
			intent.putExtra("fuid", fuid);
			startActivity(intent);
		}
	}

	private class RejectClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A reject is never sent directly; only the dialog's positive button calls
			// rejectOrder, and the negative button just dismisses.
			showRejectDialog();
		}
	}

	/**
	 * 驳回此次验收
	 */
	private void rejectOrder() {
		// The loading dialog is dismissed on success, on a server error and on a network error
		// alike.
		LoadingDialogManager.getInstance().showLoading(EvaluateActivity.this, "正在驳回验收");
		new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getRefuseCommentUrl(orderNo)).setCache(false).setMethod(Request.Method.POST).setResponseClass(BaseResponse.class).setCallback(new DataCallback<BaseResponse>() {

			@Override
			public void onLoaded(BaseResponse response, long requestTime) {
				// Nothing to do.
			}

			@Override
			public void onRefreshed(BaseResponse response, long requestTime) {
				LoadingDialogManager.getInstance().dismissLoading();
				// On success, other screens are notified with OrderRefreshEvent before this one closes
				// with a slide-out animation.
				if (response != null && response.getErrorCode() == 0) {
					showToast("您已经驳回了业务的申请");
					EventBus.getDefault().post(new OrderRefreshEvent());
					EvaluateActivity.this.finish();
					overridePendingTransition(0, R.anim.slide_out_right);
				} else {
					AppUtils.handleResponse(response);
				}

			}

			@Override
			public void onError(ErrorHelper.ErrorType errorType) {
				AppUtils.handleNetworkError(errorType);
				LoadingDialogManager.getInstance().dismissLoading();

			}
		}).execute();
	}

	/**
	 * 发表评论，验收
	 */
	private void submitEvaluation() {
		LoadingDialogManager.getInstance().showLoading(EvaluateActivity.this, "正在上传评论...");
		// Star scores are doubled before sending, so 3 stars become a mark of 6, matching the
		// halving in showComment; the comment text is sent as typed, untrimmed.
		new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getAddCommentUrl(orderNo, orderId, formanId)).setCache(false).setMethod(Request.Method.POST).setParams(ApiUrls.buildMarkParams(constructionScore * 2, serviceScore * 2, professionalScore * 2, evaluateEdit.getText().toString())).setResponseClass(BaseResponse.class)
				.setCallback(new DataCallback<BaseResponse>() {
					@Override
					public void onLoaded(BaseResponse response, long requestTime) {
						// Nothing to do.
					}

					@Override
					public void onRefreshed(BaseResponse response, long requestTime) {
						LoadingDialogManager.getInstance().dismissLoading();
						// On success the completion screen gets cost, orderNo and the days since
						// the order was created, and this screen finishes. On failure the screen
						// stays open with the input intact for another try.
						if (response != null && response.getErrorCode() == 0) {

							SimpleToast.makeToast(EvaluateActivity.this, "提交成功", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(EvaluateActivity.this, OrderCompleteActivity.class);
							intent.putExtra("cost", price);
							intent.putExtra("orderNo", orderNo);
							intent.putExtra("days", calculateDays());
							startActivity(intent);
							finish();
						} else {
							AppUtils.handleResponse(response);
						}
					}

					@Override
					public void onError(ErrorHelper.ErrorType errorType) {
						AppUtils.handleNetworkError(errorType);
						LoadingDialogManager.getInstance().dismissLoading();
					}

				}).execute();
	}

	private void showRejectDialog() {
		new CommonDialog.Builder(this).setTitle("提示").setMessage("确认报价后，您将不在接受其他工长的报价申请").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new OnClickListener() {
			@Override
			public void onClick(View v) {
				rejectOrder();
			}
		}).setCancelable(true).create().show();

	}

	/**
	 * 计算订单生成的天数
	 */
	private int calculateDays() {
		// Elapsed milliseconds are turned into seconds, then whole days, truncated toward zero; an
		// order created 216000 s ago (2.5 days) gives 2.
		return (int) (((System.currentTimeMillis() - createTime * 1000) / 1000) / 3600 / 24);
	}

	/**
	 * showErrorState, showLoading and showContent each leave exactly one of the progress bar,
	 * scroll view and refresh view visible.
	 */
	private void showErrorState() {
		progressBar.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);

	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}

	private void showContent() {
		progressBar.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
	}

	/**
	 * Called through EventBus when a CloseEvaluateEvent is posted, and closes this screen.
	 */
	public void onEvent(CloseEvaluateEvent model) {
		finish();
	}
}
