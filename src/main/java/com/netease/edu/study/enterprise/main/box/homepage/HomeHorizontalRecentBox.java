/*
 * Shows the recently studied courses on the home page as a horizontal list of RecentCourseCardBox
 * items or, when there are none, an add-course icon with a tip arrow and tip text. setViewModel
 * binds the cards to the inner HorizontalRecycleViewBox, and update() switches which group of
 * views is visible. Clicks on the personal entry and on the add icon go to the home page command
 * container, which must be set before they have any effect.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.HorizontalRecycleViewBox;
import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;

import java.util.List;

public class HomeHorizontalRecentBox extends RelativeLayout implements View.OnClickListener,IBox2{

    public HomeHorizontalRecentBox(Context context) {
        this(context, null, 0);
    }

    public HomeHorizontalRecentBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.box_home_recent_study,this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    private IHomePageCommandContainer commandContainer;
    public void setCommandContainer(IHomePageCommandContainer commandContainer) {
        this.commandContainer = commandContainer;
        recycleBox.bindCommandContainer(new HorizontalRecycleViewBox.CommandContainer(this.commandContainer));
    }

    @Override
    public void bindCommandContainer(ICommandContainer iCommandContainer) {
        setCommandContainer((IHomePageCommandContainer) iCommandContainer);
    }

    private ViewModel viewModel;
    public void setViewModel(ViewModel viewModel){
        this.viewModel = viewModel;
        // A null or empty model is still stored but not bound, so the inner list keeps whatever
        // cards it had before; update() hides that list in this case.
        if (this.viewModel != null && !this.viewModel.isEmpty()) {
            recycleBox.bindViewModel(new HorizontalRecycleViewBox.ViewModel(this.viewModel.getCards(), RecentCourseCardBox.class));
        }
    }

    @Override
    public void bindViewModel(Object o) {
        setViewModel((ViewModel) o);
    }

    private TextView personalEntry;
    private HorizontalRecycleViewBox recycleBox;
    private ImageView addCourseIcon;
    private ImageView tipArrow;
    private TextView tipText;

    @Override
    public void update() {
        // showHome is true for a null model or one with no cards, and the two groups are always
        // shown oppositely. With three cards, for example, the personal entry and the list show,
        // while the add icon, arrow and tip text are hidden.
        final boolean showHome = viewModel == null || viewModel.isEmpty();
        personalEntry.setVisibility(showHome ? GONE : VISIBLE);
        recycleBox.setVisibility(showHome ? GONE : VISIBLE);

        addCourseIcon.setVisibility(showHome ? VISIBLE : GONE);
        tipArrow.setVisibility(showHome ? VISIBLE : GONE);
        tipText.setVisibility(showHome ? VISIBLE : GONE);

        // The inner list refreshes only while it is visible.
        if (!showHome){
            recycleBox.update();
        }
    }

    private void initViews(){
        personalEntry = (TextView) findViewById(R.id.tv_enter_personal);
        recycleBox = (HorizontalRecycleViewBox) findViewById(R.id.horizontal_list_view);
        addCourseIcon = (ImageView) findViewById(R.id.iv_add_course);
        tipArrow = (ImageView) findViewById(R.id.iv_tip_arrow);
        tipText = (TextView) findViewById(R.id.tv_tip_text);
        // Only these two children get this listener, matching the two cases in onClick; the tip
        // arrow and tip text get none.
        personalEntry.setOnClickListener(this);
        addCourseIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a command container, clicks are dropped.
        if (commandContainer != null){
            switch (v.getId()){
                case R.id.tv_enter_personal:
                    commandContainer.openMyLearning();
                    break;
                case R.id.iv_add_course:
                    commandContainer.openMain();
                    break;
            }
        }
    }

    /**
     * Holds the card list given through setCards; it starts with no list, which isEmpty treats the
     * same as an empty one.
     */
    public static final class ViewModel implements IHomeItemViewModel{
        private List<RecentCourseCardBox.ViewModel> cards;

        public boolean isEmpty(){
            return cards == null || cards.isEmpty();
        }

        public List<RecentCourseCardBox.ViewModel> getCards() {
            return cards;
        }

        public void setCards(List<RecentCourseCardBox.ViewModel> cards) {
            this.cards = cards;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj != null){
                List<RecentCourseCardBox.ViewModel> items = ((ViewModel)obj).cards;

                if (items != null && this.cards != null && items.size() == this.cards.size()){
                    for (int i = 0;i < items.size();i++){
                        if (!items.get(i).equals(this.cards.get(i))){
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
