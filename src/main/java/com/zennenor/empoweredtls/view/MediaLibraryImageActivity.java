/*
 * Fetches the album list once, then the files of one album on demand, and switches among three
 * views on the same screen: the album list, the three-column file grid with its album spinner, and
 * the full-screen pager. The field currentAlbum is the shared state. It is set by openAlbum and
 * cleared by back, and it is read by the spinner listener and by each image callback to decide
 * whether a response still applies. Positions from the album list adapter and from the spinner
 * index the same albums list, and every request carries the authorization header built once in
 * onCreate.
 */
package com.zennenor.empoweredtls.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.MediaLibraryAdapter;
import app.ui.adapter.MediaLibraryAdapter2;
import app.ui.adapter.MediaPagerAdapter;
import app.ui.adapter.MediaSpinnerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMediaLibrary;
import com.zennenor.empoweredtls.model.ModelMediaLibraryImage;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The media library: first the list of albums; a tapped album shows its files in a grid, with a
 * spinner to switch albums; a tapped file opens the files full screen in a pager. Back closes the
 * pager first, then the grid.
 */
public class MediaLibraryImageActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.albumSpinner)
    AppCompatSpinner mAlbumSpinner;
    @BindView(R.id.recycleAlbums)
    RecyclerView mRecycleAlbums;
    @BindView(R.id.recycleImages)
    RecyclerView mRecycleImages;
    @BindView(R.id.mediaPager)
    ViewPager mMediaPager;
    @BindView(R.id.noMedia)
    AppCompatTextView mNoMedia;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private String authorization;
    private APIInterface apiInterface;
    private List<ModelMediaLibrary> albums;
    /** Album whose files are shown; null while the album list is shown. */
    private String currentAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_library_image);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.media_library_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRecycleAlbums.setLayoutManager(new LinearLayoutManager(this));
        mRecycleImages.setLayoutManager(new GridLayoutManager(this, 3));

        // The header value is the token type and the access token joined by a space;
        // UserSession.loginResponse must already be set when this screen opens.
        authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);

        mAlbumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's own first selection comes while no album is open and is ignored.
                String album = albums.get(position).getAlbumName();
                // Selecting the album that is already open does nothing, so openAlbum's own
                // setSelection call does not start a second request.
                if (currentAlbum != null && !album.equals(currentAlbum)) {
                    openAlbum(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadAlbums();
    }

    private void loadAlbums() {
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getMediaAlbums(authorization).enqueue(new Callback<List<ModelMediaLibrary>>() {
            @Override
            public void onResponse(Call<List<ModelMediaLibrary>> call, Response<List<ModelMediaLibrary>> response) {
                mProgressBar.setVisibility(View.GONE);
                // When the body is missing or empty, the spinner and album list never get
                // adapters, so no position can reach albums.get.
                albums = response.body();
                if (albums == null || albums.isEmpty()) {
                    mNoMedia.setVisibility(View.VISIBLE);
                    return;
                }
                // The spinner and the album list are built on the same list, so a position from
                // either names the same album.
                mAlbumSpinner.setAdapter(new MediaSpinnerAdapter(albums, MediaLibraryImageActivity.this));
                MediaLibraryAdapter2 albumAdapter = new MediaLibraryAdapter2(MediaLibraryImageActivity.this, albums);
                albumAdapter.setOnAlbumClickListener(new MediaLibraryAdapter2.OnAlbumClickListener() {
                    @Override
                    public void onAlbumClick(ModelMediaLibrary album, int position) {
                        openAlbum(position);
                    }
                });
                mRecycleAlbums.setAdapter(albumAdapter);
            }

            @Override
            public void onFailure(Call<List<ModelMediaLibrary>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError("MediaLibraryImageActivity", "Exception--> " + t.toString());
            }
        });
    }

    private void openAlbum(int position) {
        // Set before the request so the response can be matched against it and so the spinner
        // listener sees this album as open.
        currentAlbum = albums.get(position).getAlbumName();
        mAlbumSpinner.setSelection(position);
        mAlbumSpinner.setVisibility(View.VISIBLE);
        mRecycleAlbums.setVisibility(View.GONE);
        mRecycleImages.setVisibility(View.VISIBLE);
        mNoMedia.setVisibility(View.GONE);
        // Clearing the grid first keeps the previous album's files from showing while this one
        // loads.
        mRecycleImages.setAdapter(null);
        mProgressBar.setVisibility(View.VISIBLE);
        // Captured per request. If the user switches from album A to B before A answers, A's
        // callback finds "A" differs from currentAlbum "B" and drops its result, leaving B's
        // progress bar running.
        final String requestedAlbum = currentAlbum;
        apiInterface.getMediaImages(authorization, currentAlbum).enqueue(new Callback<List<ModelMediaLibraryImage>>() {
            @Override
            public void onResponse(Call<List<ModelMediaLibraryImage>> call, Response<List<ModelMediaLibraryImage>> response) {
                if (isStaleAlbum(requestedAlbum)) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                final List<ModelMediaLibraryImage> images = response.body();
                if (images == null || images.isEmpty()) {
                    mNoMedia.setVisibility(View.VISIBLE);
                    return;
                }
                MediaLibraryAdapter imageAdapter = new MediaLibraryAdapter(images, MediaLibraryImageActivity.this);
                imageAdapter.setOnItemClickListener(new MediaLibraryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ModelMediaLibraryImage image, int position) {
                        // The pager gets the same list the grid shows, so a grid position is also
                        // a page index.
                        openPager(images, position);
                    }
                });
                mRecycleImages.setAdapter(imageAdapter);
            }

            @Override
            public void onFailure(Call<List<ModelMediaLibraryImage>> call, Throwable t) {
                if (isStaleAlbum(requestedAlbum)) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError("MediaLibraryImageActivity", "Exception--> " + t.toString());
            }
        });
    }

    /** True when the given album is no longer the open one; hides the progress bar if no album is open. */
    private boolean isStaleAlbum(String album) {
        if (album.equals(currentAlbum)) {
            return false;
        }
        // While another album is open, that album's request still owns the progress bar and will
        // hide it. Only after back has returned to the album list is there no such request, so the
        // bar is hidden here.
        if (currentAlbum == null) {
            mProgressBar.setVisibility(View.GONE);
        }
        return true;
    }

    private void openPager(List<ModelMediaLibraryImage> images, int position) {
        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(this, images);
        pagerAdapter.setListener(new MediaPagerAdapter.MediaPagerListener() {
            @Override
            public void onVideoClick(ModelMediaLibraryImage image) {
                playMedia(image, "video/*");
            }

            @Override
            public void onAudioClick(ModelMediaLibraryImage image) {
                playMedia(image, "audio/*");
            }
        });
        mMediaPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager opens on the tapped file rather than the first one.
        mMediaPager.setCurrentItem(position);
        mMediaPager.setVisibility(View.VISIBLE);
    }

    /** Hands the file's URL (same base as the pager's) to a player app. */
    private void playMedia(ModelMediaLibraryImage image, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The playable URL is the alternate Retrofit base URL with the file path appended as plain
        // text. The MIME wildcard lets any video or audio player offer itself.
        intent.setDataAndType(Uri.parse(RetrofitProvider.getAlternateRetrofit().baseUrl() + image.getFilePath()), type);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, the tap is only logged and no message is shown.
            DebugLog.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one level at a time: first the pager, then the file grid, then the activity
        // itself.
        if (mMediaPager.getVisibility() == View.VISIBLE) {
            mMediaPager.setVisibility(View.GONE);
            // Dropping the adapter releases the pager's pages; openPager sets a new one each time.
            mMediaPager.setAdapter(null);
        } else if (currentAlbum != null) {
            // Clearing currentAlbum marks the album list as shown and makes any image response
            // still in flight stale.
            currentAlbum = null;
            mAlbumSpinner.setVisibility(View.GONE);
            mRecycleImages.setVisibility(View.GONE);
            mNoMedia.setVisibility(View.GONE);
            mRecycleAlbums.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up follows the same steps as back.
        onBackPressed();
        return true;
    }
}
