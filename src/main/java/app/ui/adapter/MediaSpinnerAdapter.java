/*
 * Fills a spinner with one row per media library item, showing its album name. getView inflates a
 * row only when no recycled view is given, stores an ItemHolder in the view's tag, and reuses that
 * holder on later calls.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMediaLibrary;

import java.util.List;

public class MediaSpinnerAdapter extends BaseAdapter {



    public MediaSpinnerAdapter(List<ModelMediaLibrary> mediaItems, Context context) {
        this.mediaItems = mediaItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    List<ModelMediaLibrary> mediaItems;
    LayoutInflater inflater;
    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the model, so callers must read mediaItems to get the
        // library entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is made on every call, but it is replaced by the tagged one whenever a
        // recycled view is passed in.
        ItemHolder holder = new ItemHolder();
        if (view == null){
            view = inflater.inflate(R.layout.item_media_spinner,viewGroup,false);
            holder.titleText = view.findViewById(R.id.mediaSpinnerTitle);
            LinearLayout parent = view.findViewById(R.id.spinnerParent);
            view.setTag(holder);
        }
        else {
            // Recycled views always come from this adapter's own inflation, which set the tag, so
            // the cast holds.
            holder = (ItemHolder) view.getTag();
        }
        holder.titleText.setText(mediaItems.get(i).getAlbumName());
        return view;
    }

    public class ItemHolder{
        AppCompatTextView titleText;
    }



}
