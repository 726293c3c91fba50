/*
 * A search bar view that inflates edu_box_search_bar, wires its back button, clear button and text
 * field, and keeps the clear button and search icon in step with whether the field has text. Edits
 * flow from the EditText into this class's TextWatcher methods. onTextChanged forwards them to an
 * optional OnTextChangeListener, and afterTextChanged swaps the two icons. A bound ViewModel
 * supplies text and hint, which update() pushes into the field, and the clear button works by
 * blanking the model and then calling update(). The child views are set up only when the context
 * is an Activity, because initViews() does all its work inside that check.
 */
package com.netease.edu.box;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.Util;
import com.netease.framework.widget.EmojiCharacterFilter;

import java.lang.reflect.Field;

/**
 * 搜索栏框
 */
public class SearchBarBox extends RelativeLayout implements TextWatcher, View.OnClickListener, IBox {

    /**
     * Taken from the context in initViews() and used by the back button to call onBackPressed().
     */
    private Activity activity;
    private View backButton;
    private EditText searchEditText;
    private ImageView clearButton;
    private View searchIcon;

    /**
     * Read from styled attributes in the constructor and applied to the field by initViews().
     */
    private String searchHint;
    /**
     * Falls back to edu_search_cursor_color when the attribute is absent.
     */
    private int cursorDrawableRes;

    private LinearLayout searchWindow;

    /**
     * Set through setOnTextChanageListener. While it is null, text changes are not forwarded.
     */
    private OnTextChangeListener textChangeListener;

    private ViewModel viewModel;

    public void setViewModel(ViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void bindViewModel(Object object) {
        setViewModel((ViewModel) object);
    }

    @Override
    public void update() {
        // Nothing changes while no model is bound. Empty or null model text sets the field to "".
        // An empty model hint leaves the hint from the attributes in place.
        if(viewModel!=null){
            if (TextUtils.isEmpty(viewModel.getText())){
                searchEditText.setText("");
            }else{
                searchEditText.setText(viewModel.getText());
            }
            if(!TextUtils.isEmpty(viewModel.getHint())){
                searchEditText.setHint(viewModel.getHint());
            }
        }
    }

    @Override
    public View asView() {
        return this;
    }

    public static class ViewModel implements IViewModel{
        private String text;
        private String hint;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getHint() {
            return hint;
        }
    }

    public interface OnTextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public SearchBarBox(Context context) {
        this(context, null);
    }

    public SearchBarBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Both values are copied into fields before recycle(), and initViews() reads them from
        // those fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchBarBox, 0,
                R.style.DefaultStyleSearchBarBox);
        searchHint = a.getString(R.styleable.SearchBarBox_searchHint);
        cursorDrawableRes = a.getResourceId(R.styleable.SearchBarBox_searchTextCursorDrawable, R.drawable.edu_search_cursor_color);
        initViews();
        a.recycle();
    }

    @Override
    public void onClick(View view) {
        // One listener serves the back button, the clear button and the text field, so the branch
        // is picked by view id.
        int id = view.getId();
        if (id == R.id.search_back) {
            activity.onBackPressed();
        } else if (id == R.id.search_clear) {
            // Clearing goes through the model, so with no model bound update() does nothing and
            // the text stays.
            clearSearchText();
            searchEditText.setCursorVisible(true);
        } else if (id == R.id.search_edit) {
            searchEditText.setCursorVisible(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Runs after every edit, including setText calls from update(). Non-empty text shows the clear
     * button and hides the search icon, and empty text does the reverse.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String editTextStr = s.toString();
        if (!editTextStr.isEmpty()) {
            clearButton.setVisibility(VISIBLE);
            searchIcon.setVisibility(GONE);
        } else {
            clearButton.setVisibility(GONE);
            searchIcon.setVisibility(VISIBLE);
        }
    }

    public void setOnTextChanageListener(OnTextChangeListener onTextChanageListener) {
        this.textChangeListener = onTextChanageListener;
    }


    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        // A null listener is ignored, so this method cannot remove a listener already set.
        if (onEditorActionListener != null) {
            searchEditText.setOnEditorActionListener(onEditorActionListener);
        }
    }

    public String getText() {
        return searchEditText.getText().toString();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        searchEditText.clearFocus();
    }

    public EditText getSearchEditText(){
        return searchEditText;
    }
    public View getSearchWindow() {
        return searchWindow;
    }

    public View getBtnBack(){
        return backButton;
    }

    public void showKeyboard(){
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(searchEditText, 0);
    }

    private void initViews() {
        // All setup sits inside this check. With a non-Activity context nothing is inflated and
        // every view field stays null.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
            LayoutInflater.from(activity).inflate(R.layout.edu_box_search_bar, this, true);
            backButton = findViewById(R.id.search_back);
            searchEditText = (EditText) findViewById(R.id.search_edit);
            clearButton = (ImageView) findViewById(R.id.search_clear);
            searchIcon = findViewById(R.id.search_icon);
            searchWindow = (LinearLayout) findViewById(R.id.search_window);

            // Passes the field's existing filters and a new EmojiCharacterFilter to
            // Util.appendToArray and installs the result, so filters from the layout are handed on
            // with it.
            searchEditText.setFilters((InputFilter[]) Util.appendToArray(searchEditText.getFilters(), new EmojiCharacterFilter()));

            searchEditText.setHint(searchHint);

            setCursorDrawableColorResId(searchEditText);

            backButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            // This object is both the text watcher and the click listener for the field; see
            // afterTextChanged and onClick.
            searchEditText.addTextChangedListener(this);
            searchEditText.setOnClickListener(this);
        }
    }

    /**
     * Blanks the model text, then update() writes "" into the field, which fires afterTextChanged
     * and brings the search icon back.
     */
    private void clearSearchText() {
        if(viewModel!=null){
            viewModel.setText("");
        }
        update();
    }

    /**
     * Sets TextView's private mCursorDrawableRes field by reflection to cursorDrawableRes. If the
     * field is missing or inaccessible, the stack trace is printed and the default cursor stays.
     */
    private void setCursorDrawableColorResId(TextView t) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(t, cursorDrawableRes);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
