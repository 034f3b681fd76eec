/*
 * Feeds a ViewPager from a list of Image entries. getItem makes a new ImageFragment for each page
 * and passes only the file path in its arguments. The fragment then shows that local file in a
 * SimpleDraweeView. Because arguments are kept with a fragment's saved state, a page re-created by
 * the state adapter still finds its path.
 */
package com.pelvonor.chat.modules.me.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.model.Image;

import java.io.File;
import java.util.List;

/**
 * Pages of the candidate cover frames, each shown whole.
 */
public class BigImgVpagerAdp extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied. getCount follows this list, and the pager learns of changes
     * only through notifyDataSetChanged.
     */
    private final List<Image> images;

    public BigImgVpagerAdp(FragmentManager fm, List<Image> images) {
        super(fm);
        this.images = images;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        // The key must match the one ImageFragment reads.
        args.putString("filename", images.get(position).getFilename());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public static class ImageFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            SimpleDraweeView view = new SimpleDraweeView(getContext());
            view.setImageURI(Uri.fromFile(new File(requireArguments().getString("filename"))));
            return view;
        }
    }
}
