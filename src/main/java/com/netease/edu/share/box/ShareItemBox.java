/*
 * One cell of the share grid: a vertical layout inflated from share_item_box, holding an icon and
 * a name. The adapter binds a ViewModel and then calls update, which copies the model's icon
 * resource and name into the views. bindViewModel on its own changes nothing on screen. The
 * ViewModel also carries the ShareModel, which the grid's click handler passes on to the share
 * logic.
 */
package com.netease.edu.share.box;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.share.R;
import com.netease.edu.share.model.ShareModel;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

/**
 * 分享面板中的一项：平台图标与名称
 */
public class ShareItemBox extends LinearLayout implements IBox<ShareItemBox.ViewModel> {

    private ImageView iconView;
    private TextView nameView;
    private ViewModel viewModel;

    public ShareItemBox(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.share_item_box, this);
        iconView = (ImageView) findViewById(R.id.share_item_icon);
        nameView = (TextView) findViewById(R.id.share_item_name);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // bindViewModel must run first, because this reads viewModel directly; a recycled cell
        // shows whichever model was bound last.
        iconView.setImageResource(viewModel.icon);
        nameView.setText(viewModel.name);
    }

    public static class ViewModel implements IViewModel {
        /**
         * Not drawn. It rides along so that a tap on this cell can be turned into a share of this
         * model.
         */
        private ShareModel shareModel;
        private String name;
        private int icon;
        private int flag;

        public ShareModel getShareModel() {
            return shareModel;
        }

        public void setShareModel(ShareModel shareModel) {
            this.shareModel = shareModel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
