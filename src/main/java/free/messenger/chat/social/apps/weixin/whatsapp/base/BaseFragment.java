/*
 * Fixes a fragment's view setup order: inflate, bind, then the view hooks, each given the inflated
 * root.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds the views and hands the root to the view hook, which subclasses
 * override under one of its three names.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // All three hooks run in this order on every view creation; each does nothing unless
        // overridden.
        initViews(view);
        initView(view);
        initEvents(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected void initViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void initEvents(View view) {
    }
}
