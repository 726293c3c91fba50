/*
 * Shows a post's replies one page at a time, and lets the user vote on, comment on, report or
 * delete the reply on screen. Each page change in PullToNextLayout points ReplyDetailLogic at that
 * reply, and the page's FragmentReplyDetail loads it. The logic reports back through the
 * activity's handler, and handleMessage sends each result to the current fragment, the like view
 * or the input bar. Keyboard visibility is inferred from how far the input bar moves between
 * layouts, and it decides whether the send button or the like view is shown. The event bus
 * registration in onCreate is undone in onDestroy, and statistics events are sent on resume and
 * pause.
 */
package com.netease.edu.study.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingle.pulltonextlayout.OnItemSelectListener;
import com.mingle.pulltonextlayout.PullToNextLayout;
import com.mingle.pulltonextlayout.adapter.PullToNextFragmentAdapter;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.fragment.FragmentReplyDetail;
import com.netease.edu.study.forum.logic.ReplyDetailLogic;
import com.netease.edu.study.forum.menu.MenuForumAction;
import com.netease.edu.study.forum.statistic.ForumStatistics;
import com.netease.edu.study.forum.widget.ForumLoadingView;
import com.netease.edu.study.forum.widget.LikeFingerView;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;
import com.netease.framework.widget.EmojiCharacterFilter;
import com.netease.framework.widget.MenuFragmentBase;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.netease.framework.util.StringUtil;

/**
 * Handles clicks on the send button and the more icon, like toggles from LikeFingerView, and retry
 * requests from the loading view.
 */
public class ActivityReplyDetail extends BaseActivityEdu implements View.OnClickListener, LikeFingerView.OnLikeChangedListener, LoadingView.OnLoadingListener {

	/**
	 * Holds a serializable ArrayList<Long> of reply ids; start writes it and initData3 reads it
	 * back with the other KEY_ extras.
	 */
	public static final String KEY_REPLYID_ARRAY = "key_replyid_array";
	// 当前的回复详情fragment
	private Fragment mCurrentFragment;
	private EditText mCommentEditText;
	private PullToNextLayout mPullToNextLayout;
	private TextView mSend;
	private ImageView moreImg;
	private PullToNextFragmentAdapter mAdapter;
	/**
	 * Built in initData3 with this activity's handler, so every load, send, vote and delete result
	 * comes back through handleMessage.
	 */
	private ReplyDetailLogic mReplyDetailLogic;
	private boolean isKeyboardShow = false; // 键盘是否显示在屏幕上
	/**
	 * Set by a touch on the input while the keyboard is thought hidden. The next layout change
	 * then cannot mark the keyboard hidden, and that change clears the flag again.
	 */
	private boolean isTouchInput = false; // 是否点击输入框
	private ArrayList<Long> replyIds;
	/**
	 * Id at currentPosition when the activity is created, and the reply the logic starts with; it
	 * stays 0 when no id list was passed.
	 */
	private long currentReplyId;
	/**
	 * Size of replyIds. It sets the adapter's count and how many fragments initPager creates (at
	 * most three).
	 */
	private int replyCount;
	public static final String KEY_CURRENT_POSITION = "key_current_position";
	/**
	 * Starts from the intent and is updated on every page selection; onReload uses it to pick the
	 * reply to load again.
	 */
	private int currentPosition;
	private ForumLoadingView loadingView;
	public static final String KEY_POST_ID = "key_post_id";
	public static final String KEY_COMMENT_ID = "key_comment_id";
	public static final String KEY_SHOW_SOFTINPUT = "key_show_softinput";
	/**
	 * True while the input holds non-blank text; it keeps the send button visible after the
	 * keyboard hides.
	 */
	private boolean hasInputText = false;
	private RelativeLayout editLayout;
	/**
	 * Set on the first global layout to five times the input's measured height. For example, a 40
	 * px field gives 200 px, the smallest move of the bar that counts as the keyboard opening or
	 * closing.
	 */
	private int thresholdOfKeyboard;
	private LikeFingerView likeFingerView;
	private long postId;
	/**
	 * Taken from the intent; when true, the keyboard is opened after a reply loads, unless the
	 * logic reports the reply unavailable.
	 */
	private boolean showSoftInput;
	/**
	 * Set by a configuration change so that the layout changes of the next pass are not read as
	 * keyboard moves; onGlobalLayout clears it.
	 */
	private boolean isLayoutChange = false;
	/**
	 * Stays -1 when the caller gave none, matching the default read in initData3; it is passed to
	 * the logic on every page selection.
	 */
	private long commentId;
	/**
	 * Stays -1 until the first onResume; onPause reports it as startTime.
	 */
	private long resumeTime = -1;

