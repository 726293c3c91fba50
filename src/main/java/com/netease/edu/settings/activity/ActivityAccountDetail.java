/*
 * Shows and edits the signed-in member's profile: avatar, login type, nickname and intro. The
 * content stays hidden behind a LoadingView until member info is fetched. If that fetch fails,
 * cached last-login data is used; if there is none, the screen shows its error state and finishes.
 * Tapping the avatar opens a camera/gallery menu, and each choice is gated by
 * ActivityAccountDetailPermissionsDispatcher. The picked image is rotated per EXIF for gallery
 * picks and held in headBitmap. Saving checks field lengths, then compresses and uploads a newly
 * picked avatar. The upload reply is parsed into lists of old and new image URLs.
 */
package com.netease.edu.settings.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.model.member.MemberMobVo;
import com.netease.edu.settings.R;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.settings.request.SettingRequestManager;
import com.netease.edu.settings.request.result.MemberGetInfoResult;
import com.netease.edu.settings.request.result.MemberUploadUserHeadImageResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivityAccountDetail extends BaseActivityEdu implements LoadingView.OnLoadingListener {

    /**
     * Filled by showAccountInfo from server or cached data. intro is never read from the member
     * object, so the intro box shows whatever saveAccountInfo last stored, which is empty at
     * first.
     */
    private String largeFaceUrl = "";
    private long   memberId     = 0l;
    private String nickName     = "";
    private String loginId      = "";
    private String intro        = "";

    /**
     * Both lists are rebuilt on each non-null upload reply. garbageUrls holds the values parsed
     * from the garbage-id string, and userDefUrls holds the two new image URLs.
     */
    private ArrayList<String> garbageUrls;
    private ArrayList<String> userDefUrls;

    private LoadingView loadingView;
    private View contentView;
    private ImageView headImage;
    private TextView usernameText;
    private EditText nicknameEdit;
    private EditText introEdit;

    /**
     * Holds an avatar picked on this screen. When it is non-null, showAccountInfo shows it instead
     * of the remote URL and saveAccountInfo uploads it.
     */
    private Bitmap headBitmap;
    private DisplayImageOptions headDisplayOptions;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityAccountDetail.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default head image covers both an empty URL and a failed load, and loaded images are
        // cached on disk.
        headDisplayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head_large)
                .showImageOnFail(R.drawable.default_head_large)
                .cacheOnDisk(true).build();
        setContentView(R.layout.activity_account_detail);
        initViews();
        initListeners();
        // Content stays hidden while loading, and loadAccountInfo is reached only through the
        // onReload callback.
        onPreCreate();
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        contentView = findViewById(R.id.content_view);
        headImage = (ImageView) findViewById(R.id.head_image);
        usernameText = (TextView) findViewById(R.id.text_username);
        nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
        introEdit = ((EditText) findViewById(R.id.edit_intro));
    }

    private void initListeners() {
        // Content stays hidden until showAccountInfo makes it visible.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnLoadingListener(this);

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.showContextMenu();
            }
        });

        // Registering also opens the menu on long press; the click listener above opens it on a
        // plain tap.
        registerForContextMenu(headImage);
    }

    @Override
    public void onPreCreate() {
        loadingView.reload();
    }

    @Override
    public void onReload() {
       loadAccountInfo();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Item ids 1 (camera) and 2 (gallery) are the ids matched in onContextItemSelected.
        menu.setHeaderTitle(getResources().getString(R.string.settings_menu_pic_change));
        menu.add(0, 1, 0, getResources().getString(R.string.settings_menu_pic_from_camera));
        menu.add(0, 2, 0, getResources().getString(R.string.settings_menu_pic_from_local));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each choice goes through the dispatcher, which runs the action at once if all
        // permissions are held and otherwise requests them first.
        switch (item.getItemId()) {
            case 1:
                ActivityAccountDetailPermissionsDispatcher.captureImageWithPermissionCheck(this);
                return true;
            case 2:
                ActivityAccountDetailPermissionsDispatcher.pickImageWithPermissionCheck(this);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored. Any exception while handling a result, such as missing
        // extras, is logged and swallowed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Request code 0 comes from captureImage and 1 from pickImage.
                switch (requestCode) {
                    case 0:
                        // 选取系统相机
                        NTLog.debug("Camre", data.getDataString());
                        Bundle bundle = data.getExtras();
                        // Without an output URI, the camera returns only a small thumbnail bitmap
                        // under the "data" extra.
                        headBitmap = (Bitmap) bundle.get("data"); //Camera数据
                        if (headBitmap != null) {
                            headImage.setImageBitmap(headBitmap);
                        }
                        break;
                    case 1:
                        handleGalleryResult(data);
                        break;
                    default:
                        NTLog.error("ActivityAccountDetail", "onActivityResult requestCode=" + requestCode + " 没有处理");
                }
            }
            catch (Exception e) {
                NTLog.error("ActivityAccountDetail", e.getMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleGalleryResult(Intent data) throws FileNotFoundException {

        // Stays 0, so no rotation is applied, when no data or URI came back.
        int degree = 0;
        if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Content URIs are resolved to a file path through the content resolver, while file
            // URIs are read straight from their path.
            if (!uri.getScheme().equalsIgnoreCase("file")) {
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(uri, null, null, null, null); //获取本地相册数据
                cursor.moveToFirst();
                // The path is taken from column index 1 of the first row of the query.
                String path = cursor.getString(1);
                NTLog.debug("ActivityAccountDetail", "File path :[" + cursor.getColumnCount() + path + "]");
                degree = getExifRotation(this, uri, path);
                InputStream inputStream = new FileInputStream(cursor.getString(1));
                headBitmap = ImageUtil.decodeStream(inputStream, 0, 0);
                Matrix matrix = new Matrix();
                // For example, an EXIF orientation of ROTATE_90 gives 90, and the decoded bitmap
                // is rotated by 90 degrees.
                matrix.postRotate(degree);

                if (headBitmap != null) {
                    // createBitmap with the matrix returns a new rotated bitmap, so a 90 or 270
                    // turn swaps the sides: 4000x3000 becomes 3000x4000.
                    headBitmap = Bitmap.createBitmap(headBitmap, 0, 0, headBitmap.getWidth(), headBitmap.getHeight(), matrix, true);
                    headImage.setImageBitmap(headBitmap);
                }
            }
            else {
                // 大图片旋转角度
                degree = getExifRotation(this, uri, uri.getPath());

                InputStream inputStream = new FileInputStream(uri.getPath());
                headBitmap = ImageUtil.decodeStream(inputStream, 0, 0);
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);

                if (headBitmap != null) {
                    // Same rotation as the content-URI branch, applied to the file read straight
                    // from the URI path.
                    headBitmap = Bitmap.createBitmap(headBitmap, 0, 0, headBitmap.getWidth(), headBitmap.getHeight(), matrix, true);
                    headImage.setImageBitmap(headBitmap);
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees. Normal, mirrored and unknown values
     * give 0, and any exception, such as an unreadable file or a null path, also gives 0.
     */
    private int getExifRotation(Context context, Uri uri, String path) {
        int degree = 0;
        try {
            context.getContentResolver().notifyChange(uri, null);
            File file = new File(path);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
            NTLog.info("ActivityAccountDetail", "Exif orientation: " + orientation);
        }
        catch (Exception e) {
            NTLog.error(ActivityAccountDetail.class.getSimpleName(), e.getMessage());
        }
        return degree;
    }

    @NeedsPermission
    protected void pickImage() {
        // Restricts the picker to the external image store and image MIME types; the result
        // returns under request code 1.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    @NeedsPermission
    protected void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is passed, so the result returns under code 0 carrying only the thumbnail.
        startActivityForResult(intent, 0);
    }

    private void showAccountInfo(MemberMobVo memberMobVo) {
        // Content is shown even when memberMobVo is null, and in that case the fields keep their
        // previous values.
        contentView.setVisibility(View.VISIBLE);

        if (memberMobVo != null) {
            memberId = memberMobVo.getId();
            largeFaceUrl = memberMobVo.getLargeFaceUrl();
            nickName = memberMobVo.getNickName();
            loginId = memberMobVo.getLoginId();

            // A locally picked avatar wins over the server URL, so reloading after a pick doesn't
            // revert it.
            if (headBitmap != null) {
                headImage.setImageBitmap(headBitmap);
            }
            else {
                StudyImageLoaderUtil.getInstance().displayImage(largeFaceUrl, headImage, headDisplayOptions);
            }

            // Login types -1, 3, 2 and 4 each pick a label string; any other value leaves the
            // label empty.
            int loginType = memberMobVo.getLoginType();
            String loginTypeStr = "";
            if (loginType == -1) {
                loginTypeStr = ResourcesUtils.getString(R.string.settings_login_type_netease_email);
            }
            else if (loginType == 3) {
                loginTypeStr = ResourcesUtils.getString(R.string.settings_login_type_renren);
            }
            else if (loginType == 2) {
                loginTypeStr = ResourcesUtils.getString(R.string.settings_login_type_weibo);
            }
            else if (loginType == 4) {
                loginTypeStr = ResourcesUtils.getString(R.string.settings_login_type_qq);
            }
            usernameText.setText(getString(R.string.settings_login_type, loginTypeStr));
            nicknameEdit.setText(nickName);
            introEdit.setText(intro);

            // The save button is wired only once profile data is shown, so a save can't run before
            // the profile loads.
            findViewById(R.id.titlebar_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAccountInfo();
                }
            });
        }
    }

    private void saveAccountInfo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before reading the fields.
        imm.hideSoftInputFromWindow(introEdit.getWindowToken(), 0);

        nickName = nicknameEdit.getText().toString();
        intro = introEdit.getText().toString();

        // The checks run in order: empty nickname, nickname over 14 characters, then intro over 80
        // characters. The first failure shows its toast and stops. For example, a 15-character
        // nickname is rejected even if the intro is fine. The fields above are already updated at
        // this point.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(R.string.settings_account_submit_nickname_empty);
        }
        else if (nickName.length() > 14) {
            ToastUtil.showToast(R.string.settings_account_submit_nickname_words_limit);
        }
        else if (intro != null && intro.length() > 80) {
            ToastUtil.showToast(R.string.settings_account_submit_intro_words_limit);
        }
        else {
            // A waiting dialog covers the save; the upload error path dismisses it.
            showWaitingDialog(false);
            boolean isSuccess = false;
            if (headBitmap != null) { //如果已经修改了本地头像，先上传图片
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 100. The upload is sent only if compression
                // succeeded.
                isSuccess = headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                if (isSuccess) {
                    uploadHeadImage(baos);
                }
            }
            // With no new avatar, or a failed compression, onSaveFinished runs at once; otherwise
            // the upload reply calls it.
            if (!isSuccess) {
                onSaveFinished();
            }
        }
    }

    private void uploadHeadImage(ByteArrayOutputStream baos) {

        SettingRequestManager.getInstance().uploadUserHeadImage(new Response.Listener<MemberUploadUserHeadImageResult>() {
            @Override
            public void onResponse(MemberUploadUserHeadImageResult memberUploadUserHeadImageResult) {
                if (memberUploadUserHeadImageResult != null) {
                    garbageUrls = new ArrayList<>(); //垃圾图片url
                    userDefUrls = new ArrayList<>();
                    // Parsing happens only when the garbage-id string and both new URLs are all
                    // non-empty.
                    if (!StringUtil.isEmpty(memberUploadUserHeadImageResult.getPhotoGarbageIds())
                            && !StringUtil.isEmpty(memberUploadUserHeadImageResult.getUserDef1Url())
                            && !StringUtil.isEmpty(memberUploadUserHeadImageResult.getUserDef2Url())) {

                        // The string is split on commas and needs at least two parts. For each
                        // part naming userdef1url or userdef2url, the piece after the first colon
                        // is kept. For example, "userdef1url:a1,userdef2url:b2" gives garbageUrls
                        // [a1, b2].
                        String[] strs = memberUploadUserHeadImageResult.getPhotoGarbageIds().split("[,]");

                        if (strs != null && strs.length >= 2) {
                            for (int i = 0; i < strs.length; i++) {
                                if (strs[i].contains("userdef1url")) {
                                    String[] userdefStr = strs[i].split("[:]");
                                    if (userdefStr != null && userdefStr.length > 1) {
                                        garbageUrls.add(userdefStr[1]);
                                    }
                                }
                                else if (strs[i].contains("userdef2url")) {
                                    String[] userdefStr = strs[i].split("[:]");
                                    if (userdefStr != null && userdefStr.length > 1) {
                                        garbageUrls.add(userdefStr[1]);
                                    }
                                }
                            }
                        }
                        // The new URLs are kept in a fixed order: userDef1 first, then userDef2.
                        userDefUrls.add(memberUploadUserHeadImageResult.getUserDef1Url());
                        userDefUrls.add(memberUploadUserHeadImageResult.getUserDef2Url());
                    }
                }
                onSaveFinished();
            }
        }, new StudyErrorListenerImp("ActivityAccountDetail") {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // Upload errors always show a toast, whatever was passed in. Only the
                // loading dialog is dismissed, and onSaveFinished is not called on this path.
                super.onError(errorCode, message, error, true);
                dismissWaitingDialog();
            }
        }, baos.toByteArray());
    }

    private void loadAccountInfo() {
        // 请求帐号信息，并显示
        SettingRequestManager.getInstance().getMemberInfo(new Response.Listener<MemberGetInfoResult>() {
            @Override
            public void onResponse(MemberGetInfoResult memberGetInfoResult) {
                // On success the spinner is hidden before the profile is filled in.
                loadingView.hideLoading();
                MemberMobVo memberMobVo = memberGetInfoResult.getMemberVo();
                showAccountInfo(memberMobVo);
            }
        }, new StudyErrorListenerImp("ActivityAccountDetail") {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                super.onError(errorCode, message, error, showToast);
                // If the request fails, cached last-login data is used so the screen can still
                // show a profile.
                MemberMobVo memberMobVo = getLastLoginMemberVo();
                if (memberMobVo != null) {
                    loadingView.hideLoading();
                    showAccountInfo(memberMobVo);
                }
                else {
                    // Reached only when there is no cached account, after getLastLoginMemberVo has
                    // already toasted and called finish.
                    loadingView.showError();
                }
            }
        });
    }

    private MemberMobVo getLastLoginMemberVo() {
        MemberMobVo memberMobVo = null;
        // 使用上次登陆缓存的数据
        AccountData accountData = SettingsInstance.getInstance().getScope().getLastLoginAccountData();
        // With no cached account, shows a login-first toast, finishes the screen and returns null.
        if (accountData == null) {
            ToastUtil.showToast(ResourcesUtils.getString(R.string.settings_account_login_first));
            finish();
        }
        else {
            memberMobVo = accountData.toMemberMobVo();
        }
        return memberMobVo;
    }

    private void onSaveFinished() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can rerun the pick or capture, or route the denial
        // to the handlers below.
        ActivityAccountDetailPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnNeverAskAgain
    protected void onPermissionNeverAskAgain() {
        // Called when a permission is denied and no rationale should be shown; a dialog names the
        // camera and storage permissions.
        PermissionDialogUtils.showPermissionDialog(this, ResourcesUtils.getString(R.string.settings_permission_camera_storage));
    }

    @OnPermissionDenied
    protected void onPermissionDeniedCallback() {
        // do nothing
    }
}
