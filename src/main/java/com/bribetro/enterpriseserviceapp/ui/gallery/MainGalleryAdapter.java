/*
 * The outer adapter always reports a single row, and binding that row builds a new PagerAdapter
 * over the shared picture list, so the pager's page count equals the list size. Each page is
 * inflated, given its picture through ImageLoader and added to the container; destroyItem removes
 * it again. isViewFromObject holds because each page's key object is its own view. The selection
 * listener is read when a page is selected, so it can be set before or after binding.
 */
package com.bribetro.enterpriseserviceapp.ui.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;

import java.util.List;

/**
 * One list item holding a carousel of the given pictures: the centre page in full, its
 * neighbours smaller and dimmed at the sides (RotationPageTransformer). Tapping a side, or
 * swiping, brings the next picture to the centre and reports its position to the listener.
 */
public class MainGalleryAdapter extends RecyclerView.Adapter<MainStarViewHolder> {

    public interface OnItemSelectListener {
        void select(int position);
    }

    private Context mContext;
    /**
     * Held by reference; getCount reads its size on every call rather than copying it.
     */
    private List<String> mPicList;
    private OnItemSelectListener mListener;

    public MainGalleryAdapter(Context context, List<String> picList) {
        mContext = context;
        mPicList = picList;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    @Override
    public MainStarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_gallery, parent, false);
        return new MainStarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainStarViewHolder holder, int position) {
        // A new transformer is made on each bind and gets the context before the pager first uses
        // it.
        RotationPageTransformer transformer = new RotationPageTransformer();
        transformer.setContext(mContext);
        // Keeps three pages on each side of the current one attached, so the side pages the
        // transformer shrinks and dims are already built.
        holder.mViewPager.setOffscreenPageLimit(3);
        holder.mViewPager.setPageTransformer(true, transformer);
        holder.mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPicList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_page, container, false);
                // The picture is looked up by page position, so page i always shows mPicList entry
                // i.
                ImageLoader.setImageViewByUrl(mContext, mPicList.get(position), page.findViewById(R.id.iv_pic));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        holder.mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mListener != null) {
                    mListener.select(position);
                }
            }
        });
        holder.viewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page this asks for position -1, which ViewPager clamps to 0, so the
                // tap does nothing; the right-hand tap likewise stops at the last page.
                holder.mViewPager.setCurrentItem(holder.mViewPager.getCurrentItem() - 1);
            }
        });
        holder.viewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mViewPager.setCurrentItem(holder.mViewPager.getCurrentItem() + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole gallery is a single carousel item, however many pictures there
        // are.
        return 1;
    }
}
