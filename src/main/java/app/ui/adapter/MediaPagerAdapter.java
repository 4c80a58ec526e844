/*
 * Supplies ViewPager pages for a list of media library items. Each page inflates one layout that
 * holds an image view, a video view and an audio area, and shows only the views that fit the
 * item's file type. Images load at page creation with Glide from the alternate Retrofit base URL
 * joined to the item's file path. Video and audio play buttons hand the item to the
 * MediaPagerListener. Each page's view is also the key returned to the pager, and destroyItem uses
 * it to remove the page.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMediaLibraryImage;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.ortiz.touchview.TouchImageView;

import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<ModelMediaLibraryImage> images;
    /**
     * The tap handlers call this without checking for null, so setListener must run before any
     * play button is tapped.
     */
    MediaPagerListener listener;
    /**
     * Rebuilt with the same placeholder and error image each time a page is created.
     */
    private RequestOptions requestOptions;


    public MediaPagerAdapter(Context context, List<ModelMediaLibraryImage> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so a view belongs to a key only
        // when the two are equal.
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, since the key is that view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added to the container once its views are configured.
        View v = inflater.inflate(R.layout.slidingimages_layout, container, false);
        ModelMediaLibraryImage image = images.get(position);

        // The cast needs the layout's image view to be a TouchImageView, or a ClassCastException
        // is thrown.
        ImageView imageView = (TouchImageView) v.findViewById(R.id.image);
        VideoView videoView = v.findViewById(R.id.mediaVideo);
        RelativeLayout audioLayout = v.findViewById(R.id.audioLayout);

        AppCompatImageView pausePlayBtn = v.findViewById(R.id.btnPlayPause);
        AppCompatImageView replayButton = v.findViewById(R.id.btnReplay);

        ImageView videoPlayButton = (AppCompatImageView) v.findViewById(R.id.img_play_video);
        ImageView audioPlayButton = (AppCompatImageView) v.findViewById(R.id.img_play_audio);

        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.mipmap.placeholder);
        requestOptions = requestOptions.error(R.mipmap.placeholder);

        String fileType = image.getFileType();

        // The match ignores case, so "PNG" or "Jpeg" also count as images.
        if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")) {

            videoView.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            videoPlayButton.setVisibility(View.GONE);
            audioPlayButton.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The base URL and file path are joined by plain string concatenation with no
            // separator added, so the path must already fit the base URL's form.
            RequestBuilder<Drawable> background = Glide.with(context).load(RetrofitProvider.getAlternateRetrofit().baseUrl() + image.getFilePath());
            background.apply(requestOptions);
            background.into(imageView);

        } else {
            // Only "mp3" counts as audio. Every other non-image type, including unknown ones,
            // falls to the video branch.
            if(fileType.equalsIgnoreCase("mp3")) {
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
                videoPlayButton.setVisibility(View.GONE);

                audioPlayButton.setVisibility(View.VISIBLE);

                audioPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onAudioClick(image);
                    }
                });


            } else {

                imageView.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                audioPlayButton.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

                videoPlayButton.setVisibility(View.VISIBLE);

                videoPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The video path is set only when the button is tapped, so no video is
                        // loaded just by creating the page.
                        videoView.setVideoPath(RetrofitProvider.getAlternateRetrofit().baseUrl() + image.getFilePath());

                        // seekTo takes milliseconds, so this moves 5 ms into the clip. No start()
                        // call is made here.
                        videoView.seekTo(5);

                        listener.onVideoClick(image);
                    }
                });



            }
        }

        // Index 0 puts the new page first among the container's children.
        container.addView(v, 0);
        return v;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState below ignores its input, so pages are always rebuilt
        // from the list.
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    public void setListener(MediaPagerListener listener) {
        this.listener = listener;
    }

    public interface MediaPagerListener{
        void onVideoClick(ModelMediaLibraryImage image);
        void onAudioClick(ModelMediaLibraryImage image);
    }
}
