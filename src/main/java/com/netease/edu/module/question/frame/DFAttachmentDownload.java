/*
 * Shows a full-screen dialog for one attachment. It either restores a file that was already
 * downloaded or starts a download, then shows progress, success or failure as the logic object
 * reports them through a Handler. newInstance packs the URL, name, size and key into arguments.
 * onCreate reads them and builds the logic around a handler bound to this fragment, so
 * handleMessage updates the shared fields progress, maxProgress, sizeText and localPath before
 * calling the show methods. The label of the action text view acts as state: cancel, restart or
 * choose-app decides what a click on it does.
 */
package com.netease.edu.module.question.frame;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.RoundProgressBar;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.logic.IAttachmentLogic;
import com.netease.edu.module.question.logic.impl.AttachmentLogic;
import com.netease.framework.frame.IFrame;
import com.netease.framework.util.FileUtils;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/**
 * 附件下载对话框
 */
@Instrumented
public class DFAttachmentDownload extends DialogFragment implements Handler.Callback,View.OnClickListener,IFrame{

    /**
     * Created in onCreate with this fragment's handler. Its results come back as messages to
     * handleMessage, and it is released in onDestroyView.
     */
    private IAttachmentLogic attachmentLogic;

    private ImageView attachmentIcon;

    private RoundProgressBar progressBar;

    private TextView nameView;

    private TextView sizeView;

    private TextView actionView;

    private TextView errorTipView;

    private Handler handler;

    private String attachmentUrl;

    private String attachmentName;

    private long attachmentSize;

    private String attachmentNosKey;

    /**
     * Set either by a successful restore or by the finished message, then passed to openFile on a
     * choose-app click. It stays null if neither has happened.
     */
    private String localPath;

    /**
     * Copied from arg1 of each progress message. maxProgress takes arg2 and starts at 100.
     */
    private int progress = 0;

    /**
     * Shown in the size view by every show method. onViewCreated sets it only when the size
     * argument is positive, so it can be null until a message arrives.
     */
    private String sizeText;

    private int maxProgress = 100;

