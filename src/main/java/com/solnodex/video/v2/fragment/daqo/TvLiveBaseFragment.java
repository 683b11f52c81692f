/*
 * Supplies the shared frame for the channel-list fragments: one layout holding a toolbar and an
 * empty FrameLayout that subclasses fill. The lifecycle runs in a fixed order. onAttach settles
 * the item-click listener, onCreate stores the host activity and reads the toolbar title from the
 * arguments, onCreateView inflates the layout and sets that title, and onActivityCreated calls the
 * initView hook. Subclasses rely on that order, since by the time initView runs, mContext,
 * mRootViewLayout and mTool_bar are all set.
 */
package com.solnodex.video.v2.fragment.daqo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.daqo.TvLiveBean;

/**
 * The system recreates this fragment through the empty constructor; the annotation silences the
 * lint check on the one with arguments.
 */
@SuppressLint("ValidFragment")
public class TvLiveBaseFragment extends Fragment {


    public static final String TITLE = "title";
    /**
     * Toolbar title, read from the arguments Bundle under TITLE; it stays null when no arguments
     * were set.
     */
    private String mTitle;
    protected View mBaseView;
    protected FrameLayout mRootViewLayout;
    protected Context mContext;
    /**
     * Set only by the two-argument constructor and returned by getTitle; it is kept apart from
     * mTitle and never reaches the toolbar.
     */
    private String title;
    protected TvLiveItemOnclickListener mTvLiveItemOnclickListener;
    public Toolbar mTool_bar;


    public TvLiveBaseFragment() {
    }

    /**
     * Title and listener live only in fields, not in arguments; when the framework re-instantiates
     * the fragment the title is lost and the listener is taken from the hosting activity.
     */
    public TvLiveBaseFragment(String title, TvLiveItemOnclickListener tvLiveItemOnclickListener) {
        this.title = title;
        this.mTvLiveItemOnclickListener = tvLiveItemOnclickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor wins; the activity is used only if none was given
        // and it implements the interface, otherwise the field stays null.
        if (mTvLiveItemOnclickListener == null && context instanceof TvLiveItemOnclickListener) {
            mTvLiveItemOnclickListener = (TvLiveItemOnclickListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Log.e("BaseFragment", "BaseFragment onCreate()" + "getArguments" + getArguments());

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
            Log.e("BaseFragment", "BaseFragment onCreate()" + mTitle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        mBaseView = inflater.inflate(R.layout.fragment_base, container, false);
        mRootViewLayout = (FrameLayout) mBaseView.findViewById(R.id.fl_root_view);
        mTool_bar = (Toolbar) mBaseView.findViewById(R.id.tool_bar);
        // This must follow inflation, because mTool_bar is null until the line above assigns it.
        initToolBar();
        return mBaseView;
    }


    private void initToolBar() {
        mTool_bar.setTitle(mTitle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has run, so subclasses can fill mRootViewLayout inside
        // initView.
        initView();
    }

    public void initView() {

    }

    public String getTitle() {
        return title;
    }


    /**
     * Callback that receives the list entry the user tapped in a subclass's grid.
     */
    public interface TvLiveItemOnclickListener{
        public void setTvLiveItemOnclickListener(TvLiveBean.ListBean listBean);

    }

}
