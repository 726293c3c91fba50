/*
 * A title box that selects the NEW_KNOW layout style and binds the title and description views
 * that TitleBoxBase works with.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.netease.edu.box.R;

public class NewKnowTitleBox extends TitleBoxBase {

    public NewKnowTitleBox(Context context) {
        this(context, null);
    }

    public NewKnowTitleBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewKnowTitleBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadLayoutAndInitView() {
        // The style is assigned before inflating because the layout id is read from it; mContext
        // comes from the base class.
        mLayoutStyle = LayoutStyle.NEW_KNOW;

        LayoutInflater.from(mContext).inflate(mLayoutStyle.getLayoutId(), this);

        vTitle = (TextView) findViewById(R.id.head_text);
        vDesc = (TextView) findViewById(R.id.text_desc);
    }

    /**
     * Adds nothing to the base ViewModel and only gives this box its own ViewModel type.
     */
    public static class ViewModel extends TitleBoxBase.ViewModel {

    }
}
