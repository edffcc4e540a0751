/*
 * Shows one step's process report for an order. It requests the report by order and step ids,
 * shows the report's text, and adds one image view per picture, each sized to the screen width
 * with the picture's aspect ratio. The progress bar, scroll content and refresh button are
 * switched so that exactly one of them is visible. The refresh button repeats the request.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CasePictureBean;
import com.sohu.focus.home.client.model.ReportDetailUnit;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends BaseFragment {

    private ImageView mCurrentImageView;

    private List<CasePictureBean> mPictureModels = new ArrayList<CasePictureBean>();

    private ArrayList<ImageView> mImageViews;

    private Long orderId;

    private int stepId;

    private ProgressBar progressBar;

    private View refreshBtn;

    private ScrollView contentView;

    private TextView description;
    
    private LinearLayout photoShow;

    /**
     * The ids travel in the arguments bundle, which onActivityCreated reads back; putLong unboxes
     * orderId, so a null orderId throws NullPointerException.
     */
    public static ReportFragment newInstance(Long orderId, int stepId) {
        ReportFragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        bundle.putInt("stepId", stepId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orderId = getArguments().getLong("orderId");
        stepId = getArguments().getInt("stepId");
        description = (TextView) getView().findViewById(R.id.case_info_description);
        photoShow = (LinearLayout) getView().findViewById(R.id.case_info_photo_show);
        progressBar = (ProgressBar)getView().findViewById(R.id.case_detail_info_progress_bar);
        refreshBtn = getView().findViewById(R.id.refresh);
        contentView = (ScrollView)getView().findViewById(R.id.case_detail_info_layout);
        mImageViews = new ArrayList<ImageView>();
        // The refresh button is shown only after a failure, and it reruns the whole request.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        loadData();
    }

    /**
     * The loading state is shown before the request is sent. A reply with error code 0 is rendered
     * and the content is shown. Any other reply, including null, goes to AppUtils.handleResponse
     * and then the error state. A network failure goes to AppUtils.handleNetworkError and then the
     * error state. onLoaded is empty, so only a fresh reply is shown.
     */
    private void loadData() {
        showLoading();
        new RequestBuilder<ReportDetailUnit>(context)
                .setUrl(ApiUrls.getProcessReportDetailUrl(orderId, stepId))
                .setCache(false)
                .setResponseClass(ReportDetailUnit.class)
                .setCallback(new DataCallback<ReportDetailUnit>() {
                    @Override
                    public void onLoaded(ReportDetailUnit data, long timeStamp) {

                    }

                    @Override
                    public void onRefreshed(ReportDetailUnit data, long timeStamp) {
                        if (data != null && data.getErrorCode() == 0) {
                            showReport(data.getData());
                            showContent();
                        } else {
                            AppUtils.handleResponse(data);
                            showError();
                        }
                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType type) {
                        AppUtils.handleNetworkError(type);
                        showError();
                    }
                }).execute();
    }

    /**
     * After setting the description, this creates one placeholder view per picture with the
     * default background, sized by computeImageLayoutParams. Each view is added to both photoShow
     * and mImageViews, so picture i and view i share an index, which loadImages relies on.
     */
    private void showReport(ReportDetailUnit.ReportData report){
        // With no picture list, only the description is shown.
        if(report == null){
            return;
        }
        description.setText(report.getContent());
        if(report.getPics() == null){
            return;
        }

        // The models are replaced, not appended, before the views are built.
        mPictureModels.clear();
        mPictureModels.addAll(report.getPics());
        for (int i = 0; i < mPictureModels.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(computeImageLayoutParams(mPictureModels.get(i).getWidth(),AppApplication.getInstance().screenWidth,mPictureModels.get(i).getHeight()));
            imageView.setBackgroundResource(R.drawable.default_pic);
            photoShow.addView(imageView);
            mImageViews.add(imageView);
        }
        loadImages();
    }

    /**
     * load all images
     */
    private void loadImages() {
        // Pairs picture i with view i built in showReport, and loads its URL with FIT_XY scaling
        // and default_pic as both placeholder and error image.
        for (int i = 0; i < mPictureModels.size(); i++) {
            mCurrentImageView = mImageViews.get(i);
            ImageLoader.with(context).displayImage(mPictureModels.get(i).getUrl(),
                    mCurrentImageView, ImageView.ScaleType.FIT_XY, R.drawable.default_pic, R.drawable.default_pic ,"",null);

        }
    }

    private LinearLayout.LayoutParams computeImageLayoutParams(int width,int expectedWidth,int height){
        // Keeps the picture's aspect ratio at the target width. Multiplying before the integer
        // division keeps precision: a 1000x750 picture on a 1080 px screen gets 750*1080/1000 =
        // 810 px.
        // A picture without a width gets no scaled height and wraps its content.
        int expectedHeight = width > 0 ? height * expectedWidth/width : LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(expectedWidth,expectedHeight);
        // Each picture gets a bottom margin, so consecutive pictures are spaced apart in the
        // column.
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_medium_xlarge);
        return lp;
    }

    /**
     * Error state: only the refresh button is visible.
     */
    private void showError(){
        progressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.VISIBLE);
    }
    /**
     * Loading state: only the progress bar is visible, so neither old content nor the retry button
     * shows during a request.
     */
    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
    }
    /**
     * Content state: only the scrolling report is visible.
     */
    private void showContent(){
        progressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.GONE);
    }
}
