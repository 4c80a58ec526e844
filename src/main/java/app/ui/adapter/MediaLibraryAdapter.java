/*
 * Shows media items in a grid and loads each thumbnail through Glide from a URL built from the
 * alternate Retrofit base URL and the item's file path. Audio items skip the load and show a fixed
 * audio icon instead. Audio and video items also show a play overlay. A tap on the image reports
 * the item at the holder's current position to an optional listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMediaLibraryImage;
import com.zennenor.empoweredtls.service.RetrofitProvider;

import java.util.List;

public class MediaLibraryAdapter extends RecyclerView.Adapter<MediaLibraryAdapter.MediaViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ModelMediaLibraryImage image, int position);
    }
    OnItemClickListener itemClickListener;
    private List<ModelMediaLibraryImage> mediaImages;
    /**
     * Glide requests are started with this Context, so loads follow its lifecycle rather than that
     * of the row view.
     */
    private Context context;

    public MediaLibraryAdapter(List<ModelMediaLibraryImage> mediaImages, Context context) {
       this.mediaImages = mediaImages;
       this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_grid, viewGroup, false);
        return new MediaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mediaImages.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder mediaViewHolder, int i) {
        ModelMediaLibraryImage mediaLibraryImage = mediaImages.get(i);
        if(mediaLibraryImage != null) {

            // The same placeholder shows while an image loads and also replaces an image whose
            // load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder);
            // The comparisons ignore case, so "MP4" and "mp4" take the same branch. The value must
            // be non-null for equalsIgnoreCase to be called on it.
            String fileType = mediaLibraryImage.getFileType();
            if(fileType.equalsIgnoreCase("mp3")) {
                mediaViewHolder.playVideoIcon.setVisibility(View.VISIBLE);
                // Clearing first cancels any load still pending on this recycled view. Without it,
                // that load could finish later and replace the audio icon.
                Glide.with(context).clear(mediaViewHolder.imageView);
                mediaViewHolder.imageView.setImageResource(R.mipmap.ic_audio_media);
            } else if(fileType.equalsIgnoreCase("mp4")) {
                mediaViewHolder.playVideoIcon.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> videoTypeRequest =
                        Glide
                                .with(context)
                                .load(RetrofitProvider.getAlternateRetrofit().baseUrl()
                                        + mediaLibraryImage.getFilePath());
                videoTypeRequest.apply(options);
                videoTypeRequest.into(mediaViewHolder.imageView);
            } else {
                // Hidden here because a recycled view may still show the overlay left by an audio
                // or video item.
                mediaViewHolder.playVideoIcon.setVisibility(View.GONE);
                RequestBuilder<Drawable> regularTypeRequest =
                        Glide
                                .with(context)
                                .load(RetrofitProvider.getAlternateRetrofit().baseUrl()
                                        + mediaLibraryImage.getFilePath());
                regularTypeRequest.apply(options);
                regularTypeRequest.into(mediaViewHolder.imageView);
            }

        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        AppCompatImageView playVideoIcon;

        public MediaViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageGrid);
            playVideoIcon = v.findViewById(R.id.img_play_video);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A negative position means the holder is no longer bound to an item, and the
                    // tap is dropped.
                    if(itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(mediaImages.get(position), position);
                    }
                }
            });
        }
    }
}