	/**
	 * Packs every extra that initData3 reads; replyIds must hold an entry at currentPosition.
	 */
	public static void start(Context context, ArrayList<Long> replyIds, long postId, int currentPosition, long commentId,
			boolean showInputSoftInput) {
		Intent intent = new Intent(context, ActivityReplyDetail.class);
		intent.putExtra(KEY_REPLYID_ARRAY, replyIds);
		intent.putExtra(KEY_CURRENT_POSITION, currentPosition);
		intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_SHOW_SOFTINPUT, showInputSoftInput);
		intent.putExtra(KEY_COMMENT_ID, commentId);
		context.startActivity(intent);
	}
	
	/**
	 * 普通跳转
	 */
	public static void start(Context context, ArrayList<Long> replyIds, long postId,int currentPosition, boolean showSoftInput) {
		// Passes -1 as commentId, the same value initData3 uses when the extra is absent.
		start(context, replyIds, postId,currentPosition, -1, showSoftInput);
	}
	
	/**
	 * 通过评论看详情
	 */
	public static void start(Context context,ArrayList<Long> replyIDs,long postId,long commentId){
		// Opens at the first reply and never requests the keyboard.
		start(context, replyIDs,postId,0, commentId,false);
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views. initData3 runs first because
        // initPager needs replyCount, currentPosition and the logic, and the listeners use the
        // handler it creates.
        setContentView(R.layout.activity_replydetail);
        ForumInstance.getInstance().getEventBus().register(this);
        initData3();
        initViews();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Recorded so that the end event in onPause can report the time spent on this screen.
		resumeTime = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>();
		addLearnParams(map);
		ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", map);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Map<String, String> map = new HashMap<String, String>();
		// The end event carries startTime and endTime as well as the learn params sent with the
		// start event.
		addTimeParams(map);
		ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", map);
	}

    @Override
    protected void onDestroy() {
        if(mReplyDetailLogic != null){
            mReplyDetailLogic.release();
        }
        // Uses the same key that initViews passes to applySkin.
        SkinManager.getInstance().removeSkinView("ActivityReplyDetail");
        ForumInstance.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void onBackClicked() {
        super.onBackClicked();
		// Relies on the layout-based flag, not on the input method itself.
		if (isSoftInputShown()) {
			hideSoftInput();
		}
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation moves the input bar without any keyboard change, so the layout changes that
		// follow are skipped.
		isLayoutChange = true;
	}
    
    /**
     * 初始化一些数据
     */
    private void initData3() {
        // This handler goes to ReplyDetailLogic; each message it receives is forwarded to
        // handleMessage on this activity.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return ActivityReplyDetail.this.handleMessage(message);
            }
        });
        currentPosition = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        replyIds =  (ArrayList<Long>) getIntent().getSerializableExtra(KEY_REPLYID_ARRAY);
		postId = getIntent().getLongExtra(KEY_POST_ID, 0);
		showSoftInput = getIntent().getBooleanExtra(KEY_SHOW_SOFTINPUT, false);
		commentId = getIntent().getLongExtra(KEY_COMMENT_ID,-1 );
		// A missing list becomes empty, which leaves currentReplyId at 0 and replyCount at 0, so
		// initPager adds no fragments.
		if(replyIds == null){
			replyIds = new ArrayList<Long>();
		}else{
			// currentPosition must be a valid index into replyIds, or get throws
			// IndexOutOfBoundsException.
			currentReplyId = replyIds.get(currentPosition);
		}
        replyCount = replyIds.size();
        // Releases any earlier logic before a new one replaces it.
        if (mReplyDetailLogic != null) {
            mReplyDetailLogic.release();
        }
        mReplyDetailLogic = new ReplyDetailLogic(this, this.handler, currentReplyId, postId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean shouldCloseApplication() {
        return true;
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        moreImg = (ImageView) findViewById(R.id.forum_toolbar_more_image);
        loadingView = (ForumLoadingView) findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);
        // Loading stays visible until a handled message hides it; a retry reaches onReload.
        loadingView.showLoading();
        mSend = (TextView) findViewById(R.id.reply_comment_send);
        editLayout = (RelativeLayout) findViewById(R.id.reply_edit_layout);
        likeFingerView = (LikeFingerView) findViewById(R.id.reply_likefinger);
        mCommentEditText = (EditText) findViewById(R.id.reply_comment_text);
        mPullToNextLayout = (PullToNextLayout) findViewById(R.id.pullToNext_layout);
        initListeners();//设置监听
        SkinManager.getInstance().applySkin("ActivityReplyDetail", getWindow().getDecorView());
        // Runs last, because its selection callback uses the input field and the logic, and both
        // are ready by then.
        initPager();
    }

    private void initListeners() {
        // 添加输入检测，决定发送按钮是否可以点击
        mCommentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty string or one StringUtil.isBlank rejects disables send, so
                // whitespace-only comments cannot be sent.
                if (s.toString().length() == 0 || StringUtil.isBlank(s.toString())) {
                    hasInputText = false;
                    mSend.setEnabled(false);
                } else {
					hasInputText = true;
                    mSend.setEnabled(true);
                }
            }
        });
		// Puts the emoji filter in front of the first existing filter and drops any others. With
		// no existing filter, none is added.
		if (mCommentEditText.getFilters().length > 0) {
			mCommentEditText.setFilters(new InputFilter[] { new EmojiCharacterFilter(), mCommentEditText.getFilters()[0] });
		}

        // 根据输入栏顶部位置的变化判断软键盘是否弹出
        editLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The bar moving up by more than the threshold means the keyboard opened. For
				// example, with a threshold of 200, a top going from 1600 to 900 gives 700 > 200.
				// Moving down by more than the threshold means it closed, unless a touch just
				// happened.
				if (!isLayoutChange) {
					if (top - oldTop > thresholdOfKeyboard) {
						if (!isTouchInput) {
							isKeyboardShow = false;
						}
					} else if (oldTop - top > thresholdOfKeyboard) {
						isKeyboardShow = true;
					}
					// Cleared after every counted change, so one touch protects only one layout
					// change.
					isTouchInput = false;
				}
			}
		});
		// 当键盘隐藏时，显示喜欢按钮
		editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// If the input has not been measured yet (height 0), the threshold stays 0 and is
				// computed again on the next pass.
				if (thresholdOfKeyboard == 0) {
					thresholdOfKeyboard = mCommentEditText.getMeasuredHeight() * 5;
				}
                if (isKeyboardShow) {
                    mSend.setVisibility(View.VISIBLE);
                    likeFingerView.setVisibility(View.GONE);
                } else {
                    // With the keyboard hidden, send disappears only when there is no text; typed
                    // text keeps it on screen beside the like view.
                    if (hasInputText == false) {
                        mSend.setVisibility(View.GONE);
						mSend.setEnabled(false);
                    }
                    likeFingerView.setVisibility(View.VISIBLE);
                }
				// Ends the skip window opened by onConfigurationChanged once a full layout pass
				// has finished.
				isLayoutChange = false;
			}
		});
        mCommentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText handle the touch itself, for example to place
				// the cursor, while the keyboard is also scheduled.
				delayShowSoftInput();
				if (!isKeyboardShow) {
					isTouchInput = true;
				}
				return false;
			}

		});
        likeFingerView.setOnLikeChangedListener(this);
        mSend.setOnClickListener(this);
        moreImg.setOnClickListener(this);
    }

	private void delayShowSoftInput() {
		// Waits 500 ms on the handler before focusing and opening the keyboard.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput2();
			}
		}, 500);
	}
    /**
     * 键盘是否展示
     * @return true 如果键盘展示
     */
    public boolean isSoftInputShown() {
        return isKeyboardShow;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentEditText.getWindowToken(),0);
    }
    
    
    /**
     * 让输入框获取焦点并弹出软键盘
     */
    private void showSoftInput2(){
        // Focus comes first because showSoftInput acts on the focused view.
        mCommentEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCommentEditText, 0);
    }

    private void showPlusOneAnimation() {
        // The view is shown for the animation and hidden again when the animation ends.
        final View plusOneView = findViewById(R.id.plus_one_more);
        plusOneView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.plus_one_more);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                plusOneView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        plusOneView.startAnimation(animation);
    }
    /**
     * 初始化Pageer 数据
     */
    private void initPager() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Creates at most three fragments whatever the count. For example, 10 replies give 3
        // fragments with an adapter count of 10.
        if(replyCount == 1){
            fragments.add(FragmentReplyDetail.newInstance());
        }
        else if(replyCount == 2){
            fragments.add(FragmentReplyDetail.newInstance());
            fragments.add(FragmentReplyDetail.newInstance());
        }else if(replyCount >= 3){
            fragments.add(FragmentReplyDetail.newInstance());
            fragments.add(FragmentReplyDetail.newInstance());
            fragments.add(FragmentReplyDetail.newInstance());
        }
        
        mAdapter = new PullToNextFragmentAdapter(getSupportFragmentManager(), fragments);
        mAdapter.setCount(replyCount);
        mPullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelectItem(int position, View view) {
                // The logic is pointed at the new position, reset to page 1 and given that reply
                // id and commentId before the position's fragment is asked to load. The unsent
                // text is then cleared.
                currentPosition = position;
                mReplyDetailLogic.switchPackage(position);
                mReplyDetailLogic.setPageIndex(1);
                mReplyDetailLogic.setReplyId(replyIds.get(position));
				mReplyDetailLogic.setCommentId(commentId);
                mCurrentFragment = mAdapter.getItem(position);
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).loadReply(replyIds.get(position), position);
                }
                mCommentEditText.setText("");
            }
        });
        mPullToNextLayout.setOnInterceptTouchEventCallBack(new PullToNextLayout.OnInterceptTouchEventCallBack() {

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Any touch the pager intercepts hides the keyboard; returning false leaves the
                // touch to the pager's normal handling.
                if (isSoftInputShown()) {
                    hideSoftInput();
                }
                return false;
            }
        });
        // Opens on the page given in the intent.
        mPullToNextLayout.setAdapter(mAdapter, currentPosition);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes come from ReplyDetailLogic through the handler. Most branches act only when the
        // current fragment is a FragmentReplyDetail.
        switch (msg.what) {
            // Shows the loaded package, updates the like view and may open the keyboard. Unlike
            // 61454, it leaves the loading view as it is.
            case 61441:
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).showReplyPackage(mReplyDetailLogic.getCurrentPackage());
                }
                if (mReplyDetailLogic.getCurrentPackage().replyDetail != null && mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto() != null) {
                    updateVoteState(mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getHasVoteUp(),mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getCountVote());
                }
				if (showSoftInput && !mReplyDetailLogic.isReplyUnavailable()) {
                	delayShowSoftInput();
				}
                // The bar is shown first, then hidden when replying is unavailable. The 60 dp
                // bottom margin keeps the pager clear of the bar and is only set, never reset.
                editLayout.setVisibility(View.VISIBLE);
                if (mReplyDetailLogic.isReplyUnavailable()) {
                    // 禁止发言
                    editLayout.setVisibility(View.GONE);
                } else {
                    // 可以发言时给输入栏留出位置
                    ((RelativeLayout.LayoutParams) mPullToNextLayout.getLayoutParams()).bottomMargin = Util
                            .dpToPx(this, 60.0F);
                }
                break;
            // INVISIBLE hides the bar but keeps its space; the fragment shows an error view here,
            // and an empty view under 61443.
            case 61442:
                editLayout.setVisibility(View.INVISIBLE);
                loadingView.hideLoading();
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).showErrorView();
                }
                break;
            case 61443:
                editLayout.setVisibility(View.INVISIBLE);
                loadingView.hideLoading();
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).showEmptyView();
                }
                break;
            // Hides loading and ends the fragment's load-more; 61449 ends load-more without
            // touching the loading view.
            case 61445:
                loadingView.hideLoading();
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).onLoadMoreFinished();
                }
                break;
            case 61446:
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).resetLoadingFlag();
                }
                break;
            // Clears the input, closes the keyboard, dismisses the logic's progress dialog and
            // tells the fragment a comment was added.
            case 61447:
                mCommentEditText.setText("");
                // 关闭输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
                mReplyDetailLogic.dismissProgressDialog();
                if (mCurrentFragment != null) {
                    ((FragmentReplyDetail) mCurrentFragment).onCommentAdded();
                }
                break;
            case 61448:
                mReplyDetailLogic.dismissProgressDialog();
                break;
            case 61449:
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).onLoadMoreFinished();
                }
                break;
            // Shows the success toast, has the fragment notify a forum refresh, and closes the
            // activity.
            case 61450:
                ToastUtil.showToast(R.string.toast_success_tips);
                if (mCurrentFragment != null) {
                    ((FragmentReplyDetail) mCurrentFragment).notifyForumRefresh();
                }
                finish();
                break;
            case 61451:
                ToastUtil.showToast(R.string.toast_failure_tips);
                break;
            // Stops the like animation started in onLikeChanged and copies vote state and count
            // from the current package.
            case 61452:
                likeFingerView.stopLikeAnimation();
                if (mReplyDetailLogic.getCurrentPackage().replyDetail != null && mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto() != null) {
                    updateVoteState(mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getHasVoteUp(), mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getCountVote());
                }
                if (mCurrentFragment != null) {
                    ((FragmentReplyDetail) mCurrentFragment).onVoteChanged();
                }
                break;
            // Stops the animation and shows a network error; the like view's state is not set back
            // here.
            case 61453:
                likeFingerView.stopLikeAnimation();
                ToastUtil.showToast(R.string.forum_network_error);
                break;
            // Same handling as 61441, plus hiding the loading view.
            case 61454:
                loadingView.hideLoading();
                if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
                    ((FragmentReplyDetail) mCurrentFragment).showReplyPackage(mReplyDetailLogic.getCurrentPackage());
                }
                if (mReplyDetailLogic.getCurrentPackage().replyDetail != null && mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto() != null) {
                    updateVoteState(mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getHasVoteUp(),mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getCountVote());
                }
				if (showSoftInput && !mReplyDetailLogic.isReplyUnavailable()) {
                	delayShowSoftInput();
				}
                editLayout.setVisibility(View.VISIBLE);
                if (mReplyDetailLogic.isReplyUnavailable()) {
                    // 禁止发言
                    editLayout.setVisibility(View.GONE);
                } else {
                    // 可以发言时给输入栏留出位置
                    ((RelativeLayout.LayoutParams) mPullToNextLayout.getLayoutParams()).bottomMargin = Util
                            .dpToPx(this, 60.0F);
                }
                break;
            default:
                break;
        }
        // Every code, including unknown ones, is reported as handled.
        return true;
    }

    public void updateVoteState(boolean hasLiked, int count) {
		// Sets the finger's liked state and the count shown next to it.
		likeFingerView.setFingerLike(hasLiked);
		likeFingerView.setNumber(count);
    }
    
    
    
    /**
     * 事件监听
     * @param event
     */
    public void onEventMainThread(ForumEvent event) {
        // Type 3 carrying vote params passes the count and state for that comment to the fragment.
        // Type 4 with null data tells the fragment a comment was deleted.
        switch (event.type) {
        case 3:
            if (event.data != null && event.data instanceof ForumEvent.ForumVoteEventParams) {
                if(mCurrentFragment != null){
                    int countVote = ((ForumEvent.ForumVoteEventParams) event.data).countVote;
                    boolean hasVoteUp = ((ForumEvent.ForumVoteEventParams) event.data).hasVoteUp;
                    // This local commentId applies only to this event and does not change the
                    // field.
                    long commentId = ((ForumEvent.ForumVoteEventParams) event.data).commentId;
                    ((FragmentReplyDetail) mCurrentFragment).updateCommentVote(countVote,hasVoteUp,commentId);
                }
            }
            break;
        case 4:
			if (mCurrentFragment != null && event.data == null) {
				((FragmentReplyDetail) mCurrentFragment).onCommentDeleted();
			}
            break;

        default:
            break;
        }
        
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.forum_toolbar_more_image) {
            // The menu opens only once the current package holds a reply with its dto.
            if (mReplyDetailLogic.getCurrentPackage().replyDetail == null || mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto() == null) {
                return;
            }
            final AccountData account = ForumInstance.getInstance().getConfig().getAccountData();
            boolean isMyReply=false;
            if(account != null){
            	// The reply counts as the user's own when its replyer id equals the account uid;
            	// with no account it is false. The menu receives this flag.
            	isMyReply = (mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getReplyerId() == account.getUidLong());
            }
            MenuForumAction.create(new MenuFragmentBase.MenuItemAction() {
                
                @Override
                public void onClick(int which) {
                    // Item 1 opens a report, passing the reply's getId as courseId, getReplyerId
                    // as contentId and its content as the title. Item 0 asks to confirm deletion.
                    if(which == 1){
                        long courseId = mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getId();
                        long contentId = mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getReplyerId();
                        String title = mReplyDetailLogic.getCurrentPackage().replyDetail.getReplyDto().getContent();
                        ActivityReport.startReport(ActivityReplyDetail.this, courseId, contentId, "","", title, 1);
                    }else if(which == 0){
                        showDeleteDialog();
                    }
                }
            }, new MenuFragmentBase.OnDialogDismiss() {
                @Override
                public void onDismiss(Bundle bundle) {
                }
            },isMyReply).show(getSupportFragmentManager(), "MenuForumAction");
        } else if (id == R.id.reply_comment_send) {
            // Sends the raw text; the watcher enables send only for non-blank input.
            mReplyDetailLogic.sendComment(mCommentEditText.getText().toString());
        } else if (id == R.id.reply_comment_text) {
        }
    }

    
    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogCommonView commonView = new DialogCommonView(ActivityReplyDetail.this);
        builder.setView(commonView);
        commonView.setTitle(R.string.make_sure_delete_title);
        commonView.setMessage(R.string.make_sure_delete_reply_tips);
        final AlertDialog dialog = builder.create();

        commonView.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion is requested before the dialog closes; its result is handled later
                // through the handler.
                mReplyDetailLogic.deleteReply();
                dialog.dismiss();
            }
        });
        commonView.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setCannotLoadMore(boolean status) {
        // Passes the flag straight to PullToNextLayout.
        mPullToNextLayout.setCannotLoadMore(status);
    }

    public void setCannotPullToNext(boolean status) {
        mPullToNextLayout.setCannotPullToNext(status);
    }

    @Override
    public void onLikeChanged(boolean status) {
        // The animation runs until handleMessage stops it in branch 61452 or 61453.
        likeFingerView.startLikeAnimation();
        if (status) {
            showPlusOneAnimation();
            // 1 votes up and also plays the plus-one animation; 0 withdraws the vote.
            mReplyDetailLogic.voteReply(1);
        } else {
            mReplyDetailLogic.voteReply(0);
        }
    }
    /**
     * 获取数据拉取vm
     */
    public ReplyDetailLogic getReplyDetailLogic() {
        return mReplyDetailLogic;
    }

    @Override
    public void onReload() {
        if (mCurrentFragment != null && mCurrentFragment instanceof FragmentReplyDetail) {
            // Reload uses the position of the page currently shown and does nothing if it is out
            // of range.
            if(currentPosition < replyIds.size()){
                ((FragmentReplyDetail) mCurrentFragment).loadReply(replyIds.get(currentPosition),currentPosition);
            }

        }
    }

	private void addTimeParams(Map<String, String> params) {
		// startTime is -1 if a pause comes before any resume. For example, resuming at 1000 and
		// pausing at 61000 sends startTime 1000 and endTime 61000.
		params.put("startTime", "" + resumeTime);
		params.put("endTime", "" + System.currentTimeMillis());
		addLearnParams(params);
	}

	private void addLearnParams(Map<String, String> params) {
		// termId comes from the NOWTERMID preference and is 0 when it is not set.
		params.put("learnType", "104");
		params.put("termId", "" + StudyPrefHelper.getLong(BaseApplication.getInstance(), "NOWTERMID", 0L));
	}
}
