/*
 * Lists publications in a RecyclerView with title, reformatted date, volume label and a cover
 * image loaded by Glide. A tap on a row goes to an optional OnPublicationClickListener with the
 * item and its adapter position, looked up at tap time. Binding runs inside a try block, so an
 * exception in one row is logged through DebugLog and the fields after the failing call keep the
 * text of whatever item the recycled row showed before.
 */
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
import com.zennenor.empoweredtls.model.ModelPublication;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.List;

public class PublicationAdapter extends RecyclerView.Adapter<PublicationAdapter.PublicationHolder>
{

	private List<ModelPublication> publications;
	/**
	 * Null until setClickListener is called; taps are ignored while it is null.
	 */
	private OnPublicationClickListener clickListener = null;
	private Context context;
	/**
	 * Rebuilt on every bind with the same placeholder and error image, then applied to that row's
	 * Glide request.
	 */
	private RequestOptions options;

	public PublicationAdapter(Context context, List<ModelPublication> publications)
	{
		this.context = context;
		this.publications = publications;
	}

	@Override
	public PublicationHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publication, parent, false);
		return new PublicationHolder(view);
	}

	public void setClickListener(OnPublicationClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount()
	{
		return publications.size();
	}

	@Override
	public void onBindViewHolder(PublicationHolder holder, int position)
	{
		ModelPublication publication = publications.get(position);
		// A null entry returns before any view is touched, so the recycled row keeps its previous
		// content.
		if(publication == null) return;

		String date;
		try
		{
			date = publication.getPublishedDate();
			holder.title.setText(publication.getPublication());
			// Passes an input pattern with time to seconds and an output pattern of abbreviated
			// month, two-digit day and four-digit year; how a value that does not fit is handled
			// is up to AppUtils.reformatDate.
			holder.date.setText(AppUtils.reformatDate(date, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy"));
			// The volume number is formatted into the R.string.volume resource, so the label's
			// wording comes from the string resources.
			String volNo = context.getResources().getString(R.string.volume, publication.getVolumeNumber());
			holder.volume.setText(volNo);

			options = new RequestOptions();
			options = options.placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder);

			// Only logs the position when the item has a non-empty icon; the image load below runs
			// either way.
			if(publication.getIcon() != null && publication.getIcon().length() > 0)
			{
				DebugLog.logInfo("Position : ", String.valueOf(position));
			}

			// URL is the Gson Retrofit instance's base URL followed directly by the icon path,
			// with no separator added.
			RequestBuilder<Drawable> imageBuilder = Glide.with(context).load(RetrofitProvider.getGsonRetrofit().baseUrl() + publication.getIcon());
			imageBuilder.apply(this.options);
			imageBuilder.into(holder.image);

		}
		catch(Exception e)
		{
			DebugLog.logException(e);
		}
	}

	/**
	 * Receives the tapped publication and its adapter position at the time of the tap.
	 */
	public interface OnPublicationClickListener
	{
		void onPublicationClick(ModelPublication publication, int position);
	}

	public class PublicationHolder extends RecyclerView.ViewHolder
	{
		AppCompatImageView image;
		AppCompatTextView title;
		AppCompatTextView volume;
		AppCompatTextView date;

		public PublicationHolder(View itemView)
		{
			super(itemView);
			CardView card = (CardView) itemView.findViewById(R.id.publicationCard);
			this.image = (AppCompatImageView) itemView.findViewById(R.id.publicationImage);
			this.title = (AppCompatTextView) itemView.findViewById(R.id.publicationTitle);
			this.volume = (AppCompatTextView) itemView.findViewById(R.id.volumeNo);
			this.date = (AppCompatTextView) itemView.findViewById(R.id.publicationDate);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// NO_POSITION (-1), given while a row is being removed or relaid out, is
					// filtered by the position >= 0 check below.
					int position = getAdapterPosition();
					if(clickListener != null)

						if(position >= 0)
							clickListener.onPublicationClick(publications.get(position), position);
				}
			});
		}
	}
}
