/*
 * Gathers a written reason for reporting one piece of forum content and submits it. startReport
 * packs the target's id, owner id, title, url, content and type into the intent. onCreate reads
 * them back, wires the editor, and creates a ReportLogic bound to this screen's handler. A send
 * tap checks the network and the typed text, then passes a formatted reason to ReportLogic, whose
 * outcome comes back as message 1 or 2 in handleMessage. onResume and onPause bracket each visible
 * period with start and end statistics events that share the start-time field.
 */
package com.netease.edu.study.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.logic.ReportLogic;
import com.netease.edu.study.forum.statistic.ForumStatistics;
import com.netease.edu.widgets.BadgeView;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;

import java.util.HashMap;
import java.util.Map;

import com.netease.framework.util.StringUtil;

public class ActivityReport extends BaseActivityEdu {

    public static class ReportType {
    }

    /**
     * The keys written here must match the ones initIntentData reads. A missing long extra reads
     * back as 0, and a missing type reads back as -1.
     */
    public static void startReport(Context context, long reportId, long reportContentOwnerId, String reportTitle, String reportUrl,
                                   String reportContent, int reportType) {
        Intent intent = new Intent(context, ActivityReport.class);
        intent.putExtra("report_id", reportId);
        intent.putExtra("report_owner_id", reportContentOwnerId);
        intent.putExtra("report_title", reportTitle);
        intent.putExtra("report_url", reportUrl);
        intent.putExtra("report_content", reportContent);
        intent.putExtra("report_type", reportType);
        context.startActivity(intent);
    }

    /**
     * Reset on every onResume and sent as startTime by onPause, so each end event covers only the
     * latest visible span. It stays -1 until the first resume.
     */
    private long startTimeMillis = -1;   //记录用户进入时间

    private ReportLogic reportLogic;

    private InputMethodManager inputMethodManager;
    private EditText postTitleEditor;
    private TextView sendButton;
    private BadgeView eraserBadge;

    //举报的内容id
    private long reportId;

    //被举报内容的所有者id
    private long reportOwnerId;

    //标题
    private String reportTitle;

    //内容
    private String reportContent;

    //举报的url
    private String reportUrl;

