package com.netease.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;

import com.netease.auto.IVisibility;
import com.netease.framework.app.AppLocaleManager;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.scope.SceneScope;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import de.greenrobot.event.EventBus;

@Instrumented
public abstract class ActivityBase extends AppCompatActivity implements Handler.Callback,
                                                                        IVisibility, IActivity {

    protected Handler handler;
    protected LayoutInflater layoutInflater;
    protected EventBus eventBus;
    protected boolean resumed = false;
    protected ActionBar actionBar;
    protected SceneScope sceneScope;
    protected boolean destroyed = true;
    protected LegalModelParser legalModelParser;

    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(),"onCreate#(Landroid/os/Bundle;)V", null);
        handler = new Handler(this);
        readSceneScope(getIntent());
        initData();
        super.onCreate(savedInstanceState);
        NTLog.debug(this.getClass().getSimpleName(),"onCreate task id = " + getTaskId());
        destroyed = false;
        FrameworkActivityManager.getInstance().addActivity(this);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        eventBus = EventBus.getDefault();
        legalModelParser = new LegalModelParser();
        initActionBar();

        try {
            int currentTitle = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
            if (currentTitle != '\u0000') {
                setTitle(currentTitle);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TraceMachine.exitMethod();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (AppLocaleManager.isLanguageSwitchEnabled()) {
            super.attachBaseContext(AppLocaleManager.getInstance().applyLocale(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(),"onStart#()V", null,this);
        NTLog.debug("ActivityBase", "onStart");
        super.onStart();
    }

    protected void initActionBar() {
        actionBar = getSupportActionBar();
        if(actionBar != null) {

        } else {

        }
    }

    protected void refreshActionBar() {
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    protected void onResume() {
        super.onResume();
        resumed = true;
        onPageVisible();
    }

    protected void onPause() {
        resumed = false;
        super.onPause();
        onPageHidden();
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    protected void onDestroy() {
        FrameworkActivityManager.getInstance().removeActivity(this);
        destroyed = true;
        super.onDestroy();
        ImageLoaderManager.getImageLoader().clearMemoryCache(this);
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public void initData() {
    }

    public void onPreCreate() {
    }

    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        ret = super.onOptionsItemSelected(item);
        return ret;
    }

    // back is handled on key up, and only when its key down reached this activity
    private boolean backKeyPressed = false;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            backKeyPressed = true;
            ret = true;
        } else {
            backKeyPressed = false;
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if(backKeyPressed) {
                onBackPressed();
            }
            backKeyPressed = false;
            ret = true;
        } else {
            backKeyPressed = false;
            ret = super.onKeyUp(keyCode, event);

        }
        return ret;
    }

    public void readSceneScope(Intent intent) {
        if (intent != null) {
            sceneScope = ((SceneScope) intent.getParcelableExtra("SceneScope"));
        }
    }

    public boolean shouldCloseApplication() {
        return false;
    }

    public void onPageVisible() {
        NTLog.debug("ActivityBase", "onPageVisible" + this.getClass().getSimpleName());
    }

    public void onPageHidden() {
        NTLog.debug("ActivityBase", "onPageHidden" + this.getClass().getSimpleName());
    }

    public void finish() {
        super.finish();

        if (shouldCloseApplication() && BaseApplication.getInstance().isAppExitEnabled()) {
            BaseApplication.getInstance().exitApp(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(),"onStop#()V",null,this);
    }
}