    /**
     * The argument keys must match those that readArguments reads.
     */
    public static DFAttachmentDownload newInstance(String attachmentUrl,
                                                   String attachmentName,
                                                   long attachmentSize,
                                                   String attachmentNosKey) {
        Bundle args = new Bundle();
        args.putString("attachmentUrl", attachmentUrl);
        args.putString("attachmentName", attachmentName);
        args.putLong("attachmentSize", attachmentSize);
        args.putString("attachmentNosKey", attachmentNosKey);
        DFAttachmentDownload fragment = new DFAttachmentDownload();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built, so the dialog gets the no-title theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        // Created before initLogic because the logic object takes this handler.
        handler = new Handler(this);
        readArguments();
        initLogic();
        TraceMachine.exitMethod();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.frame_attachment_download, container, false);
        // A click on the root view falls into the else branch of onClick and dismisses the dialog.
        view.setOnClickListener(this);
        attachmentIcon = (ImageView) view.findViewById(R.id.iv_attachment_download);
        progressBar    = (RoundProgressBar) view.findViewById(R.id.round_progress_bar);
        nameView       = (TextView) view.findViewById(R.id.tv_attachment_name);
        sizeView       = (TextView) view.findViewById(R.id.tv_attachment_size);
        actionView     = (TextView) view.findViewById(R.id.tv_download_action);
        errorTipView   = (TextView) view.findViewById(R.id.tv_download_error_tip);
        actionView.setOnClickListener(this);
        TraceMachine.exitMethod();
        return view;
    }

    /**
     * Called only for progress messages. It redraws the ring from progress, maxProgress and
     * sizeText.
     */
    private void showProgress() {
        // Views are touched only while getActivity() is non-null and not finishing; otherwise the call does
        // nothing.
        if((getActivity() != null) && !getActivity().isFinishing()) {
            progressBar.setVisibility(View.VISIBLE);
            attachmentIcon.setImageResource(R.drawable.img_downloading);
            progressBar.setMax(maxProgress);
            progressBar.setProgress(progress);
            sizeView.setText(sizeText);
        }
    }

    /**
     * Changes the action label to choose-app, which onClick maps to opening localPath.
     */
    private void showSuccess() {
        if((getActivity() != null) && !getActivity().isFinishing()) {
            attachmentIcon.setImageResource(R.drawable.img_download_success);
            progressBar.setVisibility(View.GONE);
            sizeView.setText(sizeText);
            actionView.setText(getActivity().getString(R.string.choose_app));
        }
    }

    /**
     * Changes the action label to restart. The tip stays visible until a restart click hides it.
     */
    private void showError(String tip) {
        if((getActivity() != null) && !getActivity().isFinishing()) {
            attachmentIcon.setImageResource(R.drawable.img_download_restar);
            progressBar.setVisibility(View.GONE);
            sizeView.setText(sizeText);
            actionView.setText(getActivity().getString(R.string.restart_download));
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(tip);
        }
    }

    private void initLogic() {
        attachmentLogic = new AttachmentLogic(getActivity(), handler);
    }

    private void readArguments() {
        if(getArguments() != null) {
            attachmentUrl     = getArguments().getString("attachmentUrl");
            attachmentName    = getArguments().getString("attachmentName");
            // Defaults to 0 when the key is absent. onViewCreated then leaves the size view with
            // its layout text.
            attachmentSize    = getArguments().getLong("attachmentSize", 0);
            attachmentNosKey  = getArguments().getString("attachmentNosKey");
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the window animation style is changed. The dialog is otherwise returned as the
        // superclass built it.
        layoutParams.windowAnimations = R.style.PaperDetailDialogTheme;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView.setText(attachmentName);
        if(attachmentSize > 0) {
            sizeText = FileUtils.formatFileSize(attachmentSize);
            sizeView.setText(sizeText);
        }
        // Both the URL and the name are required. If either is empty, nothing is restored or
        // downloaded and the action label keeps its layout text.
        if(!TextUtils.isEmpty(attachmentUrl) && !TextUtils.isEmpty(attachmentName)) {
            // A true result means the file is already local, so the download is skipped and
            // success is shown at once.
            if(attachmentLogic.restoreFromDb(attachmentUrl, attachmentNosKey)) {
                localPath = attachmentLogic.getLocalPath();
                showSuccess();
            } else {
                // The size is passed to the logic as formatted text, not as a byte count.
                startDownload(attachmentUrl, attachmentName, FileUtils.formatFileSize(attachmentSize));
            }
        }
    }

    @Override
    public void onDestroyView() {
        if(attachmentLogic != null) {
            attachmentLogic.release();
        }
        super.onDestroyView();
    }

    /**
     * The label is set to cancel before the download starts, so a click during the download
     * reaches the cancel branch.
     */
    private void startDownload(String attachmentUrl, String attachmentName, String attachmentSize) {
        actionView.setText(getActivity().getString(R.string.cancel_download));
        attachmentLogic.startDownload(attachmentUrl, attachmentName, attachmentSize, attachmentNosKey, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // download progress
            case 1796:
                // arg1 carries the current progress and arg2 the maximum used for the ring.
                progress    = msg.arg1;
                maxProgress = msg.arg2;
                if(msg.getData() != null) {
                    sizeText = msg.getData().getString("progressSize");
                    showProgress();
                }
                break;
            // download finished
            case 1793:
                if(msg.getData() != null) {
                    localPath = msg.getData().getString("localPath");
                    sizeText = msg.getData().getString("size");
                    // An empty or "0.0B" reported size falls back to the argument size. For
                    // example, "0.0B" with attachmentSize 2048 shows formatFileSize(2048).
                    if(TextUtils.isEmpty(sizeText) || (sizeText.equals("0.0B"))) {
                        sizeText = FileUtils.formatFileSize(attachmentSize);
                    }
                    showSuccess();
                }
                break;
            // network error
            case 1794:
                if((getActivity() != null) && !getActivity().isFinishing()) {
                    // The size text is refreshed from the logic before the error view is drawn.
                    sizeText = attachmentLogic.getFileSize();
                    showError(getActivity().getString(R.string.network_error));
                }
                break;
            // system error
            case 1795:
                if((getActivity() != null) && !getActivity().isFinishing()) {
                    sizeText = attachmentLogic.getFileSize();
                    showError(getActivity().getString(R.string.system_error));
                }
                break;
        }
        // Returns true for every message, including codes the switch does not handle.
        return true;
    }


    @Override
    public void onClick(View v) {
        // The action is chosen by comparing the current label with the three string resources, so
        // those strings must differ from one another.
        if(v.getId() == R.id.tv_download_action) {
            if(actionView.getText() != null) {
                String action = actionView.getText().toString();
                if( action.equalsIgnoreCase(getActivity().getString(R.string.cancel_download))) {
                    // The dialog is dismissed first, then the logic is told to cancel this URL and
                    // name.
                    dismiss();
                    attachmentLogic.cancelDownload(attachmentUrl, attachmentName);
                } else if (action.equalsIgnoreCase(getActivity().getString(R.string.restart_download))) {
                    // The UI switches to the downloading state right away. New progress values
                    // come only with later progress messages.
                    attachmentLogic.restartDownload(attachmentUrl, attachmentName, true);
                    actionView.setText(getString(R.string.cancel_download));
                    errorTipView.setVisibility(View.GONE);
                    attachmentIcon.setImageResource(R.drawable.img_downloading);
                    progressBar.setVisibility(View.VISIBLE);
                } else if(action.equalsIgnoreCase(getActivity().getString(R.string.choose_app))) {
                    // Opens the local file, then closes the dialog.
                    attachmentLogic.openFile(localPath);
                    dismiss();
                }
            }
        } else {
            // Any other clicked view, which here means the root view, closes the dialog.
            dismiss();
        }
    }




    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop to the monitoring library under this class name.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(),"onStart#()V",null,this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(),"onStop#()V",null,this);
    }
    

}
