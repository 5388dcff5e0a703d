// Stand-in for the image selector library's preview (com.donkingliang.imageselector): full-screen pager of images.
package com.donkingliang.imageselector.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.imageselector.entity.IThumbViewInfo;
import com.donkingliang.imageselector.loader.IZoomMediaLoader;
import com.donkingliang.imageselector.loader.ZoomMediaLoader;

import java.util.List;

/** Swipes through the images with a row of dots below; a tap closes it. */
public class GPreviewFragment extends DialogFragment {
    static final String DATA = "data";
    static final String INDEX = "index";
    private TextView dots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<IThumbViewInfo> data = requireArguments().getParcelableArrayList(DATA);
        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(requireContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView);
                IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
                String url = data.get(position).getUrl();
                if (loader != null && url != null && url.toLowerCase().endsWith(".gif")) {
                    loader.displayGifImage(GPreviewFragment.this, url, imageView, () -> { });
                } else if (loader != null) {
                    loader.displayImage(GPreviewFragment.this, url, imageView, () -> { });
                }
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(position, data.size());
            }
        });
        root.addView(pager);
        dots = new TextView(requireContext());
        dots.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(dots, lp);
        int index = requireArguments().getInt(INDEX);
        pager.setCurrentItem(index);
        showDots(index, data.size());
        return root;
    }

    private void showDots(int current, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == current ? '\u25CF' : '\u25CB');
        }
        dots.setText(count > 1 ? sb : "");
    }

    @Override
    public void onStop() {
        super.onStop();
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.onStop(this);
        }
    }

    @Override
    public void onDestroy() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.clearMemory(requireContext().getApplicationContext());
        }
        super.onDestroy();
    }
}
