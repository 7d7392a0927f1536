/*
 * Feedback form. The send button stays disabled until the text field holds at least one character,
 * and a tap posts the text to the feedback endpoint while a loading dialog is shown. When the
 * screen is started with a non-empty "answer" extra, it also reveals a top section that shows the
 * text stored under "feedbackContent" in themeConfig next to that reply.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.dialog.LoadingDialog;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackDDEnglishActivity extends SwipeLayoutBaseActivity implements TextWatcher
{

    EditText feedbackEdit;
    private Button feedbackButton;
    private LinearLayout topLayout;
    private TextView feedbackText;
    private TextView replyText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_layout_feedback);
        initTitleBar();
        initViews();
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        String titleString = getString(R.string.feedback);
        setTitleBar(titleString, "", "", View.VISIBLE, View.GONE);
    }

    private void initViews()
    {
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        feedbackEdit.addTextChangedListener(this);
        feedbackButton = (Button) findViewById(R.id.feedback_btn);
        feedbackButton.setOnClickListener(this);
        // Starts disabled; onTextChanged turns it on once the field holds any character.
        feedbackButton.setEnabled(false);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        feedbackText = (TextView) findViewById(R.id.feedback_tv);
        replyText = (TextView) findViewById(R.id.reply_tv);
        // Any exception while reading the extra or the stored text is only printed, which can
        // leave the top section hidden or partly filled.
        try {
            String answerString = getIntent().getStringExtra("answer");
            if (!TextUtils.isEmpty(answerString)) {
                topLayout.setVisibility(View.VISIBLE);
                feedbackText.setText(themeConfig.getString("feedbackContent"));
                replyText.setText(answerString);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void sendFeedback(String content)
    {
        // Touches outside the dialog cannot close it. The response listener and the error listener
        // both receive the dialog along with this activity.
        final Dialog progressDialog = LoadingDialog.show(FeedBackDDEnglishActivity.this, null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Map<String, String> requestParam = new HashMap<String, String>();
        // The text is sent as typed, so whitespace-only input is sent too.
        requestParam.put("content", content);

        ParrotRequest volleyRequest = new ParrotRequest(ServerUrls.api_user_feedback(), requestParam, new FeedBackResponseListener(FeedBackDDEnglishActivity.this, progressDialog), new FeedBackErrorListener(FeedBackDDEnglishActivity.this, progressDialog));

        AppContext.requestQueue.add(volleyRequest);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.feedback_btn:
                sendFeedback(feedbackEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Required by TextWatcher; only onTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Checks the raw length, so a single space enables the button; clearing the field disables
        // it again.
        if (s.length() < 1)
        {
            feedbackButton.setEnabled(false);
        } else
            feedbackButton.setEnabled(true);

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

}
