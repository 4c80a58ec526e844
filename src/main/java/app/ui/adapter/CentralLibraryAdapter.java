package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCentralLibrary;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.List;

/**
 * Central Library Adapter
 */
public class CentralLibraryAdapter extends RecyclerView.Adapter<CentralLibraryAdapter.CentralLibraryViewHolder> {

    // Library objects
    List<ModelCentralLibrary> libraries;

    // Current context
    Context context;

    // Library item click listener
    private OnLibraryClickListener listener = null;

    /**
     * Built once in the constructor and reused for every row, unlike the other adapters, which
     * rebuild their options on each bind.
     */
    private RequestOptions requestOptions;

    /**
     * The list is kept by reference, not copied; changes reach the screen only after the owner
     * notifies the adapter.
     */
    public CentralLibraryAdapter(List<ModelCentralLibrary> libraries, Context context) {
        // Store the references
        this.libraries = libraries;
        this.context = context;

        // Each call's result is assigned back, so the chain holds whether a call returns the same
        // object or a new one.
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.mipmap.central_library_default);
        requestOptions = requestOptions.error(R.mipmap.placeholder);
    }

    @Override
    public CentralLibraryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the UI widget
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_central_library, viewGroup, false);
        // Return the view holder
        return new CentralLibraryViewHolder(v);
    }

    /**
     * Setting listener for library item
     *
     * @param listener listener.
     */
    public void setOnItemClickListener(OnLibraryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Return the number of item to display
        return libraries.size();
    }

    @Override
    public void onBindViewHolder(CentralLibraryViewHolder viewHolder, int i) {
        // Get the data model based on index
        ModelCentralLibrary library = libraries.get(i);

        // A null entry sets no fields for that row, but the click handler can still pass that null
        // entry to the listener.
        if (library != null) {
            // Bind the data
            viewHolder.title.setText(library.getBookName());
            viewHolder.language.setText(library.getLanguage());
            viewHolder.author.setText(library.getAuthor());

            // Log the position of items that have an image
            String bookImage = library.getBookImage();

            // This only logs. The image request below runs whether or not a path is present.
            if (bookImage != null && bookImage.length() > 0) {
                DebugLog.logInfo("Position : ", String.valueOf(i));
            }

            // The URL is the alternate Retrofit base URL's text followed by the book image path.
            // For example, a base ending in "/media/" and the path "covers/7.png" give
            // ".../media/covers/7.png".
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(RetrofitProvider.getAlternateRetrofit().baseUrl() + library.getBookImage());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(viewHolder.image);
        }
    }

    /**
     * View holder to hold reference to the inflated view for the menu item
     */
    public class CentralLibraryViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView title;
        AppCompatTextView author;
        AppCompatTextView language;

        AppCompatImageView image;

        /**
         * Constructor to initialize
         *
         * @param itemView View
         */
        public CentralLibraryViewHolder(View itemView) {
            super(itemView);

            // Get the references of widget
            CardView cardCentralLibrary = (CardView) itemView.findViewById(R.id.centralLibraryCard);
            image = (AppCompatImageView) itemView.findViewById(R.id.centralLibraryImage);
            title = (AppCompatTextView) itemView.findViewById(R.id.centralLibraryTitle);
            author = (AppCompatTextView) itemView.findViewById(R.id.author);
            language = (AppCompatTextView) itemView.findViewById(R.id.language);

            // Add the listener for the item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the item position
                    int position = getAdapterPosition();

                    // Check for null
                    if (listener != null && position >= 0) {
                        // The entry is read from the list at click time, not at bind time. A
                        // negative value from getAdapterPosition() or a missing listener skips the call.
                        listener.onItemClick(libraries.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * Listener for library item click
     */
    public interface OnLibraryClickListener {
        /**
         * When item is clicked
         */
        void onItemClick(ModelCentralLibrary library, int position);
    }
}
