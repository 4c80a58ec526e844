/*
 * Copies the seven views of a MediaLibraryImageActivity layout into its fields: the toolbar, the
 * album spinner, the album and image RecyclerViews, the media pager, the no-media text and the
 * progress bar. Each view comes from the layout by id and is cast to its field's type; a missing
 * id or a different type throws with the field named. Nothing here sets visibility, so each view
 * starts as the layout declares.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class MediaLibraryImageActivity_ViewBinding implements Unbinder {
    public MediaLibraryImageActivity_ViewBinding(MediaLibraryImageActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mAlbumSpinner = Utils.findRequiredViewAsType(source, R.id.albumSpinner, "field 'mAlbumSpinner'", AppCompatSpinner.class);
        target.mRecycleAlbums = Utils.findRequiredViewAsType(source, R.id.recycleAlbums, "field 'mRecycleAlbums'", RecyclerView.class);
        target.mRecycleImages = Utils.findRequiredViewAsType(source, R.id.recycleImages, "field 'mRecycleImages'", RecyclerView.class);
        target.mMediaPager = Utils.findRequiredViewAsType(source, R.id.mediaPager, "field 'mMediaPager'", ViewPager.class);
        target.mNoMedia = Utils.findRequiredViewAsType(source, R.id.noMedia, "field 'mNoMedia'", AppCompatTextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    /**
     * Nothing is released; the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
