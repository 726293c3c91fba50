/*
 * Renders one course (sub-session) row from a SubSessionDataModel. update runs only when hasItem
 * confirms the model type. It then calls bindData, which sets the number, name, course icon,
 * progress line, taken-type and learn-type labels, and the lock or download icon. After that, rows
 * joined through ASSEMBLEJOIN get bindGraduation, which sets the graduation badge and the
 * recommended colors and icon. All other rows get bindIntroduce, which sets normal colors and
 * shows the introduction text. asView returns null.
 */
package com.netease.edu.coursedetail.box.assembledsession;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.assembledsession.model.CommDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.SubSessionDataModel;
import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class SubSessionItemBox extends ItemBoxBase {
	private TextView nameView;
	private TextView numView;
	private ImageView typeImageView;

	private TextView takenTypeView;
	private View divideLineView;
	private TextView learnTypeView;
	private LinearLayout progressLayout;
	private TextView progressView;
	private TextView introduceView;
	private ImageView lockImageView;
	private View dividerView;
	private ImageView graduationImageView;
	private TextView graduationView;

	public SubSessionItemBox(Context context) {
		super(context);
	}

	public SubSessionItemBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubSessionItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews() {
		inflate(this.getContext(), R.layout.box_assembled_sub_session_item, this);
		nameView = (TextView) findViewById(R.id.assembled_course_name);
		numView = (TextView) findViewById(R.id.assembled_project_num);
		typeImageView = (ImageView) findViewById(R.id.img_type);
		takenTypeView = (TextView) findViewById(R.id.assembled_item_taken_type);
		divideLineView = findViewById(R.id.taken_type_time_divide_line);
		learnTypeView = (TextView) findViewById(R.id.assembled_course_learn_type);
		progressLayout = (LinearLayout) findViewById(R.id.graduation_progress_layout);
		progressView = (TextView) findViewById(R.id.assembled_course_learn_progress);
		introduceView = (TextView) findViewById(R.id.tv_assembled_introduce);
		lockImageView = (ImageView) findViewById(R.id.iv_assembled_course_lock_download);
		dividerView = findViewById(R.id.assemble_divider_line);
		graduationImageView = (ImageView) findViewById(R.id.img_graduation);
		graduationView = (TextView) findViewById(R.id.txt_graduation);
	}

	@Override
	public View asView() {
		return null;
	}

	@Override
	public void update() {
		if (hasItem(itemData)) {
			SubSessionDataModel data = (SubSessionDataModel) itemData;
			bindData(data);
			if(data.getAssembleJoinType() == CommDataModel.AssembleSessionJoinType.ASSEMBLEJOIN) {
				bindGraduation(data);
			}else {
				bindIntroduce(data);
			}
		}
	}

	@Override
	public boolean hasItem(ItemData itemData) {
		// The instanceof check also rejects null, so the cast in update cannot fail.
		return this.itemData != null && this.itemData instanceof SubSessionDataModel;
	}

    private void bindData(SubSessionDataModel data) {
        if (data != null) {
            // set number style
            if (data.getPosition() < 10) {
                numView.setText("0" + data.getPosition());
            } else {
                numView.setText(String.valueOf(data.getPosition()));
            }
            // Always the normal course icon here. bindGraduation may swap it for the highlight
            // icon when a joined row is recommended.
            typeImageView.setImageDrawable(SkinManager.getInstance().getDrawable2("ic_assemble_course"));
            nameView.setText(data.getText());
            if (data.getValid()) {
                dividerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            }
            // The progress line shows only when all four conditions hold: the item is exclusive,
            // its content is non-null, its start text is non-empty, and it is joined. For example,
            // an exclusive joined course with empty start text hides it.
            if (data.getExclusive() && data.getContent() != null && !TextUtils.isEmpty(data.getStartText())
                    && data.getAssembleJoinType() == CommDataModel.AssembleSessionJoinType.ASSEMBLEJOIN) {
                progressLayout.setVisibility(View.VISIBLE);
                progressView.setText(data.getStartText());
            } else {
                progressLayout.setVisibility(View.GONE);
            }

            takenTypeView.setText(getTakenTypeText(data));
            // The learn-type label takes the end text and appears together with its separator
            // line. Empty end text removes both.
            if (!TextUtils.isEmpty(data.getEndText())) {
                divideLineView.setVisibility(View.VISIBLE);
                learnTypeView.setVisibility(View.VISIBLE);
                learnTypeView.setText(data.getEndText());
            } else {
                divideLineView.setVisibility(View.GONE);
                learnTypeView.setVisibility(View.GONE);
            }
            // Made visible first so that only the final branch has to hide the icon.
            lockImageView.setVisibility(View.VISIBLE);
            // The lock wins over download: a locked item shows the lock even if purchased. If
            // neither applies, the icon is hidden.
            if (data.getLocked()) {
                lockImageView.setImageResource(ResourceId.lockIcon);
            } else if (data.getPurchased()) {
                lockImageView.setImageResource(ResourceId.downloadIcon);
            } else {
                lockImageView.setVisibility(View.GONE);
            }
        }
	}

	private void bindIntroduce(SubSessionDataModel data) {
		// Non-joined rows hide the graduation badge and use normal colors. The introduction
		// appears only when the content is non-empty.
		graduationImageView.setVisibility(View.GONE);
		graduationView.setVisibility(View.GONE);
		numView.setTextColor(getResources().getColor(ResourceId.normalColor));
		nameView.setTextColor(getResources().getColor(ResourceId.normalColor));
		if (!TextUtils.isEmpty(data.getContent())) {
			introduceView.setVisibility(View.VISIBLE);
			introduceView.setText(data.getContent());
		} else {
			introduceView.setVisibility(View.GONE);
		}
	}

	private void bindGraduation(SubSessionDataModel data) {
		introduceView.setVisibility(View.GONE);
		graduationImageView.setVisibility(View.VISIBLE);
		graduationView.setVisibility(View.VISIBLE);
		// A sort index of 2 shows the graduated badge and color, and 1 shows the not-graduated
		// badge. Any other value hides both views that were just made visible.
		if (data.getSortIndex() == 2) {
			graduationImageView.setImageDrawable(getResources().getDrawable(ResourceId.graduateIcon));
			graduationView.setText(ResourcesUtils.getString(R.string.coursedetail_box_graduated));
			graduationView.setTextColor(getResources().getColor(ResourceId.graduatedColor));
		} else if (data.getSortIndex() == 1){
			graduationImageView.setImageDrawable(getResources().getDrawable(ResourceId.ungraduateIcon));
			graduationView.setText(ResourcesUtils.getString(R.string.coursedetail_box_ungraduated));
			graduationView.setTextColor(getResources().getColor(ResourceId.ungraduatedColor));
		} else {
			graduationImageView.setVisibility(View.GONE);
			graduationView.setVisibility(View.GONE);
		}

		// set text color
		if (data.getRecommended()) {
			numView.setTextColor(getResources().getColor(ResourceId.highlightColor));
			typeImageView.setImageDrawable(SkinManager.getInstance().getDrawable2("ic_assemble_course_highlight"));
			nameView.setTextColor(getResources().getColor(ResourceId.highlightColor));
		} else {
			numView.setTextColor(getResources().getColor(ResourceId.normalColor));
			typeImageView.setImageDrawable(SkinManager.getInstance().getDrawable2("ic_assemble_course"));
			nameView.setTextColor(getResources().getColor(ResourceId.normalColor));
		}
		nameView.setText(data.getText());
	}


	/**
	 * REQUIRED and OPTION map to localized labels. Any other taken type, or null data, yields an
	 * empty string.
	 */
	private String getTakenTypeText(SubSessionDataModel data) {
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

	/**
	 * Color and drawable resource ids for the lock, download and graduation states and the two
	 * text colors.
	 */
	private static final class ResourceId {
		static final int graduatedColor = R.color.fc8;
		static final int ungraduatedColor = R.color.fc7;
		static final int lockIcon = R.drawable.ic_assembled_lock_grey;
		static final int downloadIcon = R.drawable.ic_assembled_download;
		static final int graduateIcon = R.drawable.ic_graduate;
		static final int ungraduateIcon = R.drawable.ic_not_graduate;
		static final int highlightColor = R.color.fc0;
		static final int normalColor = R.color.fc2;
	}
}
