/*
 * Shows a stage header row with a title, a subtitle and an arrow that an ExpandIconBox drives.
 * bindViewModel stores a StageItemBox.ViewModel, and update copies its strings into the views and
 * sets the icon. asView returns null.
 */
package com.netease.edu.coursedetail.box.assembledsession;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.ExpandIconBox;
import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;

public class StageItemBox extends ItemBoxBase {

	private TextView subtitleView;
    private TextView titleView;
	private ExpandIconBox expandIcon;
	private Context context;
	private ViewModel viewModel;

	@Override
	public View asView() {
		return null;
	}

	@Override
	public void update() {
		subtitleView.setText(viewModel.subtitle);
		titleView.setText(viewModel.title);
		// When expanded is true this calls collapse() on the icon, and when it is false it calls
		// expand().
		if(viewModel.expanded){
			expandIcon.collapse();
		}else {
			expandIcon.expand();
		}
		subtitleView.setText(viewModel.subtitle);
		titleView.setText(viewModel.title);
	}

	@Override
	protected void initViews() {
		context = getContext();
		inflate(context, R.layout.box_assembled_session_stage,this);
		subtitleView = (TextView) findViewById(R.id.stage_item_subtitle);
		titleView = (TextView) findViewById(R.id.stage_item_title);
		expandIcon = new ExpandIconBox((ImageView) findViewById(R.id.stage_item_icon));
	}

	@Override
	public void bindViewModel(Object viewModel) {
		// The cast requires a StageItemBox.ViewModel. update dereferences the stored model, so
		// this must run first or update throws NullPointerException.
		this.viewModel = (ViewModel) viewModel;
	}

	protected StageItemBox(Context context) {
		super(context);
	}

	/**
	 * The fields have package access, so only code in this package can fill them.
	 */
	public static final class ViewModel{
		String title;
		String subtitle;
		boolean expanded;
	}
}
