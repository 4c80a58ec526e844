/*
 * Lists media albums by name in a RecyclerView. Each row's card passes clicks to an optional
 * listener, which receives the album at the current adapter position and that position. Entries in
 * the list may be null; such rows show no title.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMediaLibrary;

import java.util.List;

public class MediaLibraryAdapter2 extends RecyclerView.Adapter<MediaLibraryAdapter2.MediaViewHolder> {

    /**
     * Package-private and read directly by the view holder at click time, so the listener gets
     * whatever the list holds at that moment.
     */
    List<ModelMediaLibrary> albums;
    /**
     * Null until setOnAlbumClickListener is called; clicks are ignored while it is null.
     */
    private OnAlbumClickListener clickListener = null;
    public MediaLibraryAdapter2(Context context, List<ModelMediaLibrary> albums) {
        this.albums = albums;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {

        ModelMediaLibrary album = albums.get(position);

        // A null album clears the title, so a recycled row does not keep its old text.
        holder.albumTitleView.setText(album != null ? album.getAlbumName() : null);
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_list, parent, false);
        return new MediaViewHolder(view);
    }

    /**
     * Receives the clicked album, which may be null if the list holds a null entry, and its
     * adapter position.
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(ModelMediaLibrary album, int position);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        AppCompatTextView albumTitleView;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardMediaTitle);
            albumTitleView = itemView.findViewById(R.id.mediaTitle);

            // The click is attached to the card, so a tap anywhere on the card counts.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();

                    // Negative positions come from holders no longer bound to an item, so those
                    // clicks are skipped.
                    if (clickListener != null && adapterPosition >= 0) {
                        clickListener.onAlbumClick(albums.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }
    }
}
