/*
 * Renders one survey, exam or exercise row of an assembled session from a CommDataModel. update
 * first calls bindData, which sets the zero-padded number, the name, the taken-type label, the
 * optional start time and the divider. Rows whose join type is ASSEMBLEJOIN then go through
 * bindJoinedState, which sets the highlight or normal colors and the lock and done icons. Other
 * rows get normal colors with both icons hidden. Type icons come from two static maps that all
 * instances share, refilled from SkinManager whenever initViews runs.
 */
package com.netease.edu.coursedetail.box.assembledsession;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.assembledsession.model.CommDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.ExamDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.QuestionnaireDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.QuizDataModel;
import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;

public class AssembledCommonItemBox extends ItemBoxBase {

	private TextView nameView;
	private TextView numView;
	private TextView takenTypeView;
	private ImageView doneImageView;
	private ImageView lockImageView;
	private ImageView typeImageView;
	private View dividerView;
	private View divideLineView;
	private TextView timeView;
	/**
	 * Static and keyed by "survey", "exercise" and "exam". Each initViews call overwrites the
	 * entries with drawables from the current skin, and every instance reads the same objects.
	 */
	private static final HashMap<String, Drawable> normalIconMap = new HashMap<String, Drawable>();
	private static final HashMap<String, Drawable> highlightIconMap = new HashMap<String, Drawable>();

	public AssembledCommonItemBox(Context context) {
		super(context);
	}

