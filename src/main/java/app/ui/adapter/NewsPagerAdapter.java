/*
 * Supplies ViewPager pages for news updates, inflating a fresh page for each position instead of
 * recycling views. instantiateItem fills the headline and a scrollable description, then bindMedia
 * shows an image, a video preview, both or neither. Media paths are appended to the alternate
 * Retrofit base URL, and the media area collapses when no media is present. The page view itself
 * is the key object handed to the pager, which isViewFromObject and destroyItem rely on. Image and
 * play-button taps go to listeners set by the caller, and no pager state is saved.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelNewsUpdate;
import com.zennenor.empoweredtls.service.RetrofitProvider;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {

    /**
     * Shared by all pages and rewritten by every bindMedia call before they decide the media area,
     * so they only describe the page bound most recently.
     */
    private boolean hasImage = false, hasVideo = false;
    private RequestOptions placeholderOptions;
    Context context;
    List<ModelNewsUpdate> newsList;
    LayoutInflater inflater;
    /**
     * Points at the holder of the most recently instantiated page, which need not be the page on
     * screen, because ViewPager also builds neighbouring pages ahead of time.
     */
    NewsViewHolder currentHolder;

    OnVideoPlayListener videoPlayListener;
    OnImageClickListener imageClickListener;

    public NewsPagerAdapter(List<ModelNewsUpdate> newsList, Context context) {
        this.newsList = newsList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placeholderOptions = new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page View that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    /**
     * With no restore logic and a null saveState, the pager keeps nothing across recreation, and
     * pages are rebuilt from newsList.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState () {
        return null;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView =  inflater.inflate(R.layout.item_news_pager, container, false);
        currentHolder = new NewsViewHolder();
        currentHolder.headlineView = itemView.findViewById(R.id.newsTitle);
        currentHolder.descriptionView = itemView.findViewById(R.id.newsDescription);
        currentHolder.mediaLayout = itemView.findViewById(R.id.contentMediaLayout);
        currentHolder.imageView = itemView.findViewById(R.id.newsImageView);
        currentHolder.videoView = itemView.findViewById(R.id.newsVideoThumbnail);
        currentHolder.videoPlayImage = itemView.findViewById(R.id.videoPlayImage);

        // The holder is stored as the page's tag, so code that has the page view can reach its
        // child views.
        itemView.setTag(currentHolder);

        final ModelNewsUpdate update = newsList.get(position);
        if(update != null) {
            currentHolder.headlineView.setText(update.getHeadline());
            currentHolder.descriptionView.setText(update.getDetailDescription());
            // Lets the description scroll inside its own bounds when the text is longer than the
            // view.
            currentHolder.descriptionView.setMovementMethod(new ScrollingMovementMethod());
            bindMedia(update, currentHolder);
        }

        container.addView(itemView);

        currentHolder.headlineView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(position >= 0) {
                            if(videoPlayListener != null) {
                                // a headline tap triggers no action
                            }
                        }
                    }
                });

        currentHolder.videoPlayImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(videoPlayListener != null) {
                            // update and position are captured from this instantiateItem call, so
                            // if newsList changes without the pager rebuilding the page, taps
                            // still report the item the page was built with.
                            videoPlayListener.onVideoPlay(update, position);
                        }
                    }
                });

        currentHolder.imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Search results get no listeners, so a tap on their image does nothing.
                        if(imageClickListener != null) {
                            imageClickListener.onImageClick(update, position);
                        }
                    }
                });

        return itemView;
    }

    private void bindMedia(ModelNewsUpdate update, NewsViewHolder holder) {
        try {
            // An image path counts as present only if it is non-null, longer than one character
            // and not the text "null"; the URL is the base URL string with the path appended, with
            // no separator added.
            if (update.getImagePath() != null && (update.getImagePath().length() > 1) && !update.getImagePath().equalsIgnoreCase("null")) {
                hasImage = true;
                holder.imageView.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> imageRequest = Glide.with(context).load(RetrofitProvider.getAlternateRetrofit().baseUrl() + update.getImagePath());
                imageRequest.apply(placeholderOptions);
                imageRequest.into(holder.imageView);
            } else {
                hasImage = false;
                holder.imageView.setVisibility(View.GONE);
            }

            // A non-empty video path that is not the literal text "null" shows the video views.
            if ((update.getVideoPath() != null) && !update.getVideoPath().isEmpty() && !update.getVideoPath().equalsIgnoreCase("null")) {
                hasVideo = true;
                holder.videoView.setVisibility(View.VISIBLE);
                holder.videoPlayImage.setVisibility(View.VISIBLE);
                try {
                    holder.videoView.setVideoPath(RetrofitProvider.getAlternateRetrofit().baseUrl() + update.getVideoPath());
                    // Moves the video to 15 ms in; nothing here starts playback, which is left to
                    // the play listener.
                    holder.videoView.seekTo(15);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                hasVideo = false;
                holder.videoView.setVisibility(View.GONE);
                holder.videoPlayImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            //nothing to do
        }

        // The whole media area is hidden only when neither an image nor a video was found for this
        // page.
        if(!hasVideo && !hasImage) {
            holder.mediaLayout.setVisibility(View.GONE);
        } else {
            holder.mediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A plain holder object, not a RecyclerView holder; one is created per page and kept as that
     * page's tag.
     */
    public class NewsViewHolder {
        AppCompatTextView headlineView, descriptionView;
        ConstraintLayout mediaLayout;
        VideoView videoView;
        AppCompatImageView imageView, videoPlayImage;

    }

    public interface OnVideoPlayListener {
        void onVideoPlay(ModelNewsUpdate update, int position);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(ModelNewsUpdate update, int position);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }
}
