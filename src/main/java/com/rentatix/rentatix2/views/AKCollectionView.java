/*
 * A ListView that serves as the scrolling body of the expandable grid. On API 9 and later it caps
 * vertical over-scroll at 100 dp and paints its fading edges in a fixed colour. It installs a
 * CollectionViewAdapter the first time refresh() runs. The owning grid passes in its data source,
 * margins, fading-edge value, header and filter through setters. refresh() and reloadViews() then
 * notify the adapter or rebuild all rows, and the reloading flag is raised only while
 * reloadViews() runs refresh().
 */
package com.rentatix.rentatix2.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.loader.DisplayUtils;

import java.util.ArrayList;

public class AKCollectionView extends ListView
{
    static final Logger logger = new Logger("AKCollectionView");
    float fadingEdge;
    View footerView;
    View headerView;
    GridDataSource gridListener;
    /**
     * Four entries, and the grid reads entries 0 and 2 as its horizontal margins. setMargins keeps
     * the caller's array itself rather than a copy, so later writes by the owner show up here.
     */
    int[] margins;
    private int overScrollDistance;
    /**
     * True only while reloadViews() is inside refresh(), and false at all other times.
     */
    boolean reloading = false;
    ViewFilter listener;

    public AKCollectionView(Context context)
    {
        super(context);
        initView();
    }

    public AKCollectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public AKCollectionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView()
    {
        setRecyclerListener(new CollectionRecycleListener(this));
        setCacheColorHint(0xFFFFFFFF);
        margins = new int[4];
        setVerticalFadingEdgeEnabled(true);
        // Over-scroll methods exist only from API 9 on. On older devices overScrollDistance stays
        // 0 and overScrollBy below returns false.
        if (Build.VERSION.SDK_INT >= 9)
        {
            overScrollDistance = (int)DisplayUtils.dpToPx(getResources(), 100);

            setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
            // With null drawables, the over-scroll gap above or below the rows draws no header or
            // footer image.
            setOverscrollFooter(null);
            setOverscrollHeader(null);
        }
    }

    @Override
    @TargetApi(9)
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {

        if (Build.VERSION.SDK_INT < 9)
            return false;

        // vertical over-scroll is limited to a fixed distance
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollDistance, isTouchEvent);
    }

    @Override
    public int getSolidColor()
    {
        // A non-zero solid colour makes the framework paint the vertical fading edges in this
        // colour.
        return this.getResources().getColor(R.color.rentatix_transparent_dark_emphasis_colour);
    }

    public final void setGridListener(GridDataSource listener)
    {
        this.gridListener = listener;
    }

    public final void setMargins(int[] margins)
    {
        this.margins = margins;
    }

    public final void setFadingEdge(float edge)
    {
        this.fadingEdge = edge;
    }

    public final void setHeaderView(View view)
    {
        this.headerView = view;
    }

    public final View getHeaderView()
    {
        return this.headerView;
    }

    public final void refresh()
    {
        // The adapter is created lazily, so getAdapter() is null until the first refresh.
        if (this.getAdapter() == null)
            this.setAdapter(new CollectionViewAdapter(this, (byte) 0));
        
        // Any adapter set from outside must be a BaseAdapter, or this cast throws.
        BaseAdapter adapter = (BaseAdapter)this.getAdapter();
        adapter.notifyDataSetChanged();
    }

    public final void reloadViews()
    {
        setScrollContainer(false);
        // reclaimViews moves every child and recycled view into a throwaway list and removes the
        // children, so the refresh that follows builds all rows anew.
        reclaimViews(new ArrayList<View>());
        reloading = true;
        refresh();
        reloading = false;
    }

    public final void setListener(ViewFilter filter)
    {
        this.listener = filter;
    }
}
