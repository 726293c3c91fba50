/*
 * Shows one announcement: a title, a publish time formatted with a pattern taken from string
 * resources, and rich-text content converted to HTML and shown in a web-view fragment that the
 * module config supplies. The start method packs every value into intent extras, readSceneScope
 * copies them into fields, and initViews reads those fields during onCreate. On each resume a
 * page-display event is recorded with the caller's attribute map. When the user is enrolled, each
 * resume also sends a user_learn_start event and each pause sends a user_learn_end event carrying
 * the interval since that resume.
 */
package com.netease.edu.study.coursedetail.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.RichTextUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class ActivityAnnounceDetail extends BaseActivityEdu {

	/**
	 * Extra keys shared by start and readSceneScope; both sides must use the same constant or the
	 * value is lost.
	 */
	private static final String KEY_STATISTICS_ATTRIBUTE = "KEY_STATISTICS_ATTRIBUTE";
	private static final String KEY_TITLE = "KEY_TITLE";
	private static final String KEY_TIME = "KEY_TIME";
	private static final String KEY_RICH_CONTENT = "KEY_RICH_CONTENT";
	private static final String KEY_IS_ENROLL = "KEY_IS_ENROLL";

	/**
	 * Caller-supplied map; stays null when the extra is absent, and then putLearnParams adds only
	 * learnType.
	 */
	private HashMap<String , String> statisticsAttribute;
	private String title = "";
	private long publishTime;
	private String richContent = "";
	/**
	 * Set on every onResume; -1 means the screen has not been resumed yet.
	 */
	private long resumeTime = -1;
	private boolean isEnroll = false;

	/**
	 * HashMap is Serializable, so the map travels as a Serializable extra and readSceneScope casts
	 * it back.
	 */
	public static void start(Context context,HashMap<String , String> statisticsAttribute, String title, long publishTime, String richContent, boolean isEnroll){
		Intent intent = new Intent(context , ActivityAnnounceDetail.class);
		intent.putExtra(KEY_STATISTICS_ATTRIBUTE , statisticsAttribute);
		intent.putExtra(KEY_TITLE , title);
		intent.putExtra(KEY_TIME , publishTime);
		intent.putExtra(KEY_RICH_CONTENT , richContent);
		intent.putExtra(KEY_IS_ENROLL , isEnroll);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce_detail);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CourseDetailStatistics.getInstance().recordWithParams(1119, 1321, "页面展示", statisticsAttribute);
		// Taken on every resume, so each resume/pause pair reports its own interval; resuming at
		// 1000 and pausing at 4000 gives startTime 1000 and endTime 4000.
		resumeTime = System.currentTimeMillis();
		if(isEnroll){
			HashMap<String ,String > params  = new HashMap<String, String>();
			putLearnParams(params);
			CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_start",params);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(isEnroll){
			HashMap<String ,String > params  = new HashMap<String, String>();
			// endTime is read at pause time, and startTime is the resumeTime stored by the
			// matching onResume.
			putLearnTimeParams(params);
			CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_end",params);
		}
	}

	@Override
	public void onBackClicked() {
		super.onBackClicked();
		CourseDetailStatistics.getInstance().recordWithParams(1120, 1322, "点击返回", statisticsAttribute);
	}

	private void initViews(){
		TextView titleView = (TextView)findViewById(R.id.announce_detail_title);
		TextView timeView = (TextView)findViewById(R.id.announce_detail_time);
		titleView.setText(title);

		// The pattern comes from a string resource; format(Object) treats the boxed long as epoch
		// milliseconds, and a missing extra gives 0.
		SimpleDateFormat dateFormat = new SimpleDateFormat(ResourcesUtils.getString(R.string.coursedetail_yyyy_mm_dd_h_m));
		String time = dateFormat.format(publishTime);
		timeView.setText(time);

		// The module config decides which fragment hosts the HTML and may return null, in which
		// case no content fragment is added.
		Fragment fragmentWebView = CourseDetailInstance.getInstance().getConfig().newFragmentWebViewInstance("" , RichTextUtil.toHtml(richContent) , title);
		// When the fragment manager has already restored a fragment into the container after
		// recreation, adding another would stack a duplicate, so the add is skipped.
		if(fragmentWebView != null && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null){
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container , fragmentWebView).commit();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readSceneScope(Intent intent) {
		super.readSceneScope(intent);
		// The null check keeps an absent extra from overwriting statisticsAttribute.
		if(intent.getSerializableExtra(KEY_STATISTICS_ATTRIBUTE) != null){
			statisticsAttribute = (HashMap<String , String>)intent.getSerializableExtra(KEY_STATISTICS_ATTRIBUTE);
		}
		// getStringExtra returns null for a missing key, replacing the empty-string default.
		title = intent.getStringExtra(KEY_TITLE);
		publishTime = intent.getLongExtra(KEY_TIME , 0 );
		richContent = intent.getStringExtra(KEY_RICH_CONTENT);
		isEnroll = intent.getBooleanExtra(KEY_IS_ENROLL,false);
	}

	/**
	 * Puts the interval first, then the shared course parameters.
	 */
	private void putLearnTimeParams(Map<String,String> params){
		params.put("startTime", resumeTime + "");
		params.put("endTime", System.currentTimeMillis() + "");
		putLearnParams(params);
	}

	private void putLearnParams(Map<String,String> params){
		params.put("learnType", 201 + "");
		// termId and courseId are copied as strings from the caller's map; either is null if the
		// map lacks that key.
		if(statisticsAttribute != null){
			params.put("termId", statisticsAttribute.get("termId"));
			params.put("courseId", statisticsAttribute.get("courseId"));
		}
	}

}
