/*
 * Hosts a BlockNewsListFragment inside the frame_video container and reports page visibility to
 * Umeng analytics. onCreateView inflates the layout and binds videoFrame before setUpNewsFragment
 * adds the child into that container. onHiddenChanged sends page start or end events as the
 * fragment is shown or hidden, but only while the network is connected.
 */
package com.ralvovia.hy.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.blocknews.BlockNewsListFragment;
import com.ralvovia.hy.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

public class VideoFragment extends Fragment {
    @Bind(R.id.frame_video)
    FrameLayout videoFrame;
    private View rootView;
    private BlockNewsListFragment newsFragment;
    private String logTag = "VideoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video,null);
        ButterKnife.bind(this,rootView);

        setUpNewsFragment();

        return rootView;
    }

    private void setUpNewsFragment() {
        // A child fragment restored under tag "b" is reused, so a second list is not added on top
        // of it.
        Fragment existing = getChildFragmentManager().findFragmentByTag("b");
        if (existing instanceof BlockNewsListFragment) {
            newsFragment = (BlockNewsListFragment) existing;
            // The list type is not stored in the arguments, so it is set again on the reused
            // instance.
            newsFragment.setListType(4);
            return;
        }
        newsFragment = new BlockNewsListFragment();
        newsFragment.setListType(4);
        Bundle arg = new Bundle();
        arg.putString("name","");
        // The child reads its configuration from these arguments: an empty name and id 132.
        arg.putInt("id",132);
        newsFragment.setArguments(arg);
        FragmentTransaction videoTransaction = getChildFragmentManager().beginTransaction();
        videoTransaction.add(R.id.frame_video, newsFragment, "b");
        videoTransaction.addToBackStack("b");
        // Allowing state loss avoids an exception when the commit happens after the host has saved
        // its state.
        videoTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden sends onPageEnd then onPause; shown sends onPageStart then onResume.
        if (hidden){
            if (NetworkUtil.isNetworkConnected(getContext())) {
                MobclickAgent.onPageEnd(getClass().getName());
                MobclickAgent.onPause(getContext());
            }
        } else {
            if (NetworkUtil.isNetworkConnected(getContext())) {
                MobclickAgent.onPageStart(getClass().getName());
                MobclickAgent.onResume(getContext());
            }
        }
    }
}