	public AssembledCommonItemBox(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AssembledCommonItemBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean hasItem(ItemData itemData) {
		// Ignores its argument and only checks that this box holds a model. The cast to
		// CommDataModel in update is not guarded by a type check.
		return this.itemData != null;
	}

	@Override
	protected void initViews() {
		inflate(this.getContext(), R.layout.box_assembled_common_item, this);
		nameView = (TextView) findViewById(R.id.assembled_item_name);
		numView = (TextView) findViewById(R.id.assembled_item_num);
		typeImageView = (ImageView) findViewById(R.id.img_type);
		takenTypeView = (TextView) findViewById(R.id.assembled_item_taken_type);
		divideLineView = findViewById(R.id.taken_type_time_divide_line);
		timeView = (TextView) findViewById(R.id.assembled_time);
		doneImageView = (ImageView) findViewById(R.id.ic_project_is_done);
		doneImageView.setImageResource(R.drawable.ic_assembled_done);
		lockImageView = (ImageView) findViewById(R.id.iv_assembled_item_lock);
		dividerView = findViewById(R.id.assemble_item_divider_line);
        loadDrawables();
	}

	private void loadDrawables() {
		normalIconMap.put("survey", SkinManager.getInstance().getDrawable2("ic_assemble_survey"));
		normalIconMap.put("exercise", SkinManager.getInstance().getDrawable2("ic_assemble_exercise"));
		normalIconMap.put("exam", SkinManager.getInstance().getDrawable2("ic_assemble_exam"));
		highlightIconMap.put("survey", SkinManager.getInstance().getDrawable2("ic_assemble_survey_highlight"));
		highlightIconMap.put("exercise", SkinManager.getInstance().getDrawable2("ic_assemble_exercise_highlight"));
		highlightIconMap.put("exam", SkinManager.getInstance().getDrawable2("ic_assemble_exam_highlight"));
	}

	@Override
	public void update() {
		if (hasItem(itemData)) {
			CommDataModel data = (CommDataModel) itemData;
			bindData(data);
			// The else branch resets colors and hides the lock and done icons, so that state from
			// an earlier joined model bound to this box does not remain.
			if (data.getAssembleJoinType() == CommDataModel.AssembleSessionJoinType.ASSEMBLEJOIN) {
				bindJoinedState(data);
			} else {
				numView.setTextColor(getResources().getColor(ResourceId.normalColor));
				nameView.setTextColor(getResources().getColor(ResourceId.normalColor));
				lockImageView.setVisibility(View.GONE);
				doneImageView.setVisibility(View.GONE);
			}
		}
	}

	private void bindData(CommDataModel data) {
		if (data != null) {
			setTypeDrawable(data);
			// set number style
			if (data.getPosition() < 10) {
				numView.setText("0" + data.getPosition());
			} else {
				numView.setText(String.valueOf(data.getPosition()));
			}

			// set name style
			nameView.setText(data.getText());

            takenTypeView.setText(getTakenTypeText(data));
			// The time and its separator line appear only when the start text is non-empty.
			// Otherwise both are removed from the layout.
			if (data.getStartText() != null && !TextUtils.isEmpty(data.getStartText())) {
				divideLineView.setVisibility(View.VISIBLE);
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(data.getStartText());
			} else {
				divideLineView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
			}

			// Only valid items repaint the divider. An invalid item keeps whatever background the
			// divider already had.
			if (data.getValid()) {
				dividerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
			}
		}
    }

	private void bindJoinedState(CommDataModel data) {
		setTypeDrawable(data);
		// set text color
		if (data.getRecommended()) {
			numView.setTextColor(getResources().getColor(ResourceId.highlightColor));
			nameView.setTextColor(getResources().getColor(ResourceId.highlightColor));
			nameView.setText(data.getText());
		} else {
			numView.setTextColor(getResources().getColor(ResourceId.normalColor));
			nameView.setTextColor(getResources().getColor(ResourceId.normalColor));
			nameView.setText(data.getText());
		}

		// control lock status
		lockImageView.setVisibility(View.VISIBLE);
		// Locked items show the lock icon; all others hide it.
		if (data.getLocked()) {
			lockImageView.setImageResource(ResourceId.lockIcon);
		} else {
			lockImageView.setVisibility(View.GONE);
		}

		// The done icon follows getFinished, independent of the lock state.
		if (data.getFinished()) {
            doneImageView.setVisibility(View.VISIBLE);
		} else {
			doneImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Color and drawable resource ids used by the two binding paths. The fields are static but not
	 * final.
	 */
	private static final class ResourceId {
		static int highlightColor = R.color.fc0;
		static int normalColor = R.color.fc2;
		static int lockIcon = R.drawable.ic_assembled_lock_grey;

	}

	/**
	 * Recommended items read the highlight map and others read the normal map. The subclass picks
	 * the key: QuestionnaireDataModel uses survey, ExamDataModel uses exam and QuizDataModel uses
	 * exercise. Any other CommDataModel leaves the previous icon in place.
	 */
	private void setTypeDrawable(CommDataModel data) {
		if (data != null) {
			if (data.getRecommended()) {
				if (data instanceof QuestionnaireDataModel) {
					typeImageView.setImageDrawable(highlightIconMap.get("survey"));
				} else if (data instanceof ExamDataModel) {
					typeImageView.setImageDrawable(highlightIconMap.get("exam"));
				} else if (data instanceof QuizDataModel) {
					typeImageView.setImageDrawable(highlightIconMap.get("exercise"));
				}

			} else {
				if (data instanceof QuestionnaireDataModel) {
					typeImageView.setImageDrawable(normalIconMap.get("survey"));
				} else if (data instanceof ExamDataModel) {
					typeImageView.setImageDrawable(normalIconMap.get("exam"));
				} else if (data instanceof QuizDataModel) {
					typeImageView.setImageDrawable(normalIconMap.get("exercise"));
				}
			}
		}
	}

	/**
	 * REQUIRED and OPTION map to localized labels. Any other taken type, or null data, returns an
	 * empty string, which blanks the label.
	 */
	private String getTakenTypeText(CommDataModel data) {
		String takenTypeText = "";
		if (data != null) {
			if (data.getTakenType() == CommDataModel.TakenType.REQUIRED) {
				takenTypeText = ResourcesUtils.getString(R.string.project_taken_type_required);
			} else if (data.getTakenType() == CommDataModel.TakenType.OPTION) {
				takenTypeText = ResourcesUtils.getString(R.string.project_taken_type_option);
			}
		}
		return takenTypeText;
	}
}
