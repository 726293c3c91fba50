/*
 * Runs the search screen, with typed text driving suggestions and a submitted keyword driving
 * results. Each text change asks the shared SearchLogic for suggestions, and the keyboard search
 * action sets a keyword and shows the result container. SearchLogic reports back through this
 * activity's handler into handleMessage. Code 1793 shows the suggest frame, and 1795–1797 are
 * forwarded to the result wrapper fragment. The activity also serves as ISearchLogicProvider, so
 * the suggest frame and every result fragment get their logic objects from their context. Clearing
 * the text hides both panels and sends 1800 so the wrapper resets its tabs.
 */
package com.netease.edu.study.enterprise.search.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.box.SearchBarBox;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.search.logic.ISearchLogicProvider;
import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.edu.study.enterprise.search.logic.ISearchSuggestLogic;
import com.netease.edu.study.enterprise.search.logic.impl.SearchLogic;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivitySearch extends BaseActivityEdu implements ISearchLogicProvider {

    /**
     * Custom search bar whose text changes and editor actions are the two inputs this screen
     * reacts to.
     */
    private SearchBarBox searchBar;
    /**
     * Trimmed text of the last suggestion request. It starts null and becomes "" when the box is
     * cleared.
     */
    private String lastKeyword;
    /**
     * Trimmed keyword of the last submitted search. It is reset to "" on every text change, so the
     * same keyword can be submitted again after any edit.
     */
    private String lastSubmittedKeyword;
    private FragmentBase resultFrame;
    private FrameLayout fragmentContainer;
    private SearchSuggestFrame suggestFrame;
    /**
     * Created in initData with this activity's handler. The provider getters below hand out its
     * sub-logics, and it is set to null in onDestroy.
     */
    private SearchLogic searchLogic;
    // SearchBar的View模型
    private SearchBarBox.ViewModel searchBarViewModel = new SearchBarBox.ViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_999999));
        initViews();
        Map<String, String> params = new HashMap<>(1);
        params.put("pageName", "search");
        // Records a page-view statistic tagged with pageName "search".
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(1939, "-", params);
    }

    /**
     * Launches the screen with an ACTION_SEARCH intent aimed explicitly at this class, so no
     * intent resolution is involved.
     */
    public static void start(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClassName(context, ActivitySearch.class.getCanonicalName());
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Passing the activity's handler routes every SearchLogic notification into handleMessage
        // below.
        searchLogic = new SearchLogic(this, handler);
    }

    private void initViews() {
        searchBar = (SearchBarBox) findViewById(R.id.search_titlebar);
        searchBar.setViewModel(searchBarViewModel);
        suggestFrame = (SearchSuggestFrame) findViewById(R.id.search_suggest_page);
        fragmentContainer = (FrameLayout) findViewById(R.id.search_fragment_container);
        resultFrame = SearchResultWrapperFrame.newInstance();
        // The result wrapper lives inside fragmentContainer. showResults, showSuggest and hideAll
        // toggle that container rather than the fragment itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, resultFrame).commit();

        bindListeners();
    }

    private void bindListeners() {
        searchBar.setOnTextChanageListener(new SearchBarBox.OnTextChangeListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the text into the view model that the bar was bound to in initViews.
                searchBarViewModel.setText(s.toString());
                lastSubmittedKeyword = "";

                // Whitespace-only text is treated as empty, so "   " takes the clearing branch.
                if (s != null && s.toString() != null && !s.toString().trim().isEmpty()) {
                    // Both sides are trimmed before comparing. For example, after "java" was
                    // requested, typing "java " triggers no new request.
                    if (!isSameKeyword(s.toString(), lastKeyword)) {
                        // Each new request is preceded by release(), the same call used before
                        // search() and in onDestroy.
                        searchLogic.release();
                        searchLogic.requestSuggest(s.toString().trim());
                        lastKeyword = s.toString().trim();
                    }
                } else {
                    // An empty box hides both panels, resets tab titles through message 1800 and
                    // keeps the keyboard up. It also clears both remembered keywords so the next
                    // input counts as new.
                    searchLogic.release();
                    hideAll();
                    resetResults();
                    searchBar.showKeyboard();
                    lastKeyword = "";
                    lastSubmittedKeyword = "";
                }
            }

        });

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //在搜索框中点击搜索触发
                if (!TextUtils.isEmpty(v.getEditableText().toString().trim())) {
                    // Repeated presses of the search key on the same trimmed text run only one
                    // search. The keyboard is hidden only when a search actually starts.
                    if (!isSameKeyword(v.getEditableText().toString().trim(), lastSubmittedKeyword)) {
                        search(v.getEditableText().toString().trim());
                        lastSubmittedKeyword = v.getEditableText().toString().trim();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    }
                }
                // The action is consumed for every action id, including when the text is empty.
                return true;
            }
        });

        // Shows the keyboard 200 ms later through the handler. onDestroy removes this callback if
        // the screen goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.showKeyboard();
            }
        }, 200);

    }

    /**
     * Message 1800 makes SearchResultWrapperFrame restore plain tab titles and reset both result
     * tabs.
     */
    private void resetResults() {
        Message message = Message.obtain();
        message.what = 1800;
        resultFrame.handleMessage(message);
    }

    /**
     * Does nothing once searchLogic is null, as it is after onDestroy. Otherwise the result
     * container becomes visible before the keyword is handed to the logic.
     */
    private void search(String newKeyword) {
        if (searchLogic != null) {
            searchLogic.release();
            showResults();
            if (resultFrame != null) {
                searchLogic.setKeyword(newKeyword);
            }
        }
    }

    /**
     * Hides the result container and shows the suggestion list. showResults does the reverse.
     */
    private void showSuggest() {

        fragmentContainer.setVisibility(View.GONE);
        suggestFrame.setVisibility(View.VISIBLE);
    }

    private void showResults() {

        suggestFrame.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    private void hideAll() {
        suggestFrame.setVisibility(View.GONE);

        fragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1793 means suggestions are ready, so the list is refreshed before it is shown.
        // Codes 1795–1797 are passed to the wrapper, whose shown handler acts only on 1797 and
        // forwards it to both tabs. Every message is reported as handled.
        switch (msg.what) {
            case 1793:
                suggestFrame.refreshSuggestions();
                showSuggest();
                break;
            case 1795:
            case 1796:
            case 1797:
                resultFrame.handleMessage(msg);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press-down, the keyboard is hidden if the touch falls outside the focused
        // EditText, and the event is then dispatched normally. Other actions go to the window
        // first and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isTouchOutside(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the point lies outside its window
        // bounds. The comparisons are strict, so a touch exactly on an edge counts as outside. For
        // example, an EditText at (20,100) sized 300×80 gives false for (50,150) and true for
        // (50,200).
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases and drops the logic, then clears every pending callback and message on the
        // handler. This covers the delayed keyboard runnable and late logic notifications.
        super.onDestroy();
        if (searchLogic != null) {
            searchLogic.release();
            searchLogic = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The three getters delegate to the one SearchLogic, so the suggest frame, the wrapper and
     * both result tabs all read its sub-logics.
     */
    @Override
    public ISearchSuggestLogic getSuggestLogic() {
        return searchLogic.getSuggestLogic();
    }

    @Override
    public ISearchResultLogic getCourseResultLogic() {
        return searchLogic.getCourseResultLogic();
    }

    @Override
    public ISearchResultLogic getProjectResultLogic() {
        return searchLogic.getProjectResultLogic();
    }

    /**
     * Returns false if either side is null. Since lastKeyword starts null, the first non-blank
     * input always requests suggestions.
     */
    private boolean isSameKeyword(String keyword1, String keyword2) {
        return keyword1 != null && keyword2 != null && keyword1.trim().equals(keyword2.trim());
    }
}
