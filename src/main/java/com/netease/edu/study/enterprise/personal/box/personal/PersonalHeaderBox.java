/*
 * Header row showing an account's display name, avatar and an optional description. update reads
 * the account from the view model, picks the best available name and face URL, and pushes both
 * into a single AvatarBox.ViewModel that initView attached to the AvatarBox once.
 */
package com.netease.edu.study.enterprise.personal.box.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.AvatarBox;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemHeaderViewModel;
import com.netease.framework.box.IBox;

public class PersonalHeaderBox extends RelativeLayout implements IBox {

    /**
     * Four color resources handed to the AvatarBox together with a background shape drawable.
     */
    private static final int[] avatarColors = {
            R.color.enterprise_avatar_color_1,
            R.color.enterprise_avatar_color_2,
            R.color.enterprise_avatar_color_3,
            R.color.enterprise_avatar_color_4
    };

    private PersonalItemHeaderViewModel viewModel;
    private AvatarBox avatarBox;
    private TextView nameView;
    private TextView descView;
    /**
     * One model instance reused on every update; update mutates it and then tells the avatar box
     * to redraw.
     */
    private AvatarBox.ViewModel avatarViewModel = new AvatarBox.ViewModel();

    public PersonalHeaderBox(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((PersonalItemHeaderViewModel) viewModel);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_personal_header, this);
        avatarBox = (AvatarBox) findViewById(R.id.view_header_avatar);
        avatarBox.setViewModel(avatarViewModel);
        avatarBox.setAvatarColors(avatarColors, R.drawable.shape_bg_avatar_format);
        nameView = (TextView) findViewById(R.id.tv_header_username);
        descView = (TextView) findViewById(R.id.tv_header_desc);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(PersonalItemHeaderViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public void update() {
        if (viewModel != null) {
            // Both start empty, so a missing account shows a blank name and an empty avatar URL.
            String name = "";
            String avatarUrl = "";
            AccountData accountData = viewModel.getAccount();
            if (accountData != null) {
                // Name precedence is staff name, then real name, then user name; e.g. an empty
                // staff name with a real name set shows the real name.
                name = accountData.getUserName();
                if (!TextUtils.isEmpty(accountData.getStaffName())) {
                    name = accountData.getStaffName();
                } else if(!TextUtils.isEmpty(accountData.getRealName())){
                    name = accountData.getRealName();
                }

                // The large face URL wins over the small one; if both are empty the URL stays
                // empty.
                if (!TextUtils.isEmpty(accountData.getLargeFaceUrl())) {
                    avatarUrl = accountData.getLargeFaceUrl();
                } else if (!TextUtils.isEmpty(accountData.getSmallFaceUrl())) {
                    avatarUrl = accountData.getSmallFaceUrl();
                }
            }
            nameView.setText(name);
            avatarViewModel.setAvatarUrl(avatarUrl);
            avatarViewModel.setName(name);
            avatarBox.update();

            // The description view is removed from layout when empty so it leaves no gap.
            if (!TextUtils.isEmpty(viewModel.getDescription())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(viewModel.getDescription());
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

}
