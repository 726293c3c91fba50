/*
 * Collects a feedback message and a contact, then posts them with device details and, when
 * possible, a zipped log. submit validates the two fields, shows a waiting dialog and zips the
 * log. A successful upload yields a file ID that is passed to sendFeedback, while a zip failure,
 * read exception or upload error sends the feedback with an empty file ID. sendFeedback builds the
 * request; on success it closes the dialog and finishes the activity, and on failure errorListener
 * closes the dialog and leaves the form open.
 */
package com.netease.edu.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.settings.R;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.settings.request.SettingRequestManager;
import com.netease.edu.settings.request.params.CommonFeedbackParams;
import com.netease.edu.settings.request.result.ThirdFileFeedbackResult;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ActivityFeedback extends BaseActivityEdu {
	/**
	 * Launches the screen with a plain intent; onCreate reads no extras.
	 */
	public static void start(Context context) {
		Intent i = new Intent(context, ActivityFeedback.class);
		context.startActivity(i);
	}

	private static final String TAG = ActivityFeedback.class.getSimpleName();

	private EditText contentEdit;
	private EditText contactEdit;
	private AccountData accountData;

	/**
	 * Used for the final feedback post. The error is reported with showToast forced to true, and the
	 * waiting dialog from submit is closed, so the form stays open for another try.
	 */
	private StudyErrorListener errorListener = new StudyErrorListenerImp(TAG) {
		@Override
		public void onError(int statusCode, String message, VolleyError e, boolean showToast) {

			super.onError(statusCode, message, e, true);
			dismissWaitingDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Read once here; getUserName works from this snapshot, which may be null.
		accountData = SettingsInstance.getInstance().getScope().getLastLoginAccountData();
		initViews();
	}


	@Override
	protected void onDestroy() {
		// Closes any waiting dialog still shown from submit, since a request may still be running
		// when the activity is destroyed.
		dismissWaitingDialog();
		super.onDestroy();

	}

	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.titlebar_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
	}

	/**
	 * fileID is empty when no log was attached. The keyboard is hidden first, then the user's text
	 * and contact, the app version and the device, screen and OS details are merged into one
	 * formatted body.
	 */
	private void sendFeedback(String fileID, String contentStr,String contactStr) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(contentEdit.getWindowToken(),
						0);

		// content
		String customFeedbackContent = ResourcesUtils.getFormattedString(
				R.string.settings_feedback_content_format, contentStr,
				contactStr, ManifestUtils.getVersionName(this), ManifestUtils.getVersionCode(this),
				Build.MODEL, Build.DEVICE, PlatformUtil.getScreenWidth(this),
				PlatformUtil.getScreenHeight(this), PlatformUtil.getScreenDensity(this), Build.VERSION.RELEASE,
				Build.VERSION.SDK_INT);
		String userName = getUserName();
		// The title is the first 15 characters of the content; for example "The video keeps
		// freezing today" becomes "The video keeps". Shorter content is used whole, and submit
		// guarantees at least 6 characters.
		String title = contentStr;
		if (contentStr.length() > 15) {
			title = contentStr.substring(0, 15);
		}

		CommonFeedbackParams params = new CommonFeedbackParams();
		params.setUsername(userName);
		params.setTitle(title);
		params.setContent(customFeedbackContent);
		params.setFileId(fileID);
		// The configured zip log name is sent even when fileID is empty.
		params.setFileName(SettingsInstance.getInstance().getScope().getConfig().getZipLogFile());
		SettingRequestManager.getInstance().submitFeedback(
				new Response.Listener<Void>() {
					@Override
					public void onResponse(Void arg0) {
						// Only success closes the screen; the dialog opened in submit is dismissed
						// either here or in errorListener.
						ToastUtil.showToast(R.string.feedback_result_succ);
						dismissWaitingDialog();
						finish();
					}
				}, errorListener, params);

	}

	/**
	 * Prefers the account user name, falls back to the nickname, and returns an empty string when
	 * both are empty or no account was loaded.
	 */
	private String getUserName() {
		String userName = "";
		if (accountData != null) {
			if (!TextUtils.isEmpty(accountData.getUserName())) {
				userName = accountData.getUserName();
			} else if (!TextUtils.isEmpty(accountData.getNickName())) {
				userName = accountData.getNickName();
			}
		}
		return userName;
	}

	private void submit() {
		final String content = contentEdit.getText().toString();
		final String contact = contactEdit.getEditableText().toString();
		// Checks run in order and stop at the first failure, each with its own toast: empty
		// content, content under 6 characters ("hello" fails, "hello!" passes), then empty
		// contact.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(R.string.feedback_err_nocontent);
		} else if (content.length() < 6) {
			ToastUtil.showToast(R.string.feedback_err_contenttooshort);
		} else if (TextUtils.isEmpty(contact)) {
			ToastUtil.showToast(R.string.feedback_err_noemail);
		} else {
			// The dialog stays up across both the log upload and the feedback post; it is closed
			// in sendFeedback's success listener or in errorListener.
			showWaitingDialog(false);
			NTLog.info(TAG, "Submit success...");
			if (NTLog.zipLog(SettingsInstance.getInstance().getScope().getConfig().getZipLogFile())) {

				// The whole zip is read into memory in 1 KB chunks because uploadLogFeedback takes
				// a byte array.
				File file = NTLog.getZipFile(SettingsInstance.getInstance().getScope().getConfig().getZipLogFile());
				NTLog.debug("createPostLogReqeust upload=", file.toString());
				byte[] data;
				try {
					InputStream inStream = new FileInputStream(file);
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					while ((len = inStream.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					inStream.close();
					outStream.close();
					data = outStream.toByteArray();
					SettingRequestManager.getInstance().uploadLogFeedback(
							new Response.Listener<ThirdFileFeedbackResult>() {
								@Override
								public void onResponse(ThirdFileFeedbackResult thirdFileFeedbackResult) {
									// The zipped log is cleared only after a successful upload;
									// when the result is null, no feedback is sent from here.
									if (thirdFileFeedbackResult != null
											&& thirdFileFeedbackResult instanceof ThirdFileFeedbackResult) {
										NTLog.clearZipLog();
										sendFeedback(thirdFileFeedbackResult.getFileId(), content, contact);
									}
								}
							},
							new StudyErrorListenerImp(TAG) {
								@Override
								public void onError(int statusCode, String message, VolleyError e, boolean showToast) {
									// A failed upload still shows its error toast but does not
									// block the feedback, which is sent without a file ID.
									super.onError(statusCode, message, e, true);
									sendFeedback("",content, contact);
								}
							}, data);

				} catch (Exception e) {
					// Reading the zip failed, so the feedback goes out without a log.
					NTLog.error(TAG, e.getMessage());
					sendFeedback("", content, contact);
				}
			} else {
				NTLog.debug("doUploadFileFeedback()", "zip fail");
				sendFeedback("", content, contact);
			}
		}
	}

}
