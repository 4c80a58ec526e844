/*
 * Shows the reviews held in a ModelRatingNReviewMaster as rows of reviewer name, date, comment
 * text and star rating. The constructor keeps only the review list taken from the master object,
 * and every count and bind reads that list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelRatingNReviewMaster;
import com.zennenor.empoweredtls.model.ModelReviews;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder>
{
	private List<ModelReviews> reviews;

	public ReviewAdapter(Context context, ModelRatingNReviewMaster ratingNReviewMaster)
	{
		// Read once; if the master later swaps in a different list object, this adapter keeps the
		// old one.
		this.reviews = ratingNReviewMaster.getModelReviewsList();
	}

	@Override
	public int getItemCount()
	{
		return reviews.size();
	}

	@Override
	public void onBindViewHolder(ReviewHolder holder, int position)
	{
		ModelReviews review = reviews.get(position);

		holder.reviewerName.setText(review.getUseName());
		// The date string is shown as received, with no reformatting.
		holder.date.setText(review.getDate());
		holder.comment.setText(review.getReviewText());
		// If the rating carries a fraction, intValue drops it before setRating: 3.7 becomes 3.
		holder.ratingBar.setRating(review.getReviewRating().intValue());
	}

	@Override
	public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reviews_details, parent, false);
		return new ReviewHolder(view);
	}

	public class ReviewHolder extends RecyclerView.ViewHolder
	{
		AppCompatTextView reviewerName;
		AppCompatTextView date;
		AppCompatTextView comment;
		RatingBar ratingBar;

		public ReviewHolder(View itemView)
		{
			super(itemView);
			this.reviewerName = (AppCompatTextView) itemView.findViewById(R.id.textReviewerName);
			this.date = (AppCompatTextView) itemView.findViewById(R.id.textReviewDate);
			this.comment = (AppCompatTextView) itemView.findViewById(R.id.textReviewComment);
			this.ratingBar = (RatingBar) itemView.findViewById(R.id.reviewRatingBar);
		}
	}
}
