/*
 * Keeps a home tab icon in two forms, a normal one and a top one, held as the first and second
 * views of a vertical scroll box with an animation duration of 200. The two-item view model exists
 * only to give the base box two entries, and bindItem binds nothing. switchToTop and
 * switchToNormal track the shown form in currentStatus and call the base's showSecond or showFirst
 * only on a real change. Alpha, text colour and selection go to both forms, so either looks the
 * same when it appears.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.edu.box.scrollbox.BaseVerticalScrollBox;
import com.netease.edu.box.tab.ChangeColorIconBox;
import com.netease.edu.box.tab.IChangeColorIcon;
import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeTabIconBox extends BaseVerticalScrollBox<ChangeColorIconBox, IViewModel> implements IChangeColorIcon
{
    // 1: normal icon shown, 2: top icon shown
    private int currentStatus = 1;

    public int getCurrentStatus()
    {
        return currentStatus;
    }

    public static class ViewModel implements IViewModel {}


    public HomeTabIconBox(@NonNull Context context)
    {
        this(context, null);
    }

    public HomeTabIconBox(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HomeTabIconBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        List<IViewModel> list = new ArrayList<>();
        list.add(new HomeTabIconBox.ViewModel());
        list.add(new HomeTabIconBox.ViewModel());
        // firstView and secondView are used right after this, so the base must have run findViews
        // by then.
        setViewModel(new BaseVerticalScrollBox.ViewModel(list));

        firstView.setVisibility(View.VISIBLE);
        // The normal icon starts shown and the top icon hidden, which matches currentStatus 1.
        secondView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void inflateContent(LayoutInflater inflater)
    {
        inflater.inflate(R.layout.box_home_icon, this, true);
        animDuration = 200;
    }

    @Override
    protected void findViews()
    {
        firstView = (ChangeColorIconBox)findViewById(R.id.tab_home_normal);
        secondView = (ChangeColorIconBox)findViewById(R.id.tab_home_top);

        // currentView starts as the normal icon, and the image path setters write to it.
        currentView = firstView;
    }

    @Override
    protected void bindItem(IViewModel viewModel, ChangeColorIconBox box)
    {
        return;
    }

    @Override
    public void setIconAlpha(float alpha)
    {
        if(currentView != null)
        {
            secondView.setIconAlpha(alpha);
            firstView.setIconAlpha(alpha);
        }
    }

    public void setOriginTextColor(int color)
    {
        if(currentView != null)
        {
            secondView.setOriginTextColor(color);
            firstView.setOriginTextColor(color);
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        firstView.setSelected(selected);
        secondView.setSelected(selected);
    }

    /**
     * Sets the path only on whichever view currentView holds at the call; the other form keeps its
     * old path.
     */
    public void setSelectIconImagePath(String pathName)
    {
        if(currentView != null)
        {
            ((ChangeColorIconBox)currentView).setSelectIconImagePath(pathName);
        }
    }

    public void setOriginIconImagePath(String pathName)
    {
        if(currentView != null)
        {
            ((ChangeColorIconBox)currentView).setOriginIconImagePath(pathName);
        }
    }

    public void switchToTop()
    {
        // Skips the work when the top form is already recorded, so repeated calls do not call
        // showSecond again.
        if (currentStatus != 2)
        {
            currentStatus = 2;
            showSecond();
        }
    }

    public void switchToNormal()
    {
        if (currentStatus != 1)
        {
            currentStatus = 1;
            showFirst();
        }
    }
}