    private int reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // The handler must exist before ReportLogic is built on the next lines, because
        // ReportLogic receives it and its results come back through handleMessage.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return ActivityReport.this.handleMessage(msg);
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        reportLogic = new ReportLogic(this, handler);
        initIntentData();
        initViews();
    }

    /**
     * A null or empty title, content or url becomes "", so the later reportContent call never gets
     * a null string for them. The two ids fall back to 0 when absent.
     */
    private void initIntentData() {
        reportId = getIntent().getLongExtra("report_id", 0);
        reportOwnerId = getIntent().getLongExtra("report_owner_id", 0);
        reportTitle = getIntent().getStringExtra("report_title");
        reportUrl = getIntent().getStringExtra("report_url");
        reportContent = getIntent().getStringExtra("report_content");
        reportType = getIntent().getIntExtra("report_type", -1);
        if (TextUtils.isEmpty(reportTitle)) {
            reportTitle = "";
        }
        if (TextUtils.isEmpty(reportContent)) {
            reportContent = "";
        }
        if (TextUtils.isEmpty(reportUrl)) {
            reportUrl = "";
        }
        if (reportType == -1) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimeMillis = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(params);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> statisticsParam = new HashMap<String, String>();
        addTimeParams(statisticsParam);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", statisticsParam);
    }

    private void initViews() {

        postTitleEditor = (EditText) findViewById(R.id.report_page_post_title_editor);
        sendButton = (TextView) findViewById(R.id.report_page_send_btn);

        // A finger-down anywhere on the root content hides the keyboard. Returning false leaves
        // the touch unconsumed, so the normal touch handling still runs.
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        inputMethodManager.hideSoftInputFromWindow(postTitleEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    }
                }
                return false;
            }
        });

        // Focus is taken at once, but the keyboard is only requested 200 ms later through a
        // runnable posted on the editor.
        postTitleEditor.requestFocus();
        postTitleEditor.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(ActivityReport.this, postTitleEditor);
            }
        }, 200);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReport();
            }
        });
        // The eraser badge sits on the editor and clears its text when tapped. Its visibility is
        // driven by the focus and text listeners below.
        eraserBadge = new BadgeView(this, postTitleEditor);
        eraserBadge.setBackgroundResource(R.drawable.ico_edit_eraser_selector);
        eraserBadge.setBadgePosition(6);
        eraserBadge.setBadgeMargin(Util.dpToPx(this, 3.0f));
        eraserBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTitleEditor.setText("");
            }
        });

        // On regaining focus, the text is set to itself and the cursor is moved to its end. That
        // setText also fires afterTextChanged, which shows the eraser again if the text is not
        // empty.
        postTitleEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    eraserBadge.hide();
                } else {
                    postTitleEditor.setText(postTitleEditor.getEditableText()
                            .toString());
                    postTitleEditor.setSelection(postTitleEditor.getEditableText()
                            .toString()
                            .length());
                }
            }
        });
        postTitleEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Eraser and send button use different tests. For "   ", the length is 3, so the
                // eraser shows, but the text is blank, so send stays disabled.
                if (s.toString().length() == 0) {
                    eraserBadge.hide();
                } else {
                    eraserBadge.show();
                }
                if (!StringUtil.isBlank(s.toString())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * The keyboard is hidden before any check. With no active network, only a toast is shown and
     * the text is never validated or sent.
     */
    private void submitReport() {
        inputMethodManager.hideSoftInputFromWindow(postTitleEditor.getWindowToken(), 0);
        if (NetworkHelper.getInstance().getActiveNetworkInfo() == null) {
            ToastUtil.showToast(R.string.forum_network_error);
            return;
        }
        String text = postTitleEditor.getText().toString();
        if (TextUtils.isEmpty(text) || StringUtil.isBlank(text)) {
            ToastUtil.showToast(R.string.forum_report_text_no_null);
        } else if (text.length() < 6) {
            ToastUtil.showToast(R.string.forum_report_text_no_less_then_six);
        } else {
            // 举报理由中附带应用版本信息
            String reportReason = ResourcesUtils.getFormattedString(R.string.forum_report_reason, text,
                    ManifestUtils.getVersionName(this),
                    ManifestUtils.getVersionCode(this));
            // The reported content goes with the formatted reason, which holds the typed text plus
            // version name and code. The raw typed text is never passed on its own.
            reportLogic.reportContent(reportType, reportId, reportOwnerId, reportTitle, reportContent, reportReason, reportUrl);
        }
    }

    /**
     * Only a truly empty editor closes at once. Any text, even just spaces, asks for confirmation
     * through showCancelDialog first.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(postTitleEditor.getText()
                .toString())) {
            finish();
        } else {
            showCancelDialog();
        }
    }

    private void showCancelDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final DialogCommonView dialogView = new DialogCommonView(this);
        dialogBuilder.setView(dialogView);
        dialogView.setTitle(R.string.forum_cancel_dialog_title);
        dialogView.setMessage(R.string.forum_cancel_dialog_content);

        // The dialog is created before the buttons are wired so both listeners can capture it.
        // Confirm dismisses and closes the screen; cancel only dismisses.
        final AlertDialog dialog = dialogBuilder.create();
        dialogView.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityReport.this.finish();
            }
        });
        dialogView.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 举报成功
                ToastUtil.showToast(R.string.forum_report_success);
                finish();
                break;
            case 2: // 举报失败
                // When a failure arrives while offline, the network error toast replaces the
                // generic failure toast, and the screen stays open for a retry.
                if (NetworkHelper.getInstance().getActiveNetworkInfo() == null) {
                    ToastUtil.showToast(R.string.forum_network_error);
                    return true;
                }
                ToastUtil.showToast(R.string.forum_report_failed);
                break;
            default:
                break;

        }
        return true;
    }

    @Override
    public void finish() {
        // Hides the keyboard on every exit path, including back, the dialog and a successful
        // report. The null check covers a finish that runs before onCreate obtained the manager.
        if(inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(postTitleEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }

    private void addTimeParams(Map<String, String> params) {
        params.put("startTime", "" + startTimeMillis);
        params.put("endTime", "" + System.currentTimeMillis());
        addCommonParams(params);
    }

    private void addCommonParams(Map<String, String> params) {
        // The learn type is a constant. The term id comes from stored preferences under NOWTERMID,
        // with the fixed fallback used when nothing is stored.
        params.put("learnType", "104");
        params.put("termId", "" + StudyPrefHelper.getLong(BaseApplication.getInstance(),
                "NOWTERMID", 400000534L));
    }

}
