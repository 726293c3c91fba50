/*
 * Shows a title text and a screen-orientation button. The title is filled from a ViewModel, and
 * taps on the button go to a PdfTitleBoxClickListener. Views are inflated and wired in the
 * constructor; setViewModel only stores the model, and update copies getTitle into the text view.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

public class UnitPdfTitleBox extends RelativeLayout implements View.OnClickListener, IBox {

    private ImageView orientationButton;
    private TextView pageNumView;
    private ViewModel viewModel;
    private PdfTitleBoxClickListener clickListener;

    @Override
    public void bindViewModel(Object dataModel) {
        // Unchecked cast: a dataModel of another type throws ClassCastException.
        setViewModel((ViewModel) dataModel);
    }

    public interface PdfTitleBoxClickListener {
        public void onOrientationClick();
    }

    public interface ViewModel extends IViewModel {
        public String getTitle();
    }

    public UnitPdfTitleBox(Context context){
        this(context, null);
    }

    public UnitPdfTitleBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitPdfTitleBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    @Override
    public View asView() {
        return this;
    }
    public void setViewModel(ViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // With no model bound, update leaves the previous text in place and, unlike the operate
        // boxes, never changes the box's visibility.
        if(viewModel != null && pageNumView != null){
            pageNumView.setText(viewModel.getTitle());
        }
    }
    @Override
    public void onClick(View v) {
        // Taps that arrive before setClickListener is called are dropped.
        if(v == null || clickListener == null){
            return;
        }
        int id = v.getId();
        if (id == R.id.unit_title_screen_orientation) {
            clickListener.onOrientationClick();
        }
    }

    public void setClickListener(PdfTitleBoxClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews(){
        LayoutInflater.from(this.getContext()).inflate(R.layout.box_pdf_unit_title, this);
        orientationButton = (ImageView) findViewById(R.id.unit_title_screen_orientation);
        pageNumView = (TextView) findViewById(R.id.unit_title_page_num);
        // Only the orientation button is clickable; the title view has no listener.
        orientationButton.setOnClickListener(this);
    }
}
