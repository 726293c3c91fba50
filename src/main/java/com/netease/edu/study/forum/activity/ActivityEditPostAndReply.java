/*
 * Lets the user write a new forum post or a reply to a post, depending on the page type read from
 * the launch bundle. onCreate binds the views, reads the launch parameters, creates a post or
 * reply logic object, and then configures the views for that mode. The logic object sends the
 * text, prepares images, and reports results back through handler messages that handleMessage
 * shows in a progress dialog. Images come from the camera or gallery through the permissions
 * dispatcher and onActivityResult, and are then inserted into the rich editor. onResume and
 * onPause send paired start and end statistics events.
 */
package com.netease.edu.study.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.dialog.DialogProgressWaiting;
import com.netease.edu.study.forum.logic.EditPageLogicBase;
import com.netease.edu.study.forum.logic.EditPostLogic;
import com.netease.edu.study.forum.logic.EditReplyLogic;
import com.netease.edu.study.forum.menu.MenuPictureSelector;
import com.netease.edu.study.forum.statistic.ForumStatistics;
import com.netease.edu.study.forum.util.EditPageUtil;
import com.netease.edu.widgets.BadgeView;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.FileProviderUtil;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.framework.util.ViewMeasureUtil;
import com.netease.framework.widget.EmojiCharacterFilter;
import com.netease.framework.widget.MenuFragmentBase;
import com.netease.framework.widget.RichEditor;
import com.netease.skinswitch.SkinManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.netease.framework.util.StringUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivityEditPostAndReply extends BaseActivityEdu implements View.OnClickListener {

    /**
     * Heap headroom, sampled when the activity is constructed. memoryAtStart is the maximum heap
     * minus the heap already allocated. The insert-image click refuses once the current headroom
     * drops below a fifth of this. Example: with a 256 MB max and 56 MB allocated at start,
     * memoryAtStart is 200 MB, so images are refused once more than 216 MB is allocated (less than
     * 40 MB headroom).
     */
    private long maxMemory = Runtime.getRuntime().maxMemory();  //最大内存
    private long memoryAtStart = maxMemory - Runtime.getRuntime().totalMemory();

    private TextView sendButton;
    private TextView replyPostTitle;
    private LinearLayout postTitleContainer;
    private EditText postTitleEditor;
    private ImageView insertImageView;
    private TextView selectForumView;
    private RichEditor contentEditor;
    private BadgeView eraserBadge;


    /**
     * 1 and 2 edit a new post, and 3 writes a reply; any other value leaves pageLogic null.
     */
    private int pageType;
    /**
     * postId and postName come from the launch bundle and drive reply mode; postName is shown
     * above the editor.
     */
    private long postId;
    private String postName;

    private long termId;
    private long forumId;
    /**
     * -1 when missing from the launch bundle or from the forum-selection result.
     */
    private long rootForumId;
    private String forumName;
    private int forumType;
    /**
     * 0 means no unit; a nonzero value is handed to the post logic as its tag id.
     */
    private long unitId;

    /**
     * Does the sending, photo processing and request cancelling for the current mode; it stays
     * null when pageType is outside 1–3.
     */
    private EditPageLogicBase pageLogic;

    private InputMethodManager inputMethodManager;

    /**
     * Created on the first send and reused for later sends, so showPostResult can update the same
     * dialog.
     */
    private DialogProgressWaiting progressDialog;

    /**
     * -1 until the first onResume; it is reported as the start of the end-statistics event.
     */
    private long startTime = -1;

    /**
     * Wraps the caller's bundle under the single extra that readLaunchParams reads back; the keys
     * it may hold are the ones read there.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("key_launch_bundle", bundle);
        intent.setClass(context, ActivityEditPostAndReply.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post_and_reply);
        NTLog.debug("ActivityEditPostAndReply", "剩余内存大小" + Runtime.getRuntime().maxMemory() / 1020 / 1024);

        // Views must be bound and parameters read before the logic is built and setupPageMode
        // runs, because both use the ids and views set here.
        bindViews();
        readLaunchParams();
        // Types 1 and 2 share the post logic; type 2 differs only in having the forum selector
        // locked in setupPageMode.
        if (pageType == 1 || pageType == 2) {

            pageLogic = new EditPostLogic(this, handler, forumId, termId, forumType, rootForumId);
            if (unitId != 0) {
                ((EditPostLogic) pageLogic).setTagId(unitId);
            }
        } else if (pageType == 3) {

            pageLogic = new EditReplyLogic(this, handler, postId);

        } else {
            // The logic object is left null here.
            NTLog.error("ActivityEditPostAndReply", "启动参数有误");
        }

        // Cached before setupPageMode, whose delayed keyboard call and touch listener use it.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setupPageMode();

        // The skin registration key must match the one passed to removeSkinView in onDestroy.
        SkinManager.getInstance().applySkin("ActivityEditPostAndReply", getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each end event in onPause pairs with the latest start.
        startTime = System.currentTimeMillis();

        HashMap<String, String> startJsonMap = new HashMap<String, String>();
        addBaseStatistics(startJsonMap);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", startJsonMap);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> endJsonMap = new HashMap<String, String>();
        addEndStatistics(endJsonMap);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", endJsonMap);
    }

    @Override
    protected void onDestroy() {

        if (pageLogic != null) {
            pageLogic.release();
        }
        if (progressDialog != null) {
            progressDialog = null;
        }
        SkinManager.getInstance().removeSkinView("ActivityEditPostAndReply");
        super.onDestroy();
    }

    private void readLaunchParams() {

        Intent intent = getIntent();
        Bundle params = intent.getBundleExtra("key_launch_bundle");

        if (params != null) {

            // Missing int and long keys read as 0, except rootForumId (defaults to -1) and unitId
            // (explicitly 0).
            pageType = params.getInt("key_page_type");
            postId = params.getLong("key_post_id");
            postName = params.getString("key_post_name");
            termId = params.getLong("key_term_id");
            forumId = params.getLong("key_forum_id");
            rootForumId = params.getLong("key_root_forum_id", -1);
            forumName = params.getString("key_forum_name");
            forumType = params.getInt("key_forum_type");
            unitId = params.getLong("key_unit_id", 0);

            // Finishes only when all three groups hold: it is not a reply with a nonzero postId
            // and a non-empty postName, the type is neither 1 nor 2, and the forum fields are
            // incomplete. So types 1 and 2 always pass, as does any bundle with a nonzero termId,
            // a non-empty forumName and a nonzero forumId or forumType.
            if ((pageType != 3 || postId == 0 || TextUtils.isEmpty(postName))
                    && (pageType != 1) && (pageType != 2)
                    && (termId == 0 || (forumId == 0 && forumType == 0) || TextUtils.isEmpty(forumName))) {

                NTLog.error("ActivityEditPostAndReply", "launchActivityBrowser failed:params error!");
                // finish only marks the activity to close; onCreate still runs to its end after
                // this returns.
                finish();
            }
        } else {

            NTLog.error("ActivityEditPostAndReply", "launchActivityBrowser failed:params error!");
            finish();
        }
    }

    private void bindViews() {

        sendButton = (TextView) findViewById(R.id.edit_page_send_btn);
        replyPostTitle = (TextView) findViewById(R.id.edit_page_reply_post_title);
        postTitleContainer = (LinearLayout) findViewById(R.id.edit_page_send_post_title_container);
        postTitleEditor = (EditText) findViewById(R.id.edit_page_post_title_editor);
        insertImageView = (ImageView) findViewById(R.id.edit_page_insert_image);
        selectForumView = (TextView) findViewById(R.id.edit_page_selete_forum);
        contentEditor = (RichEditor) findViewById(R.id.edit_page_content_editor);
    }

    private void setupPageMode() {

        // In the new-post type 1, the forum selector shows the current forum name and stays
        // clickable.
        if (pageType == 1) {
            replyPostTitle.setVisibility(View.GONE);
            setTitle(getString(R.string.forum_title_new_post));
            selectForumView.setText(String.format(getString(R.string.forum_selete_forum), forumName));
        } else if (pageType == 2) {
            replyPostTitle.setVisibility(View.GONE);
            setTitle(getString(R.string.forum_title_new_post));

            // Type 2 keeps the given forum: the selector is restyled and disabled, so its click
            // handler does not fire.
            selectForumView.setBackgroundResource(R.drawable.bg_send_post_btn_inavali);
            selectForumView.setTextColor(getResources().getColor(R.color.color_ffffff));
            selectForumView.setText(String.format(getString(R.string.forum_selete_forum), forumName));
            selectForumView.setEnabled(false);

        } else if (pageType == 3) {

            replyPostTitle.setVisibility(View.VISIBLE);
            replyPostTitle.setText(postName);
            setTitle(getString(R.string.forum_replay));
            // Hiding the title container is how the other methods recognize reply mode. The
            // content listener, the back handling and the delayed keyboard call all test this
            // visibility.
            postTitleContainer.setVisibility(View.GONE);
            selectForumView.setVisibility(View.GONE);
            contentEditor.setHint(R.string.forum_write_reply);
        }
        setupContentEditor();

        // Send starts disabled; only the title watcher or the content listener turns it on.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        insertImageView.setOnClickListener(this);
        selectForumView.setOnClickListener(this);

        // Eraser badge on the title field; tapping it clears the title, which in turn hides the
        // badge through the text watcher.
        eraserBadge = new BadgeView(this, postTitleEditor);
        eraserBadge.setBackgroundResource(R.drawable.ico_edit_eraser_selector);
        eraserBadge.setBadgePosition(6);
        eraserBadge.setBadgeMargin(Util.dpToPx(this, 3));
        eraserBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTitleEditor.setText("");
            }
        });

        postTitleEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    eraserBadge.hide();
                } else {
                    // Setting the same text again fires afterTextChanged, which shows the badge
                    // again for a non-empty title. The selection then puts the cursor at the end.
                    postTitleEditor.setText(postTitleEditor.getEditableText().toString());
                    postTitleEditor.setSelection(postTitleEditor.getEditableText().toString().length());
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

                // Drives send in the post modes. Example: a title of three spaces shows the eraser
                // but leaves send disabled, because the title is blank; "a" enables it.
                if (s.toString().length() == 0) {
                    eraserBadge.hide();
                    sendButton.setEnabled(false);
                } else {
                    eraserBadge.show();

                    if (StringUtil.isBlank(s.toString())) {
                        sendButton.setEnabled(false);
                    } else {
                        sendButton.setEnabled(true);
                    }
                }
            }
        });

        // The emoji filter goes first, followed only by the first existing filter; later filters
        // are dropped. With no existing filters, the filters are left unchanged.
        if (postTitleEditor.getFilters().length > 0) {

            postTitleEditor.setFilters(new InputFilter[]{new EmojiCharacterFilter(), postTitleEditor.getFilters()[0]});
        }

        // After 200 ms, the keyboard opens on the title in the post modes and on the content
        // editor in reply mode.
        postTitleEditor.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (postTitleContainer.getVisibility() == View.VISIBLE) {
                    inputMethodManager.showSoftInput(postTitleEditor, 0);
                } else {
                    inputMethodManager.showSoftInput(contentEditor, 0);
                }
            }
        }, 200);
    }

    private void setupContentEditor() {

        contentEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                NTLog.debug("ActivityEditPostAndReply", "onFocusChange");

                // The insert-image button is visible only while the content editor has focus.
                if (!hasFocus) {
                    insertImageView.setVisibility(View.GONE);
                } else {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(contentEditor, InputMethodManager.SHOW_IMPLICIT);
                    insertImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Finger up or cancel hides the keyboard; returning false still lets the editor handle the
        // touch itself.
        contentEditor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        inputMethodManager.hideSoftInputFromWindow(contentEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                }
                return false;
            }
        });
        contentEditor.setTextChangeListener(new RichEditor.OnTextChangeListener() {

            @Override
            public void onContentChanged() {

                // Content drives send only in reply mode; in the post modes, only a non-blank
                // title enables it.
                if (postTitleContainer.getVisibility() != View.VISIBLE) {
                    if (StringUtil.isBlank(contentEditor.getText().toString())) {
                        sendButton.setEnabled(false);
                    } else {
                        sendButton.setEnabled(true);
                    }
                }
            }
        });
        if (contentEditor.getFilters().length > 0) {

            contentEditor.setFilters(new InputFilter[]{new EmojiCharacterFilter(), contentEditor.getFilters()[0]});
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1 and 3 are successes; codes 2 and 4 first cancel the logic's pending requests,
        // then show the failure.
        switch (msg.what) {
            case 1:
                showPostResult(true, msg);
                break;
            case 2:
                pageLogic.cancelRequests();
                showPostResult(false, msg);
                break;
            case 3:
                showPostResult(true, msg);
                break;
            case 4:
                pageLogic.cancelRequests();
                showPostResult(false, msg);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        if (viewId == R.id.edit_page_send_btn) {

            // This check runs before any dialog is shown, so offline taps only toast.
            if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                ToastUtil.showToast(R.string.forum_network_err);
                return;
            }
            // The content is capped at 10000 characters, and the toast reports the excess.
            // Example: 10250 characters gives 250.
            if (contentEditor.getText().toString().length() > 10000) {
                ToastUtil.showToast(ResourcesUtils.getFormattedString(R.string.forum_text_longer_then_limit, contentEditor.getText().toString().length() - 10000));
                return;
            }
            // The dialog must exist before sending, because showPostResult updates it when the
            // result message arrives.
            showProgressDialog();
            pageLogic.startSending(postTitleEditor.getText().toString(), contentEditor.getText().toString());

        } else if (viewId == R.id.edit_page_insert_image) {

            if (maxMemory - Runtime.getRuntime().totalMemory() < memoryAtStart / 5) {
                ToastUtil.showToast(R.string.forum_low_memory);
                return;
            }
            showImageSourceMenu();

        } else if (viewId == R.id.edit_page_selete_forum) {

            // Request code 3 is handled in onActivityResult; the current forum is passed so the
            // picker can start from it.
            Intent intent = new Intent();
            intent.setClass(this, ActivitySelectForum.class);
            intent.putExtra("key_forum_id", forumId);
            intent.putExtra("key_forum_name", forumName);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Back is intercepted when the content is non-blank, or, in the post modes, when the title
        // is non-blank. Returning true consumes the key, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (!StringUtil.isBlank(contentEditor.getText().toString()) || (postTitleContainer.getVisibility() == View.VISIBLE && !StringUtil.isBlank(postTitleEditor.getText().toString())))) {

            showDiscardDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden before either closing or asking.
        if (inputMethodManager != null && contentEditor != null) {
            inputMethodManager.hideSoftInputFromWindow(contentEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Same emptiness test as onKeyDown: with nothing typed, the page closes without asking.
        if (StringUtil.isBlank(contentEditor.getText().toString())
                && (postTitleContainer.getVisibility() != View.VISIBLE || StringUtil.isBlank(postTitleEditor.getText().toString()))) {

            finish();
        } else {

            showDiscardDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes match the launches: 1 camera, 2 gallery, 3 forum selection. Results that
        // are not OK are ignored.
        if (resultCode == RESULT_OK) {

            Bitmap bitmap = null;
            String imagePath = null;

            switch (requestCode) {
                case 1:
                    try {
                        // The camera wrote to the file chosen in capturePhoto; processBitmap is
                        // called with both arguments null here, and a non-empty returned path is
                        // inserted.
                        imagePath = pageLogic.processBitmap(bitmap, imagePath);
                        if (!TextUtils.isEmpty(imagePath)) {
                            insertImage(imagePath);
                        }
                    } catch (Exception e) {

                        // Failures are only logged; nothing is inserted.
                        NTLog.error("ActivityEditPostAndReply", e.getMessage());
                    }
                    break;
                case 2:
                    try {
                        // For a gallery pick, the URI is resolved to a path, decoded to the
                        // editor's width, processed, and then inserted. Each step stops on a null
                        // or empty value.
                        Uri imageUri = data.getData();
                        if (imageUri != null) {
                            imagePath = pageLogic.getPhotoPath(imageUri);
                            if (!TextUtils.isEmpty(imagePath)) {
                                bitmap = ImageUtil.decodeBitmap(imagePath, contentEditor.getWidth());
                                imagePath = pageLogic.processBitmap(bitmap, imagePath);
                                if (!TextUtils.isEmpty(imagePath)) {
                                    insertImage(imagePath);
                                }
                            }
                        }
                    } catch (Exception e) {

                        NTLog.error("ActivityEditPostAndReply", e.getMessage());
                    }
                    break;
                case 3:
                    try {
                        // The forum result updates the ids, the name, the post logic's target
                        // forum (post modes only) and the selector label. Missing extras give
                        // forumId 0 and rootForumId -1.
                        forumId = data.getLongExtra("key_forum_id", 0);
                        forumName = data.getStringExtra("key_forum_name");
                        rootForumId = data.getLongExtra("key_root_forum_id", -1);
                        if (pageLogic instanceof EditPostLogic) {
                            ((EditPostLogic) pageLogic).setForumIds(forumId, rootForumId);
                        }

                        selectForumView.setText(String.format(getString(R.string.forum_selete_forum), forumName));
                    } catch (Exception e) {

                        NTLog.error("ActivityEditPostAndReply", e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Confirm dismisses the dialog and closes the page, discarding the text; cancel only
     * dismisses, so editing continues.
     */
    private void showDiscardDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogCommonView view = new DialogCommonView(this);
        builder.setView(view);
        view.setTitle(getString(R.string.forum_cancel_dialog_title));
        view.setMessage(R.string.forum_cancel_dialog_content);

        // Created before the button listeners so they can capture it as a final local.
        final AlertDialog dialog = builder.create();

        view.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        view.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void insertImage(String imagePath) {

        if (imagePath != null) {
            // The editor is measured before its width is used to size the decoded bitmap.
            ViewMeasureUtil.measureView(contentEditor);
            Bitmap bitmap = ImageUtil.decodeBitmap(imagePath, contentEditor.getWidth());
            contentEditor.insertImage(imagePath, bitmap);
            // Registering the path with the logic ties the inserted image to the later send.
            pageLogic.addPhoto(imagePath);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    inputMethodManager.showSoftInput(contentEditor, 0);
                }
            }, 200);
        }
    }

    private void showImageSourceMenu() {

        // Menu id 1 (camera) and id 2 (gallery) go through the dispatcher, so the permissions are
        // checked before the action runs.
        MenuPictureSelector.create(new MenuFragmentBase.MenuItemAction() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 1:
                        ActivityEditPostAndReplyPermissionsDispatcher.capturePhotoWithCheck(ActivityEditPostAndReply.this);
                        break;
                    case 2:
                        ActivityEditPostAndReplyPermissionsDispatcher.pickImageFromGalleryWithCheck(ActivityEditPostAndReply.this);
                        break;
                    default:
                        break;
                }
            }
        }, null, ResourcesUtils.getString(R.string.forum_insert_image)).show(getSupportFragmentManager(), "MenuAccountHeadSelector");
    }

    @NeedsPermission
    protected void pickImageFromGallery() {
        // Picks from external image media; the result returns under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    @NeedsPermission
    protected void capturePhoto() {
        // The photo goes to a fixed path, whose parent folders are created if the file is missing;
        // the output URI is attached through FileProviderUtil.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(EditPageUtil.cameraPhotoPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        FileProviderUtil.putOutputUri(this, intent, file);
        startActivityForResult(intent, 1);
    }

    private void showProgressDialog() {

        // Cancelling the waiting dialog cancels the requests and closes the dialog after the
        // delay, but keeps the page open.
        if (progressDialog == null) {

            progressDialog = DialogProgressWaiting.newInstance(ResourcesUtils.getString(R.string.forum_posting));
            progressDialog.setCancelListener(new DialogProgressWaiting.OnDialogCancelListener() {

                @Override
                public void onCancel() {

                    pageLogic.cancelRequests();
                    finishDelayed(false);
                }
            });
        }
        progressDialog.show(getSupportFragmentManager(), "DialogProgressWaiting");
    }

    private void showPostResult(boolean success, Message msg) {

        // The text comes from the message's data bundle; when it is missing or empty, the generic
        // failure string is used.
        String content = msg.getData().getString("key_message_content", ResourcesUtils.getString(R.string.forum_post_failed));
        if (TextUtils.isEmpty(content)) {
            content = ResourcesUtils.getString(R.string.forum_post_failed);
        }
        // The dialog exists here because onClick shows it before startSending.
        progressDialog.updateContent(content, false, !success);
        finishDelayed(success);
    }

    /**
     * After 2000 ms, the dialog is dismissed, and the page closes only on success. A failure
     * leaves the typed text in place for another try.
     */
    private void finishDelayed(final boolean shouldFinish) {

        Runnable r = new Runnable() {
            @Override
            public void run() {

                // isAdded guards against a dialog that is not currently attached, for example one
                // already dismissed.
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismiss();
                }
                if (shouldFinish) {
                    finish();
                }
            }
        };
        handler.postDelayed(r, 2000);
    }

    @OnNeverAskAgain
    protected void onPermissionNeverAskAgain() {
        // Reached from the dispatcher when a denied permission can no longer be requested through
        // the system prompt.
        PermissionDialogUtils.showPermissionDialog(ActivityEditPostAndReply.this, ResourcesUtils.getString(R.string.forum_camera_save));
    }

    /**
     * Nothing happens; the user can tap insert-image again to be asked once more.
     */
    @OnPermissionDenied
    protected void onPermissionDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher maps the request code back to the camera or gallery action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ActivityEditPostAndReplyPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void addEndStatistics(Map<String, String> extras) {
        // startTime is from the latest onResume, and endTime is the moment of this pause.
        extras.put("startTime", "" + startTime);
        extras.put("endTime", "" + System.currentTimeMillis());
        addBaseStatistics(extras);
    }

    private void addBaseStatistics(Map<String, String> extras) {
        // Every event carries the fixed learnType and the current termId, which is 0 if the launch
        // bundle lacked it.
        extras.put("learnType", "104");
        extras.put("termId", termId + "");
    }
}
