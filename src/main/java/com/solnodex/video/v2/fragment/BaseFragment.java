/*
 * Base page fragment. newInstance builds a subclass by reflection and stores the title in its
 * arguments, and onCreate copies that title and the host activity. onCreateView inflates the
 * shared frame and wires the toolbar's search and history icons, then onActivityCreated calls
 * initView so a subclass can fill mRootViewLayout. The search icon opens a dialog whose trimmed,
 * non-empty text is sent as "searchContent" to ShowVideoDetialActivity, and the history icon opens
 * HistoryActivity.
 */
package com.solnodex.video.v2.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.ShowVideoDetialActivity;
import com.solnodex.video.v2.activity.mine.HistoryActivity;

/**
 * 所有页面Fragment的基类：顶部Toolbar（搜索、历史记录图标）+ 内容区 mRootViewLayout
 * 子类重写 initView() 往 mRootViewLayout 里添加自己的布局
 */
public class BaseFragment extends Fragment {

    public static final String TITLE = "title";

    protected Context mContext;
    protected FrameLayout mRootViewLayout;
    public Toolbar mTool_bar;
    protected ImageView title_search_img;
    protected ImageView title_history_img;
    private String mTitle;

    public BaseFragment() {
    }

    /**
     * 创建fragment，标题放在 arguments 里（key "title"）
     */
    public static BaseFragment newInstance(Class<? extends BaseFragment> clazz, String title) {
        BaseFragment fragment;
        try {
            // Needs a no-argument constructor that is accessible from here; a subclass without one
            // fails at this point.
            fragment = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure, whether a missing constructor, denied access or an exception thrown
            // inside the constructor, is rethrown unchecked with the class name attached.
            throw new RuntimeException("无法创建 " + clazz.getName(), e);
        }
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity, used later for the dialog and for the intents the icons
        // start.
        mContext = getActivity();
        // A fragment created directly with new has no arguments, so mTitle stays null and the
        // toolbar shows no title.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View baseView = inflater.inflate(R.layout.fragment_base, container, false);
        mRootViewLayout = (FrameLayout) baseView.findViewById(R.id.fl_root_view);
        mTool_bar = (Toolbar) baseView.findViewById(R.id.tool_bar);
        title_search_img = (ImageView) baseView.findViewById(R.id.title_search_img);
        title_history_img = (ImageView) baseView.findViewById(R.id.title_history_img);
        initToolBar();
        return baseView;
    }

    private void initToolBar() {
        // onCreate runs before onCreateView, so mTitle is already read at this point.
        mTool_bar.setTitle(mTitle);
        //搜索
        title_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        //历史记录
        title_history_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HistoryActivity.class));
            }
        });
    }

    /**
     * 输入片名，不为空时打开搜索结果页
     */
    private void showSearchDialog() {
        // A fresh input field is built each time the dialog opens and is captured by the positive
        // button's listener below.
        final EditText et_input = new EditText(mContext);
        et_input.setFocusable(true);
        et_input.setSingleLine(true);
        et_input.setHint(R.string.search_hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("搜索")
                .setView(et_input)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String searchContent = et_input.getText().toString().trim();
                Log.e("BaseFragment", "BaseFragment search()" + searchContent);
                // Text such as "   " trims to empty and starts nothing; the dialog still closes on
                // the button press.
                if (!TextUtils.isEmpty(searchContent)) {
                    Intent intent = new Intent(mContext, ShowVideoDetialActivity.class);
                    intent.putExtra("searchContent", searchContent);
                    startActivity(intent);
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //此时 mTool_bar、mRootViewLayout、mContext 都已就绪
        initView();
    }

    /**
     * 子类重写，初始化自己的内容
     */
    public void initView() {

    }

    /**
     * newInstance 传入的标题（直接 new 出来的没有标题）；
     * 直接读 arguments，fragment 还没 onCreate 时（ViewPager 取标签文字）也能拿到
     */
    public String getTitle() {
        return getArguments() != null ? getArguments().getString(TITLE) : null;
    }
}
