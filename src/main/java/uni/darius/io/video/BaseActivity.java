/*
 * Base activity that inflates the layout named by getLayoutId, installs it as the content view and
 * then calls initData, using isPrepared to record whether that view currently exists.
 */
package uni.darius.io.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseActivity extends AppCompatActivity {

    protected Intent mIntent;
    protected View mRootView;
    protected Activity mContext;

    private boolean isPrepared;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(mRootView);
        // The flag is set before initData, so subclasses already see true inside it, and onDestroy
        // clears it again.
        isPrepared = true;
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPrepared = false;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * True from the end of onCreate until onDestroy runs, and false before and after.
     */
    public boolean isPrepared() {
        return isPrepared;
    }
}
