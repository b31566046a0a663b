package com.jalsanor.ui.login.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalsanor.R;

/** The first-run guide: one picture a page, the enter button on the last. */
public class GuideAdapter extends FragmentPagerAdapter {

    private static final int[] PAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

    public GuideAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("image", PAGES[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    public static class GuideFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(requireArguments().getInt("image"));
            return image;
        }
    }
}
