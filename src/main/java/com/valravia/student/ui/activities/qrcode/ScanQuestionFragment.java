/*
 * Fetches one scanned question by the id in the host activity's intent and fills four sections:
 * question, answer, analysis and notes. Each section has optional text and a row of images. Every
 * image URL is appended to the static picUrls list and gets a ScanPicView whose index is its
 * position there, so a tapped picture can open the full gallery at the right page. createView
 * binds the views and resets the list; init sends the request, and the reply is applied on the
 * main thread.
 */
package com.valravia.student.ui.activities.qrcode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valravia.jinyou.R;
import com.valravia.student.api.QrcodeApi;
import com.valravia.student.model.QrcodeModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;

/**
 * 题目，答案，解析，笔记
 * 
 */

public class ScanQuestionFragment extends BaseFragment {
    private TextView que_title;
    private TextView ans_txt;
    private TextView ans_title;
    private TextView ana_txt;
    private TextView ana_title;
    private TextView not_txt;
    private TextView not_title;
    private LinearLayout que_container;
    private LinearLayout ans_container;
    private LinearLayout ana_container;
    private LinearLayout not_container;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_question;
    }

    /**
     * Static so that ScanPicView can read it on click. It holds every image URL of the current
     * question in display order: question images first, then answer, analysis and notes.
     */
    public static ArrayList<String> picUrls;

    /**
     * Last index handed out. Starting at -1 and incrementing before each use gives the first image
     * index 0. With two question images and one answer image, the indices are 0, 1 and 2, matching
     * their places in picUrls.
     */
    private int picNum=-1;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        que_title = (TextView) parentView.findViewById(R.id.fragment_scan_question_title);
        ans_txt = (TextView) parentView.findViewById(R.id.fragment_scan_answer);
        ans_title = (TextView) parentView.findViewById(R.id.fragment_scan_answer_title);
        ana_txt = (TextView) parentView.findViewById(R.id.fragment_scan_analyse);
        ana_title = (TextView) parentView.findViewById(R.id.fragment_scan_analyse_title);
        not_txt = (TextView) parentView.findViewById(R.id.fragment_scan_notes);
        not_title = (TextView) parentView.findViewById(R.id.fragment_scan_notes_title);

        que_container = (LinearLayout) parentView.findViewById(R.id.fragment_scan_question_container);
        ans_container = (LinearLayout) parentView.findViewById(R.id.fragment_scan_answer_container);
        ana_container = (LinearLayout) parentView.findViewById(R.id.fragment_scan_analyse_container);
        not_container = (LinearLayout) parentView.findViewById(R.id.fragment_scan_notes_container);
        // A fresh list for each created view, so image URLs from an earlier question are not kept.
        picUrls=new ArrayList<>();
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // The question id is read from the activity intent, not from fragment arguments.
        QrcodeApi.getScanQuestion(getActivity().getIntent().getStringExtra("id"), new HttpListener() {

            @Override
            public void onSucceed(HttpResponse result, RequestParams params) {

                // Only the question object of the reply is mapped to a QrcodeModel.
                final QrcodeModel model = JSON.parseObject(result.getResultJSONObject().getJSONObject("question")
                        .toJSONString(), QrcodeModel.class);
                // View updates are posted to the main looper, so they run on the UI thread
                // whichever thread delivers the reply.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        que_title.setText(model.getQuestion());

                        // Each picture loop appends the URL and bumps picNum together, which keeps
                        // the picUrls index and the view index equal.
                        if (model.getQuestionpic().length > 0) {
                            for (String img : model.getQuestionpic()) {
                                picUrls.add(img);
                                picNum++;
                                que_container.addView(new ScanPicView(getContext(), img,picNum));
                            }
                        }
                        // ans_txt is hidden only when the answer has neither text nor images;
                        // answer text, when present, is written to ans_title.
                        if (TextUtils.isEmpty(model.getAnswer()) && model.getAnswerpic().length < 1)
                            ans_txt.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(model.getAnswer()))
                            ans_title.setText(model.getAnswer());
                        if (model.getAnswerpic().length > 0) {
                            for (String img : model.getAnswerpic()) {
                                picUrls.add(img);
                                picNum++;
                                ans_container.addView(new ScanPicView(getContext(), img,picNum));
                            }
                        }

                        // Same rule as the answer section, applied to the analysis.
                        if (TextUtils.isEmpty(model.getAnalyse()) && model.getAnalysepic().length < 1)
                            ana_txt.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(model.getAnalyse()))
                            ana_title.setText(model.getAnalyse());
                        if (model.getAnalysepic().length > 0) {
                            for (String img : model.getAnalysepic()) {
                                picUrls.add(img);
                                picNum++;
                                ana_container.addView(new ScanPicView(getContext(), img,picNum));
                            }
                        }
                        // Same rule again for the notes, whose images are the last ones added to
                        // picUrls.
                        if (TextUtils.isEmpty(model.getNotes()) && model.getNotespic().length < 1)
                            not_txt.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(model.getNotes()))
                            not_title.setText(model.getNotes());

                        if (model.getNotespic().length > 0) {
                            for (String img : model.getNotespic()) {
                                picUrls.add(img);
                                picNum++;
                                not_container.addView(new ScanPicView(getContext(), img,picNum));
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(int code, String message, RequestParams params) {
                // On failure, only a toast with the server message is shown, and no section is
                // filled.
                ToastUtils.showShortToast(getContext(), message);

            }
        });

    }
}
